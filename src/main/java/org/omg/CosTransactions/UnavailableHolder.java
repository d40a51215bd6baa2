/*
 * Holds one Unavailable in a public field so it can travel as a Streamable; every stream and
 * TypeCode call forwards to UnavailableHelper with that field.
 */
package org.omg.CosTransactions;

public final class UnavailableHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * Left null by the no-argument constructor until it is assigned or filled by _read.
     */
    public org.omg.CosTransactions.Unavailable value;

    public UnavailableHolder()
    {
    }

    public UnavailableHolder(final org.omg.CosTransactions.Unavailable _value)
    {
        value = _value;
    }

    public void _read(final org.omg.CORBA.portable.InputStream _in)
    {
        value = org.omg.CosTransactions.UnavailableHelper.read(_in);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return org.omg.CosTransactions.UnavailableHelper.type();
    }

    public void _write(final org.omg.CORBA.portable.OutputStream _out)
    {
        org.omg.CosTransactions.UnavailableHelper.write(_out, value);
    }
}
