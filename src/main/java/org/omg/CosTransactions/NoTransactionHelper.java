/*
 * Converts NoTransaction exceptions to and from CORBA streams and Any values. write and read
 * encode the exception as its repository id alone. insert and extract pass that encoding through
 * an Any tagged with the exception type code from type(), which is built on first use and then
 * reused from typeCode.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;

public abstract class NoTransactionHelper
{
    private static org.omg.CORBA.TypeCode typeCode;
    private static ORB orb() { return org.omg.CORBA.ORB.init(); }

    public static NoTransaction extract(org.omg.CORBA.Any any)
    {
        // An Any holding any other type code makes extract throw BAD_TYPECODE before any data is
        // read.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE();
        else
            return read(any.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:omg.org/CosTransactions/NoTransaction:1.0";
    }

    public static void insert(org.omg.CORBA.Any any, NoTransaction s)
    {
        // The value is encoded first, then read back into the Any together with the type code, so
        // the Any carries both.
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, s);
        any.read_value(out.create_input_stream(), type());
    }

    public static NoTransaction read(org.omg.CORBA.portable.InputStream in)
    {
        NoTransaction result = new NoTransaction();
        // The stream must start with exactly id(); any other string throws MARSHAL, and nothing
        // follows the id because the exception has no members.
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
            typeCode = orb().create_exception_tc(id(), "NoTransaction", members);
        }
        return typeCode;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, NoTransaction s)
    {
        // Ignores s, so a null argument still produces a valid encoding.
        out.write_string(id());
        // struct has no non-static members
    }

}
