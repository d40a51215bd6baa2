/*
 * Wraps one Status as a Streamable, leaving its encoding, decoding and enum type code to
 * StatusHelper.
 */
package org.omg.CosTransactions;

public final class StatusHolder implements org.omg.CORBA.portable.Streamable
{
    public Status value;

    public StatusHolder()
    {
    }

    public StatusHolder(Status s)
    {
        this.value = s;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with the shared constant matching the decoded code.
        this.value = StatusHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return StatusHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        // value must be non-null, because the helper calls value() on it.
        StatusHelper.write(out, this.value);
    }

}
