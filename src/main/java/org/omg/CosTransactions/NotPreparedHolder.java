/*
 * Wraps one NotPrepared as a Streamable, leaving its encoding, decoding and type code to
 * NotPreparedHelper.
 */
package org.omg.CosTransactions;

public final class NotPreparedHolder implements org.omg.CORBA.portable.Streamable
{
    public NotPrepared value;

    public NotPreparedHolder()
    {
    }

    public NotPreparedHolder(NotPrepared s)
    {
        this.value = s;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with a fresh instance decoded from the stream.
        this.value = NotPreparedHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return NotPreparedHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        // The helper ignores the value, so a null value still writes the id.
        NotPreparedHelper.write(out, this.value);
    }

}
