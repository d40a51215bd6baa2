/*
 * Box for a ReqId int that starts at 0 with the default constructor; it moves the value through
 * ReqIdHelper for streams and typecode.
 */
package org.omg.CosTSPortability;

public final class ReqIdHolder implements org.omg.CORBA.portable.Streamable {
    public int value; 
    public ReqIdHolder() {
        super();
    }
    public ReqIdHolder(int initial) {
        super();
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = ReqIdHelper.read(i);
    }
    public org.omg.CORBA.TypeCode _type() {
        return ReqIdHelper.type();
    }
    public void _write(org.omg.CORBA.portable.OutputStream o) {
        ReqIdHelper.write(o,value);
    }
}
