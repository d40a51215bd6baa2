/*
 * Converts String arrays of schema names to and from the schemas alias, an unbounded wide-string
 * sequence. ctxAttribsHelper and objAttribsHelper use it for their rights lists. write emits a
 * ulong count and then each name; read allocates the array from the count and fills it in order.
 */
package oracle.aurora.AuroraServices;

/**
 * sequence<wstring> of schema names: the count, then each name as a wide string.
 */
abstract public class schemasHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static java.lang.String[] extract(final org.omg.CORBA.Any that)
    {
        if (!that.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(that.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:oracle.com/AuroraServices/schemas:1.0";
    }

    public static void insert(final org.omg.CORBA.Any that, final java.lang.String[] value)
    {
        final org.omg.CORBA.portable.OutputStream os = that.create_output_stream();
        write(os, value);
        that.read_value(os.create_input_stream(), type());
    }

    public static java.lang.String[] read(final org.omg.CORBA.portable.InputStream is)
    {
        final int _length = is.read_ulong();
        final java.lang.String[] value = new java.lang.String[_length];
        // Each wide string carries its own length, so names are read one at a time rather than as
        // a block. Example: a count of 2 followed by two names gives a two-element array.
        for (int _i = 0; _i < _length; _i++) value[_i] = is.read_wstring();
        return value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            _type =
                _orb().create_alias_tc(
                    id(),
                    "schemas",
                    _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring)));
        }
        return _type;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream os, final java.lang.String[] value)
    {
        os.write_ulong(value.length);
        for (int _i = 0; _i < value.length; _i++) os.write_wstring(value[_i]);
    }
}
