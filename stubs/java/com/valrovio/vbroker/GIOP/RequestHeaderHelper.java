// Stand-in for the embedded ORB's IDL helper of GIOP::RequestHeader: CDR read and write for GIOP 1.0 (the two-argument forms) and 1.1 (three reserved octets after response_expected).
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.ServiceContextListHelper;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class RequestHeaderHelper
{
    public static RequestHeader read(InputStream in) { return read(in, 0); }

    public static RequestHeader read(InputStream in, int minor) {
        RequestHeader v = new RequestHeader();
        v.service_context = ServiceContextListHelper.read(in);
        v.request_id = in.read_ulong();
        v.response_expected = in.read_boolean();
        if (minor >= 1) in.read_octet_array(new byte[3], 0, 3);
        v.object_key = new byte[in.read_ulong()];
        in.read_octet_array(v.object_key, 0, v.object_key.length);
        v.operation = in.read_string();
        v.requesting_principal = new byte[in.read_ulong()];
        in.read_octet_array(v.requesting_principal, 0, v.requesting_principal.length);
        return v;
    }

    public static void write(OutputStream out, RequestHeader v) { write(out, v, 0); }

    public static void write(OutputStream out, RequestHeader v, int minor) {
        ServiceContextListHelper.write(out, v.service_context);
        out.write_ulong(v.request_id);
        out.write_boolean(v.response_expected);
        if (minor >= 1) out.write_octet_array(new byte[3], 0, 3);
        out.write_ulong(v.object_key.length);
        out.write_octet_array(v.object_key, 0, v.object_key.length);
        out.write_string(v.operation);
        // Null becomes an empty principal here; a helper from the standard IDL-to-Java mapping
        // reads the array's length directly and throws NullPointerException.
        byte[] p = v.requesting_principal == null ? new byte[0] : v.requesting_principal;
        out.write_ulong(p.length);
        out.write_octet_array(p, 0, p.length);
    }
}
