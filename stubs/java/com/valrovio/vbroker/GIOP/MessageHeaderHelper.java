// Stand-in for the embedded ORB's IDL helper of GIOP::MessageHeader. read sets the stream's byte order from the flags octet before reading the size.
package com.valrovio.vbroker.GIOP;

import com.valrovio.vbroker.orb.GiopInputStream;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class MessageHeaderHelper
{
    public static MessageHeader read(InputStream in) {
        MessageHeader v = new MessageHeader();
        v.magic = new char[4];
        in.read_char_array(v.magic, 0, 4);
        if (!new String(v.magic).equals("GIOP")) throw new MARSHAL("Not a GIOP message");
        v.GIOP_version = VersionHelper.read(in);
        v.byte_order = (in.read_octet() & 1) != 0;
        if (in instanceof GiopInputStream) ((GiopInputStream) in).byteOrder(v.byte_order);
        v.message_type = in.read_octet();
        v.message_size = in.read_ulong();
        return v;
    }

    public static void write(OutputStream out, MessageHeader v) {
        out.write_char_array(v.magic, 0, 4);
        VersionHelper.write(out, v.GIOP_version);
        out.write_boolean(v.byte_order);
        out.write_octet(v.message_type);
        out.write_ulong(v.message_size);
    }
}
