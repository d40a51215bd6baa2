/*
 * Wraps one PropagationContext as a Streamable, leaving its encoding, decoding and struct type
 * code to PropagationContextHelper.
 */
package org.omg.CosTransactions;

public final class PropagationContextHolder implements org.omg.CORBA.portable.Streamable
{
    public PropagationContext value;

    public PropagationContextHolder()
    {
    }

    public PropagationContextHolder(PropagationContext s)
    {
        this.value = s;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with a newly decoded context; the old object is left untouched.
        this.value = PropagationContextHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return PropagationContextHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        // value and its parents array must be non-null, because the helper dereferences both.
        PropagationContextHelper.write(out, this.value);
    }

}
