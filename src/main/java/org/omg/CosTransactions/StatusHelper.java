/*
 * Encodes Status as a CORBA enum. write sends value() as a long, and read turns the long back into
 * a shared constant through Status.from_int. insert and extract wrap that encoding in an Any
 * tagged with the enum type code, which type() builds once and caches in typeCode.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;

public abstract class StatusHelper
{
    private static org.omg.CORBA.TypeCode typeCode;
    private static ORB orb() { return org.omg.CORBA.ORB.init(); }

    public static Status extract(org.omg.CORBA.Any any)
    {
        // An Any of any other type throws BAD_TYPECODE.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE();
        else
            return read(any.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:omg.org/CosTransactions/Status:1.0";
    }

    public static void insert(org.omg.CORBA.Any any, Status s)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, s);
        // Loading the encoded value together with the enum type code lets extract later pass its
        // type check.
        any.read_value(out.create_input_stream(), type());
    }

    public static Status read(org.omg.CORBA.portable.InputStream in)
    {
        // A decoded code outside 0..9 reaches the caller as the BAD_PARAM thrown by from_int.
        return Status.from_int(in.read_long());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(typeCode == null)
        {
            // Names are listed in code order, so index i names the constant whose value() is i; 3
            // gives StatusCommitted.
            java.lang.String members[] = new java.lang.String[10];
            members[0] = "StatusActive";
            members[1] = "StatusMarkedRollback";
            members[2] = "StatusPrepared";
            members[3] = "StatusCommitted";
            members[4] = "StatusRolledBack";
            members[5] = "StatusUnknown";
            members[6] = "StatusNoTransaction";
            members[7] = "StatusPreparing";
            members[8] = "StatusCommitting";
            members[9] = "StatusRollingBack";
            typeCode = orb().create_enum_tc(id(), "Status", members);
        }
        return typeCode;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, Status s)
    {
        // s must be non-null, because its code is read through value().
        out.write_long(s.value());
    }

}
