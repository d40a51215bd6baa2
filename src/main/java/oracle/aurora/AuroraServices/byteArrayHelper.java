/*
 * Converts a byte array to and from a CORBA octet-sequence alias. write puts a ulong count and
 * then the raw octets, and read reverses it. insert and extract move the same encoding through an
 * Any tagged with the cached alias TypeCode.
 */
package oracle.aurora.AuroraServices;

/**
 * sequence<octet>: the count, then the bytes.
 */
abstract public class byteArrayHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static byte[] extract(final org.omg.CORBA.Any that)
    {
        // An Any of any other type is rejected before its stream is read, including a plain octet
        // sequence that lacks this alias id.
        if (!that.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(that.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:oracle.com/AuroraServices/byteArray:1.0";
    }

    public static void insert(final org.omg.CORBA.Any that, final byte[] value)
    {
        final org.omg.CORBA.portable.OutputStream os = that.create_output_stream();
        write(os, value);
        that.read_value(os.create_input_stream(), type());
    }

    public static byte[] read(final org.omg.CORBA.portable.InputStream is)
    {
        // The count is an unsigned long read into an int, so a count of 2^31 or more becomes
        // negative and the allocation below throws NegativeArraySizeException.
        final int _length = is.read_ulong();
        final byte[] value = new byte[_length];
        is.read_octet_array(value, 0, _length);
        return value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            _type =
                _orb().create_alias_tc(
                    id(),
                    "byteArray",
                    _orb().create_sequence_tc(0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)));
        }
        return _type;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream os, final byte[] value)
    {
        os.write_ulong(value.length);
        os.write_octet_array(value, 0, value.length);
    }
}
