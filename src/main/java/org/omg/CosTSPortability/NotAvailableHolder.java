/*
 * Holder for a NotAvailable value, null until set or read. Its stream and typecode work is
 * delegated to NotAvailableHelper.
 */
package org.omg.CosTSPortability;

public final class NotAvailableHolder implements org.omg.CORBA.portable.Streamable {
    public NotAvailable value; 
    public NotAvailableHolder() {
        super();
    }
    public NotAvailableHolder(NotAvailable initial) {
        super();
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = NotAvailableHelper.read(i);
    }
    public org.omg.CORBA.TypeCode _type() {
        return NotAvailableHelper.type();
    }
    public void _write(org.omg.CORBA.portable.OutputStream o) {
        NotAvailableHelper.write(o,value);
    }
}
