/*
 * Wraps one NotSubtransaction as a Streamable, leaving its encoding, decoding and type code to
 * NotSubtransactionHelper.
 */
package org.omg.CosTransactions;

public final class NotSubtransactionHolder implements org.omg.CORBA.portable.Streamable
{
    public NotSubtransaction value;

    public NotSubtransactionHolder()
    {
    }

    public NotSubtransactionHolder(NotSubtransaction s)
    {
        this.value = s;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with an instance decoded from the stream, or lets MARSHAL propagate on a
        // wrong id.
        this.value = NotSubtransactionHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return NotSubtransactionHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        // The helper writes only the id, so a null value still encodes.
        NotSubtransactionHelper.write(out, this.value);
    }

}
