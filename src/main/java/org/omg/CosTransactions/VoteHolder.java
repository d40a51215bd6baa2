/*
 * Wraps one Vote in a public field as a Streamable, forwarding reads, writes and TypeCode lookups
 * to VoteHelper.
 */
package org.omg.CosTransactions;

public final class VoteHolder
    implements org.omg.CORBA.portable.Streamable
{
    public org.omg.CosTransactions.Vote value;
    public VoteHolder(org.omg.CosTransactions.Vote initial)
    {
        value = initial;
    }
    public VoteHolder() {}
    public org.omg.CORBA.TypeCode _type()
    {
        return org.omg.CosTransactions.VoteHelper.type();
    }
    public void _write(final org.omg.CORBA.portable.OutputStream _out)
    {
        org.omg.CosTransactions.VoteHelper.write(_out,value);
    }
    public void _read(final org.omg.CORBA.portable.InputStream _in)
    {
        // Replaces value with the constant decoded from the stream; an unknown code throws
        // BAD_PARAM and leaves value as it was.
        value = org.omg.CosTransactions.VoteHelper.read(_in);
    }
}
