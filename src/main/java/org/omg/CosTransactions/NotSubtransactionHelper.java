/*
 * Converts NotSubtransaction exceptions to and from CORBA streams and Any values. write and read
 * encode the exception as its repository id only. insert and extract route that encoding through
 * an Any tagged with the exception type code, which type() builds once and keeps in typeCode for
 * later calls.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;

public abstract class NotSubtransactionHelper
{
    private static org.omg.CORBA.TypeCode typeCode;
    private static ORB orb() { return org.omg.CORBA.ORB.init(); }

    public static NotSubtransaction extract(org.omg.CORBA.Any any)
    {
        // Any other type code in the Any throws BAD_TYPECODE, so read only ever sees this
        // exception's encoding.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE();
        else
            return read(any.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:omg.org/CosTransactions/NotSubtransaction:1.0";
    }

    public static void insert(org.omg.CORBA.Any any, NotSubtransaction s)
    {
        // Writes the value, then loads those bytes into the Any with type(), so later extract
        // calls see a matching type code.
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, s);
        any.read_value(out.create_input_stream(), type());
    }

    public static NotSubtransaction read(org.omg.CORBA.portable.InputStream in)
    {
        NotSubtransaction result = new NotSubtransaction();
        // The encoding is just the repository id; any other string throws MARSHAL.
        if(in.read_string().equals(id()))
            return result;
        else
            throw new MARSHAL("Mismached repository id");
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(typeCode == null)
        {
            org.omg.CORBA.StructMember members[] = new org.omg.CORBA.StructMember[0];
            typeCode = orb().create_exception_tc(id(), "NotSubtransaction", members);
        }
        return typeCode;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, NotSubtransaction s)
    {
        // The argument is unused, so even a null exception writes the id.
        out.write_string(id());
        // struct has no non-static members
    }

}
