// Stand-in for the embedded ORB's IDL helper of IOP::IOR: CDR read and write.
package com.valrovio.vbroker.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Unlike standard IDL-to-Java helpers, it lacks insert, extract, type and id.
 */
public abstract class IORHelper
{
    public static IOR read(InputStream in) {
        IOR v = new IOR();
        v.type_id = in.read_string();
        v.profiles = new TaggedProfile[in.read_ulong()];
        for (int i = 0; i < v.profiles.length; i++) v.profiles[i] = TaggedProfileHelper.read(in);
        return v;
    }

    public static void write(OutputStream out, IOR v) {
        out.write_string(v.type_id);
        out.write_ulong(v.profiles.length);
        for (int i = 0; i < v.profiles.length; i++) TaggedProfileHelper.write(out, v.profiles[i]);
    }
}
