/*
 * Holder that lets a Receiver reference serve as an out or inout parameter, using ReceiverHelper
 * to read, write and report its typecode.
 */
package org.omg.CosTSPortability;

public final class ReceiverHolder implements org.omg.CORBA.portable.Streamable {
    public Receiver value; 
    public ReceiverHolder() {
        super();
    }
    public ReceiverHolder(Receiver initial) {
        super();
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = ReceiverHelper.read(i);
    }
    public org.omg.CORBA.TypeCode _type() {
        return ReceiverHelper.type();
    }
    public void _write(org.omg.CORBA.portable.OutputStream o) {
        ReceiverHelper.write(o,value);
    }
}
