// Stand-in for the embedded ORB's IDL helper of IIOP::ProfileBody: CDR read and write of the body inside the profile encapsulation (after its byte-order octet); components only from IIOP 1.1 on.
package com.valrovio.vbroker.IIOP_1_1;

import com.valrovio.vbroker.GIOP.VersionHelper;
import com.valrovio.vbroker.IOP.MultipleComponentProfileHelper;
import com.valrovio.vbroker.IOP.TaggedComponent;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ProfileBodyHelper
{
    public static ProfileBody read(InputStream in) {
        ProfileBody v = new ProfileBody();
        v.iiop_version = VersionHelper.read(in);
        v.host = in.read_string();
        v.port = in.read_ushort();
        v.object_key = new byte[in.read_ulong()];
        in.read_octet_array(v.object_key, 0, v.object_key.length);
        if (v.iiop_version.major > 1 || v.iiop_version.minor >= 1) v.components = MultipleComponentProfileHelper.read(in);
        return v;
    }

    public static void write(OutputStream out, ProfileBody v) {
        VersionHelper.write(out, v.iiop_version);
        out.write_string(v.host);
        out.write_ushort(v.port);
        out.write_ulong(v.object_key.length);
        out.write_octet_array(v.object_key, 0, v.object_key.length);
        if (v.iiop_version.major > 1 || v.iiop_version.minor >= 1)
            MultipleComponentProfileHelper.write(out, v.components == null ? new TaggedComponent[0] : v.components);
    }
}
