// Stand-in for the embedded ORB's IDL helper of IOP::TaggedProfile: CDR read and write.
package com.valrovio.vbroker.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Unlike standard IDL-to-Java helpers, it lacks insert, extract, type and id.
 */
public abstract class TaggedProfileHelper
{
    public static TaggedProfile read(InputStream in) {
        TaggedProfile v = new TaggedProfile();
        v.tag = in.read_ulong();
        v.profile_data = new byte[in.read_ulong()];
        in.read_octet_array(v.profile_data, 0, v.profile_data.length);
        return v;
    }

    public static void write(OutputStream out, TaggedProfile v) {
        out.write_ulong(v.tag);
        out.write_ulong(v.profile_data.length);
        out.write_octet_array(v.profile_data, 0, v.profile_data.length);
    }
}
