/*
 * Mutable box that lets an AlreadyIdentified travel as an out or inout value. Reading, writing and
 * the typecode all come from AlreadyIdentifiedHelper; the default constructor leaves value null.
 */
package org.omg.CosTSPortability;

public final class AlreadyIdentifiedHolder implements org.omg.CORBA.portable.Streamable {
    public AlreadyIdentified value; 
    public AlreadyIdentifiedHolder() {
        super();
    }
    public AlreadyIdentifiedHolder(AlreadyIdentified initial) {
        super();
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = AlreadyIdentifiedHelper.read(i);
    }
    public org.omg.CORBA.TypeCode _type() {
        return AlreadyIdentifiedHelper.type();
    }
    public void _write(org.omg.CORBA.portable.OutputStream o) {
        AlreadyIdentifiedHelper.write(o,value);
    }
}
