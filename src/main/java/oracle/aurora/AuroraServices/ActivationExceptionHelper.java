/*
 * Marshals ActivationException to and from CORBA streams and Any values. On the wire, write puts
 * the repository id string and then errorMsg as a wide string, and read expects them in that
 * order. insert and extract reuse this pair through the Any's own streams, while type builds a
 * one-member exception TypeCode once and caches it.
 */
package oracle.aurora.AuroraServices;

abstract public class ActivationExceptionHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static oracle.aurora.AuroraServices.ActivationException extract(final org.omg.CORBA.Any that)
    {
        // An Any whose TypeCode differs from this exception's fails here with BAD_TYPECODE before
        // any bytes are read.
        if (!that.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(that.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:oracle.com/AuroraServices/ActivationException:1.0";
    }

    public static void insert(final org.omg.CORBA.Any that,
                              final oracle.aurora.AuroraServices.ActivationException value)
    {
        final org.omg.CORBA.portable.OutputStream os = that.create_output_stream();
        write(os, value);
        // The bytes just written are read back into the Any under this TypeCode, so the Any's
        // contents begin with the repository id exactly as write produced them.
        that.read_value(os.create_input_stream(), type());
    }

    public static oracle.aurora.AuroraServices.ActivationException read(
        final org.omg.CORBA.portable.InputStream is)
    {
        // The leading string must equal id(); any other id throws MARSHAL before errorMsg is read.
        if (!is.read_string().equals(id())) throw new org.omg.CORBA.MARSHAL("Mismached repository id");
        final oracle.aurora.AuroraServices.ActivationException value =
            new oracle.aurora.AuroraServices.ActivationException();
        value.errorMsg = is.read_wstring();
        return value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // Built on first use and cached in _type, so later calls return the same TypeCode without
        // going back to the ORB.
        if (_type == null)
        {
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
            _members[0] =
                new org.omg.CORBA.StructMember("errorMsg",
                                               _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring),
                                               null);
            _type =
                _orb().create_exception_tc(id(),
                                           "ActivationException",
                                           _members);
        }
        return _type;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream os,
                             final oracle.aurora.AuroraServices.ActivationException value)
    {
        os.write_string(id());
        os.write_wstring(value.errorMsg);
    }
}
