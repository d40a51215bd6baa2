// Stand-in for the embedded ORB's IDL enum GIOP::ReplyStatusType (GIOP 1.0/1.1).
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.BAD_PARAM;

public final class ReplyStatusType
{
    public static final int _NO_EXCEPTION = 0, _USER_EXCEPTION = 1, _SYSTEM_EXCEPTION = 2, _LOCATION_FORWARD = 3;
    private static final String[] NAMES = { "NO_EXCEPTION", "USER_EXCEPTION", "SYSTEM_EXCEPTION", "LOCATION_FORWARD" };
    private static final ReplyStatusType[] VALUES = new ReplyStatusType[NAMES.length];
    public static final ReplyStatusType NO_EXCEPTION = new ReplyStatusType(_NO_EXCEPTION),
        USER_EXCEPTION = new ReplyStatusType(_USER_EXCEPTION), SYSTEM_EXCEPTION = new ReplyStatusType(_SYSTEM_EXCEPTION),
        LOCATION_FORWARD = new ReplyStatusType(_LOCATION_FORWARD);

    private final int _value;

    private ReplyStatusType(int value) { _value = value; VALUES[value] = this; }

    public int value() { return _value; }

    public static ReplyStatusType from_int(int value) {
        if (value < 0 || value >= VALUES.length) throw new BAD_PARAM("Bad reply status: " + value);
        return VALUES[value];
    }

    public String toString() { return NAMES[_value]; }
}
