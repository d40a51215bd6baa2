/*
 * Carries EJBGenerationError over CORBA streams and inside Any values, where extract checks the
 * type code built by type() before it reads.
 */
package oracle.aurora.AuroraServices;

/**
 * Static marshalling for EJBGenerationError. read must consume exactly what write emits, in the same
 * order.
 */
abstract public class EJBGenerationErrorHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static oracle.aurora.AuroraServices.EJBGenerationError extract(final org.omg.CORBA.Any that)
    {
        // Fails with BAD_TYPECODE when the Any holds anything other than this exception type.
        if (!that.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(that.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:oracle.com/AuroraServices/EJBGenerationError:1.0";
    }

    public static void insert(final org.omg.CORBA.Any that,
                              final oracle.aurora.AuroraServices.EJBGenerationError value)
    {
        final org.omg.CORBA.portable.OutputStream os = that.create_output_stream();
        write(os, value);
        // Reloads the written bytes under this exception's type code, so the Any reports the right
        // type.
        that.read_value(os.create_input_stream(), type());
    }

    public static oracle.aurora.AuroraServices.EJBGenerationError read(
        final org.omg.CORBA.portable.InputStream is)
    {
        // The repository id that write puts first is read back and compared here. Any other id,
        // such as that of a different exception, throws MARSHAL before the message is read.
        if (!is.read_string().equals(id())) throw new org.omg.CORBA.MARSHAL("Mismached repository id");
        final oracle.aurora.AuroraServices.EJBGenerationError value =
            new oracle.aurora.AuroraServices.EJBGenerationError();
        value.message = is.read_wstring();
        return value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // Declares one member, message, to match the single wide string that write emits after
            // the id.
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[1];
            _members[0] =
                new org.omg.CORBA.StructMember("message",
                                               _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring),
                                               null);
            _type =
                _orb().create_exception_tc(id(),
                                           "EJBGenerationError",
                                           _members);
        }
        return _type;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream os,
                             final oracle.aurora.AuroraServices.EJBGenerationError value)
    {
        // The id goes out as a plain string and the message as a wide string, and read expects
        // exactly this pair.
        os.write_string(id());
        os.write_wstring(value.message);
    }
}
