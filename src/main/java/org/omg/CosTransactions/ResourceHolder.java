package org.omg.CosTransactions;

/**
 * Wraps one Resource reference as a Streamable, leaving its encoding, decoding and interface type
 * code to ResourceHelper.
 */
public final class ResourceHolder implements org.omg.CORBA.portable.Streamable
{
    public Resource value;

    public ResourceHolder()
    {
    }

    public ResourceHolder(Resource s)
    {
        this.value = s;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with the decoded reference, which is null when the stream holds a null
        // reference.
        this.value = ResourceHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ResourceHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        // Writes the reference held in value unchanged.
        ResourceHelper.write(out, this.value);
    }

}
