// Stand-in for the embedded ORB's IDL struct GIOP::MessageHeader (12 octets; in GIOP 1.1 byte_order is bit 0 of the flags octet).
package com.valrovio.vbroker.GIOP;

public final class MessageHeader
{
    public char[] magic;
    public Version GIOP_version;
    public boolean byte_order;
    public byte message_type;
    public int message_size;

    public MessageHeader() { }
    public MessageHeader(char[] magic, Version GIOP_version, boolean byte_order, byte message_type, int message_size) {
        this.magic = magic; this.GIOP_version = GIOP_version; this.byte_order = byte_order;
        this.message_type = message_type; this.message_size = message_size;
    }
}
