// Stand-in for the embedded ORB's IDL helper of IOP::MultipleComponentProfile (sequence<TaggedComponent>): CDR read and write.
package com.valrovio.vbroker.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class MultipleComponentProfileHelper
{
    public static TaggedComponent[] read(InputStream in) {
        TaggedComponent[] v = new TaggedComponent[in.read_ulong()];
        for (int i = 0; i < v.length; i++) v[i] = TaggedComponentHelper.read(in);
        return v;
    }

    public static void write(OutputStream out, TaggedComponent[] v) {
        out.write_ulong(v.length);
        for (int i = 0; i < v.length; i++) TaggedComponentHelper.write(out, v[i]);
    }
}
