/*
 * Moves Executable object references in and out of CORBA streams and Any values, and narrows plain
 * references to Executable. One interface TypeCode, made from id() and cached in _type, is used
 * both to check Any values in extract and to tag them in insert. read calls narrow with the type
 * check turned off, so a streamed reference is wrapped in a _st_Executable stub without an _is_a
 * query.
 */
package oracle.aurora.AuroraServices;

abstract public class ExecutableHelper
{
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb()
    {
        // The no-argument init returns the singleton ORB, which is used here only to create the
        // TypeCode.
        return org.omg.CORBA.ORB.init();
    }

    public static oracle.aurora.AuroraServices.Executable extract(final org.omg.CORBA.Any that)
    {
        // The Any must carry exactly the Executable TypeCode, otherwise BAD_TYPECODE is thrown
        // before reading.
        if (!that.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(that.create_input_stream());
    }

    public static java.lang.String id()
    {
        return "IDL:oracle.com/AuroraServices/Executable:1.0";
    }

    public static void insert(final org.omg.CORBA.Any that,
                              final oracle.aurora.AuroraServices.Executable value)
    {
        final org.omg.CORBA.portable.OutputStream os = that.create_output_stream();
        write(os, value);
        // The reference is written to a fresh stream, and that stream's input side becomes the
        // Any's value under type().
        that.read_value(os.create_input_stream(), type());
    }

    public static oracle.aurora.AuroraServices.Executable narrow(final org.omg.CORBA.Object that)
    {
        return narrow(that, false);
    }
    
    private static oracle.aurora.AuroraServices.Executable narrow(final org.omg.CORBA.Object that,
                                                                   final boolean is_a)
    {
        // Null gives null, and an object already implementing Executable is returned unchanged.
        if (that==null) return null;
        // A local object that already implements Executable needs no stub.
        if (that instanceof oracle.aurora.AuroraServices.Executable) return (oracle.aurora.AuroraServices.Executable)that;
        // The public narrow passes false, so each call from outside asks the object through _is_a.
        if (is_a || that._is_a(id()))
        {
            // Builds a _st_Executable sharing the original delegate. Both the stub and its _this()
            // are given that delegate.
            oracle.aurora.AuroraServices._st_Executable result =
                new oracle.aurora.AuroraServices._st_Executable();
            ((org.omg.CORBA.portable.ObjectImpl)result)._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
            ((org.omg.CORBA.portable.ObjectImpl)result._this())._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
            // Callers get the stub's _this(), not the stub object, which is why that reference
            // also needed the delegate.
            return result._this();
        }
        // An object failing _is_a gives null rather than an exception.
        return null;
    }

    public static oracle.aurora.AuroraServices.Executable read(
        final org.omg.CORBA.portable.InputStream is)
    {
        final org.omg.CORBA.Object that = is.read_Object();
        return narrow(that, true);
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            _type = _orb().create_interface_tc(id(), "Executable");
        }
        return _type;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream os,
                             final oracle.aurora.AuroraServices.Executable value)
    {
        os.write_Object(value);
    }
}
