// Stand-in for the embedded ORB's IDL helper of IOP::TaggedComponent: CDR read and write.
package com.valrovio.vbroker.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Unlike standard IDL-to-Java helpers, it lacks insert, extract, type and id.
 */
public abstract class TaggedComponentHelper
{
    public static TaggedComponent read(InputStream in) {
        TaggedComponent v = new TaggedComponent();
        v.tag = in.read_ulong();
        v.component_data = new byte[in.read_ulong()];
        in.read_octet_array(v.component_data, 0, v.component_data.length);
        return v;
    }

    public static void write(OutputStream out, TaggedComponent v) {
        out.write_ulong(v.tag);
        out.write_ulong(v.component_data.length);
        out.write_octet_array(v.component_data, 0, v.component_data.length);
    }
}
