/*
 * Wraps one RecoveryCoordinator reference as a Streamable, leaving its encoding, decoding and
 * interface type code to RecoveryCoordinatorHelper.
 */
package org.omg.CosTransactions;

public final class RecoveryCoordinatorHolder implements org.omg.CORBA.portable.Streamable
{
    public RecoveryCoordinator value;

    public RecoveryCoordinatorHolder()
    {
    }

    public RecoveryCoordinatorHolder(RecoveryCoordinator s)
    {
        this.value = s;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Replaces value with the decoded reference, narrowed without a remote type check and null
        // when the stream holds a null reference.
        this.value = RecoveryCoordinatorHelper.read(in);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return RecoveryCoordinatorHelper.type();
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        // Writes the reference held in value as it is, including null.
        RecoveryCoordinatorHelper.write(out, this.value);
    }

}
