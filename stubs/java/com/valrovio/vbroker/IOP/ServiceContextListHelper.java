// Stand-in for the embedded ORB's IDL helper of IOP::ServiceContextList (sequence<ServiceContext>): CDR read and write.
package com.valrovio.vbroker.IOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Unlike standard IDL-to-Java helpers, it lacks insert, extract, type and id.
 */
public abstract class ServiceContextListHelper
{
    public static ServiceContext[] read(InputStream in) {
        ServiceContext[] v = new ServiceContext[in.read_ulong()];
        for (int i = 0; i < v.length; i++) {
            v[i] = new ServiceContext();
            v[i].context_id = in.read_ulong();
            v[i].context_data = new byte[in.read_ulong()];
            in.read_octet_array(v[i].context_data, 0, v[i].context_data.length);
        }
        return v;
    }

    public static void write(OutputStream out, ServiceContext[] v) {
        out.write_ulong(v.length);
        for (int i = 0; i < v.length; i++) {
            out.write_ulong(v[i].context_id);
            out.write_ulong(v[i].context_data.length);
            out.write_octet_array(v[i].context_data, 0, v[i].context_data.length);
        }
    }
}
