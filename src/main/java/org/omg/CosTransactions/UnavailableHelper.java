/*
 * Converts the field-less Unavailable exception to and from CORBA streams and Any values. On the
 * wire it is nothing but its repository id string: write emits id(), and read checks that string
 * and builds a fresh instance. insert and extract wrap these stream calls around an Any, and
 * type() supplies the exception TypeCode they compare against.
 */
package org.omg.CosTransactions;

public abstract class UnavailableHelper
{

    /**
     * Built on the first call to type() and reused on every later call.
     */
    private static org.omg.CORBA.TypeCode _type;
    private static final org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public UnavailableHelper()
    {
    }

    public static org.omg.CosTransactions.Unavailable extract(org.omg.CORBA.Any any)
    {
        // A mismatched TypeCode throws BAD_TYPECODE before any bytes are read from the Any.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:omg.org/CosTransactions/Unavailable:1.0";
    }

    public static void insert(org.omg.CORBA.Any any,
                              org.omg.CosTransactions.Unavailable s)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream () ;
        write (out, s) ;
        // Reading the written bytes back with type() sets both the value and its TypeCode in the
        // Any.
        any.read_value(out.create_input_stream(), type());
    }

    public static org.omg.CosTransactions.Unavailable read(org.omg.CORBA.portable.InputStream _in)
    {
        org.omg.CosTransactions.Unavailable result = null;
        // Any id other than id() means the stream holds something else, so no instance is built.
        if (!_in.read_string().equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismached repository id");

        result = new org.omg.CosTransactions.Unavailable();

        return result;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            int _memberCount = 0;
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[_memberCount];

            _type = _orb().create_exception_tc(id(), "Unavailable", _members);
        }
        return _type;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out,
                             org.omg.CosTransactions.Unavailable s)
    {
        out.write_string(id());
    }
}
