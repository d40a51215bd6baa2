/*
 * Marshals ContextAttributes as an alias of ctxAttribs. Reading and writing pass straight through
 * to ctxAttribsHelper, so the alias adds no bytes on the wire. Only the TypeCode differs: it wraps
 * ctxAttribsHelper's type in an alias TypeCode under this id and name, built on first use and
 * cached.
 */
package oracle.aurora.AuroraServices;

abstract public class ContextAttributesHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static oracle.aurora.AuroraServices.ctxAttribs extract(final org.omg.CORBA.Any that)
    {
        // The Any must carry a TypeCode equal to this alias type; otherwise BAD_TYPECODE is thrown
        // before anything is read.
        if (!that.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(that.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:oracle.com/AuroraServices/ContextAttributes:1.0";
    }

    public static void insert(final org.omg.CORBA.Any that,
                              final oracle.aurora.AuroraServices.ctxAttribs value)
    {
        final org.omg.CORBA.portable.OutputStream os = that.create_output_stream();
        write(os, value);
        // The Any is loaded with the alias TypeCode, while its bytes are exactly what
        // ctxAttribsHelper.write produced.
        that.read_value(os.create_input_stream(), type());
    }

    public static oracle.aurora.AuroraServices.ctxAttribs read(
        final org.omg.CORBA.portable.InputStream is)
    {
        oracle.aurora.AuroraServices.ctxAttribs value = oracle.aurora.AuroraServices.ctxAttribsHelper.read(is);
        return value;
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            _type =
                _orb().create_alias_tc(
                    id(),
                    "ContextAttributes",
                    oracle.aurora.AuroraServices.ctxAttribsHelper.type());
        }
        return _type;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream os,
                             final oracle.aurora.AuroraServices.ctxAttribs value)
    {
        oracle.aurora.AuroraServices.ctxAttribsHelper.write(os, value);
    }
}
