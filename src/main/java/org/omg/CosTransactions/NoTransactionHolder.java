/*
 * Wraps one NoTransaction as a Streamable, leaving its encoding, decoding and type code to
 * NoTransactionHelper.
 */
package org.omg.CosTransactions;

public final class NoTransactionHolder implements org.omg.CORBA.portable.Streamable
{
    public NoTransaction value;

    public NoTransactionHolder()
    {
    }

    public NoTransactionHolder(NoTransaction s)
    {
        this.value = s;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with a new instance decoded from the stream.
        this.value = NoTransactionHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return NoTransactionHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        // The helper writes only the id, so a null value still encodes.
        NoTransactionHelper.write(out, this.value);
    }

}
