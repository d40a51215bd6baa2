// Stand-in for the embedded ORB's IDL helper of GIOP::ReplyHeader: CDR read and write.
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.IOP.ServiceContextListHelper;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Unlike standard IDL-to-Java helpers, it lacks insert, extract, type and id.
 */
public abstract class ReplyHeaderHelper
{
    public static ReplyHeader read(InputStream in) {
        ReplyHeader v = new ReplyHeader();
        v.service_context = ServiceContextListHelper.read(in);
        v.request_id = in.read_ulong();
        v.reply_status = ReplyStatusType.from_int(in.read_ulong());
        return v;
    }

    public static void write(OutputStream out, ReplyHeader v) {
        ServiceContextListHelper.write(out, v.service_context);
        out.write_ulong(v.request_id);
        out.write_ulong(v.reply_status.value());
    }
}
