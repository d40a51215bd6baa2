/*
 * Converts SecurityContext between its fields and CORBA streams or Any values; write and read walk
 * the same seven-field order, and the struct type code from type() lists the members in that order
 * too. insert marshals through write and stores the bytes with that type code, and extract checks
 * the type code before calling read.
 */
package oracle.aurora.AuroraServices;

/**
 * Marshals SecurityContext as the boolean, then the six strings as wide strings in field order.
 * A null role is sent as an empty string.
 */
abstract public class SecurityContextHelper
{
    /**
     * Built on the first type() call and cached afterwards, so later calls return the same
     * TypeCode.
     */
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static oracle.aurora.AuroraServices.SecurityContext extract(final org.omg.CORBA.Any that)
    {
        // An Any holding any other type code fails here with BAD_TYPECODE before a field is read.
        if (!that.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(that.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:oracle.com/AuroraServices/SecurityContext:1.0";
    }

    public static void insert(final org.omg.CORBA.Any that,
                              final oracle.aurora.AuroraServices.SecurityContext value)
    {
        final org.omg.CORBA.portable.OutputStream os = that.create_output_stream();
        write(os, value);
        that.read_value(os.create_input_stream(), type());
    }

    public static oracle.aurora.AuroraServices.SecurityContext read(
        final org.omg.CORBA.portable.InputStream is)
    {
        final oracle.aurora.AuroraServices.SecurityContext value =
            new oracle.aurora.AuroraServices.SecurityContext();
        // The boolean comes first because write sends it first; reading a wide string here would
        // misalign all later fields.
        value.hasCredential = is.read_boolean();
        value.username = is.read_wstring();
        value.password = is.read_wstring();
        // After a round trip, a role that was null on the sender arrives as "", so the reader
        // cannot tell null from empty.
        value.role = is.read_wstring();
        value.language = is.read_wstring();
        value.country = is.read_wstring();
        value.variant = is.read_wstring();
        return value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            final org.omg.CORBA.TypeCode _wstring = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring);
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[7];
            // Only this member uses the boolean type code; members 1 to 6 share the one
            // wide-string code.
            _members[0] = new org.omg.CORBA.StructMember("hasCredential",
                                                         _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),
                                                         null);
            _members[1] = new org.omg.CORBA.StructMember("username", _wstring, null);
            _members[2] = new org.omg.CORBA.StructMember("password", _wstring, null);
            _members[3] = new org.omg.CORBA.StructMember("role", _wstring, null);
            _members[4] = new org.omg.CORBA.StructMember("language", _wstring, null);
            _members[5] = new org.omg.CORBA.StructMember("country", _wstring, null);
            _members[6] = new org.omg.CORBA.StructMember("variant", _wstring, null);
            _type = _orb().create_struct_tc(id(), "SecurityContext", _members);
        }
        return _type;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream os,
                             final oracle.aurora.AuroraServices.SecurityContext value)
    {
        os.write_boolean(value.hasCredential);
        os.write_wstring(value.username);
        os.write_wstring(value.password);
        // Only role gets this substitution; the other five strings go to write_wstring as they
        // are.
        os.write_wstring(value.role == null ? "" : value.role);
        os.write_wstring(value.language);
        os.write_wstring(value.country);
        os.write_wstring(value.variant);
    }
}
