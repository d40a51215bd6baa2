/*
 * Carries ExecutionError over CORBA streams and in Any values. insert writes the exception and
 * reloads it under the exception type code from type(). extract checks that code before read
 * parses the same stream layout back.
 */
package oracle.aurora.AuroraServices;

/**
 * Static marshalling for ExecutionError: the repository id, then exceptionName, message and
 * output as wide strings. A null message is sent as an empty string.
 */
abstract public class ExecutionErrorHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static oracle.aurora.AuroraServices.ExecutionError extract(final org.omg.CORBA.Any that)
    {
        // Throws BAD_TYPECODE when the Any holds another type, instead of misreading its bytes.
        if (!that.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(that.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:oracle.com/AuroraServices/ExecutionError:1.0";
    }

    public static void insert(final org.omg.CORBA.Any that,
                              final oracle.aurora.AuroraServices.ExecutionError value)
    {
        final org.omg.CORBA.portable.OutputStream os = that.create_output_stream();
        write(os, value);
        that.read_value(os.create_input_stream(), type());
    }

    public static oracle.aurora.AuroraServices.ExecutionError read(
        final org.omg.CORBA.portable.InputStream is)
    {
        // Any other leading id throws MARSHAL before the fields are read.
        if (!is.read_string().equals(id())) throw new org.omg.CORBA.MARSHAL("Mismached repository id");
        final oracle.aurora.AuroraServices.ExecutionError value =
            new oracle.aurora.AuroraServices.ExecutionError();
        // The field order must match write: exceptionName, then message, then output.
        value.exceptionName = is.read_wstring();
        value.message = is.read_wstring();
        value.output = is.read_wstring();
        return value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // One wide-string type code is shared by all three members.
            final org.omg.CORBA.TypeCode _wstring = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring);
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[3];
            _members[0] = new org.omg.CORBA.StructMember("exceptionName", _wstring, null);
            _members[1] = new org.omg.CORBA.StructMember("message", _wstring, null);
            _members[2] = new org.omg.CORBA.StructMember("output", _wstring, null);
            _type = _orb().create_exception_tc(id(), "ExecutionError", _members);
        }
        return _type;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream os,
                             final oracle.aurora.AuroraServices.ExecutionError value)
    {
        os.write_string(id());
        os.write_wstring(value.exceptionName);
        // Because of this substitution, a null message comes back from read as an empty string and
        // not as null.
        os.write_wstring(value.message == null ? "" : value.message);
        os.write_wstring(value.output);
    }
}
