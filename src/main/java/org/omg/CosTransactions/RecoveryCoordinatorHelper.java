/*
 * Converts RecoveryCoordinator references to and from streams and Any values, and narrows generic
 * CORBA object references to this interface. read decodes an object reference and narrows it
 * without a remote type check, while write encodes the reference unchanged. insert and extract
 * pass through an Any tagged with the interface type code, which type() creates once and caches.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ObjectImpl;

public abstract class RecoveryCoordinatorHelper
{
    private static org.omg.CORBA.TypeCode typeCode;
    private static ORB orb() { return org.omg.CORBA.ORB.init(); }

    public static RecoveryCoordinator extract(org.omg.CORBA.Any any)
    {
        // A type code that is not this interface's throws BAD_TYPECODE.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE();
        else
            return read(any.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:omg.org/CosTransactions/RecoveryCoordinator:1.0";
    }

    public static void insert(org.omg.CORBA.Any any, RecoveryCoordinator s)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        write(out, s);
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * Public narrowing always runs the remote type check, so an object of another type yields null
     * rather than an exception.
     */
    public static RecoveryCoordinator narrow(final org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }
    /**
     * Null maps to null, and an object that already implements the interface is returned as it is;
     * otherwise, unless unchecked, _is_a asks the object whether it supports this repository id.
     */
    private static RecoveryCoordinator narrow(final org.omg.CORBA.Object obj, final boolean unchecked)
    {
        if(obj == null)
            return null;
        else if(obj instanceof RecoveryCoordinator)
            return (RecoveryCoordinator)obj;
        else if(!unchecked && !obj._is_a("IDL:omg.org/CosTransactions/RecoveryCoordinator:1.0"))
            return null;
        else
        {
            // Builds a local stub and gives obj's delegate to both the stub and the object its
            // _this() returns, so calls on the returned reference go through the same delegate as
            // obj.
            _st_RecoveryCoordinator stub = new _st_RecoveryCoordinator();
            ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
            ((ObjectImpl)stub._this())._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub._this();
        }
    }

    public static RecoveryCoordinator read(org.omg.CORBA.portable.InputStream in)
    {
        // The unchecked path skips the remote _is_a round trip for every reference decoded from a
        // stream.
        return narrow(in.read_Object(), true);
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if(typeCode == null)
        {
            typeCode = orb().create_interface_tc(id(), "RecoveryCoordinator");
        }
        return typeCode;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, RecoveryCoordinator s)
    {
        // Writes the object reference itself; a null reference goes to write_Object unchanged.
        out.write_Object(s);
    }

}
