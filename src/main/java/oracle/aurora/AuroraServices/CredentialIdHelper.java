/*
 * Marshals CredentialId, an alias of the CORBA unsigned long, held here as a Java int. read and
 * write move the bare 32-bit value, insert and extract route it through an Any, and type caches an
 * alias TypeCode over tk_ulong.
 */
package oracle.aurora.AuroraServices;

abstract public class CredentialIdHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static int extract(final org.omg.CORBA.Any that)
    {
        if (!that.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(that.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:oracle.com/AuroraServices/CredentialId:1.0";
    }

    public static void insert(final org.omg.CORBA.Any that, final int value)
    {
        final org.omg.CORBA.portable.OutputStream os = that.create_output_stream();
        write(os, value);
        that.read_value(os.create_input_stream(), type());
    }

    public static int read(final org.omg.CORBA.portable.InputStream is)
    {
        // Java has no unsigned int, so ids of 2^31 or more come back negative; for example,
        // 0x80000000 reads as -2147483648, and write sends the same bits back unchanged.
        int value = is.read_ulong();
        return value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            _type =
                _orb().create_alias_tc(
                    id(),
                    "CredentialId",
                    _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong));
        }
        return _type;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream os, final int value)
    {
        os.write_ulong(value);
    }
}
