/*
 * Marshals ctxAttribs over CORBA streams and into Any values. read and write walk the five fields
 * in the same order as the struct TypeCode that type() builds. The three rights lists go through
 * schemasHelper, so any change to that encoding changes this one too. extract checks the Any's
 * TypeCode before reading, and insert writes the value and then loads that stream back into the
 * Any under type().
 */
package oracle.aurora.AuroraServices;

/**
 * Marshals ctxAttribs in field order: owner and creation_ts as wide strings, then the three
 * rights lists as schemas sequences.
 */
abstract public class ctxAttribsHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static oracle.aurora.AuroraServices.ctxAttribs extract(final org.omg.CORBA.Any that)
    {
        if (!that.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(that.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:oracle.com/AuroraServices/ctxAttribs:1.0";
    }

    public static void insert(final org.omg.CORBA.Any that,
                              final oracle.aurora.AuroraServices.ctxAttribs value)
    {
        final org.omg.CORBA.portable.OutputStream os = that.create_output_stream();
        write(os, value);
        // After read_value the Any holds the value's encoding together with its TypeCode, which is
        // what extract compares against later.
        that.read_value(os.create_input_stream(), type());
    }

    public static oracle.aurora.AuroraServices.ctxAttribs read(
        final org.omg.CORBA.portable.InputStream is)
    {
        final oracle.aurora.AuroraServices.ctxAttribs value = new oracle.aurora.AuroraServices.ctxAttribs();
        // Fields must be read in exactly the order write emits them, because the stream carries no
        // field tags. Swapping two lines would silently shift every later field.
        value.owner = is.read_wstring();
        value.creation_ts = is.read_wstring();
        value.read = oracle.aurora.AuroraServices.schemasHelper.read(is);
        value.write = oracle.aurora.AuroraServices.schemasHelper.read(is);
        value.execute = oracle.aurora.AuroraServices.schemasHelper.read(is);
        return value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            final org.omg.CORBA.TypeCode _wstring = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring);
            final org.omg.CORBA.TypeCode _schemas = oracle.aurora.AuroraServices.schemasHelper.type();
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[5];
            _members[0] = new org.omg.CORBA.StructMember("owner", _wstring, null);
            _members[1] = new org.omg.CORBA.StructMember("creation_ts", _wstring, null);
            _members[2] = new org.omg.CORBA.StructMember("read", _schemas, null);
            _members[3] = new org.omg.CORBA.StructMember("write", _schemas, null);
            _members[4] = new org.omg.CORBA.StructMember("execute", _schemas, null);
            // Built on first use and kept in _type. The member order here has to match read and
            // write.
            _type = _orb().create_struct_tc(id(), "ctxAttribs", _members);
        }
        return _type;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream os,
                             final oracle.aurora.AuroraServices.ctxAttribs value)
    {
        // A null rights array throws NullPointerException on value.length inside
        // schemasHelper.write, after both strings have already been written.
        os.write_wstring(value.owner);
        os.write_wstring(value.creation_ts);
        oracle.aurora.AuroraServices.schemasHelper.write(os, value.read);
        oracle.aurora.AuroraServices.schemasHelper.write(os, value.write);
        oracle.aurora.AuroraServices.schemasHelper.write(os, value.execute);
    }
}
