/*
 * Marshals Vote as a CORBA enum: write sends its integer code as a 32-bit long, and read turns
 * that code back into a shared constant via Vote.from_int. insert and extract carry the same
 * encoding inside an Any, checked against the enum TypeCode built by type().
 */
package org.omg.CosTransactions;

public abstract class VoteHelper
{
    private static org.omg.CORBA.TypeCode _type;
    private static final org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    public VoteHelper()
    {
    }
    public static org.omg.CosTransactions.Vote extract(org.omg.CORBA.Any any)
    {
        // A mismatched TypeCode throws BAD_TYPECODE before the Any is read.
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(any.create_input_stream());
    }
    public static java.lang.String id()
    {
        return "IDL:omg.org/CosTransactions/Vote:1.0";
    }
    public static void insert(org.omg.CORBA.Any any,org.omg.CosTransactions.Vote s)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out,s);
        any.read_value(out.create_input_stream(),type());
    }
    public static org.omg.CosTransactions.Vote read(
        org.omg.CORBA.portable.InputStream in
    )
    {
        // A code outside 0..2 makes from_int throw BAD_PARAM, so no Vote is returned.
        int index = in.read_long();
	return org.omg.CosTransactions.Vote.from_int(index);
    }
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
           // The order of names must match the codes, because an enum TypeCode numbers members by
           // position: VoteCommit is 0, VoteRollback 1, VoteReadOnly 2.
           _type = _orb().create_enum_tc(
                                         id(),
                                         "Vote",
                                         new String[] { "VoteCommit", "VoteRollback", "VoteReadOnly"} );
        }
        return _type;
    }
    public static void write(
        org.omg.CORBA.portable.OutputStream out,
        org.omg.CosTransactions.Vote s
    )
    {
        out.write_long(s.value());
    }
}
