// Stand-in for the embedded ORB's IDL enum GIOP::MsgType (GIOP 1.0 values, plus 1.1 Fragment).
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.BAD_PARAM;

public final class MsgType
{
    public static final int _Request = 0, _Reply = 1, _CancelRequest = 2, _LocateRequest = 3,
        _LocateReply = 4, _CloseConnection = 5, _MessageError = 6, _Fragment = 7;
    private static final String[] NAMES = { "Request", "Reply", "CancelRequest", "LocateRequest",
        "LocateReply", "CloseConnection", "MessageError", "Fragment" };
    private static final MsgType[] VALUES = new MsgType[NAMES.length];
    public static final MsgType Request = new MsgType(_Request), Reply = new MsgType(_Reply),
        CancelRequest = new MsgType(_CancelRequest), LocateRequest = new MsgType(_LocateRequest),
        LocateReply = new MsgType(_LocateReply), CloseConnection = new MsgType(_CloseConnection),
        MessageError = new MsgType(_MessageError), Fragment = new MsgType(_Fragment);

    private final int _value;

    private MsgType(int value) { _value = value; VALUES[value] = this; }

    public int value() { return _value; }

    public static MsgType from_int(int value) {
        if (value < 0 || value >= VALUES.length) throw new BAD_PARAM("Bad GIOP message type: " + value);
        return VALUES[value];
    }

    public String toString() { return NAMES[_value]; }
}
