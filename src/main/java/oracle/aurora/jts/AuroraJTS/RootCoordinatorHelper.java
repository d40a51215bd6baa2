package oracle.aurora.jts.AuroraJTS;

//
// IDL:omg.org/AuroraJTS/RootCoordinator:1.0
//
public abstract class RootCoordinatorHelper
{
    //
    // private static org.omg.CORBA.ORB _orb()
    //
    private static org.omg.CORBA.ORB _orb()
    {
        // An init call with no arguments returns the process-wide singleton ORB, which is used
        // here only to build the type code.
        return org.omg.CORBA.ORB.init();
    } // _orb

    //
    // public static RootCoordinator extract(org.omg.CORBA.Any)
    //
    public static RootCoordinator extract(org.omg.CORBA.Any _any)
    {
        // An Any holding any other type code is rejected with BAD_TYPECODE instead of being read
        // as this interface.
        if (!_any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE();
        return read(_any.create_input_stream());
    } // extract

    //
    // public static java.lang.String id()
    //
    public static java.lang.String id()
    {
        return "IDL:omg.org/AuroraJTS/RootCoordinator:1.0";
    } // id

    //
    // public static void insert(org.omg.CORBA.Any, RootCoordinator)
    //
    public static void insert(org.omg.CORBA.Any _any, RootCoordinator _v)
    {
        org.omg.CORBA.portable.OutputStream _output = _any.create_output_stream();
        write(_output, _v);
        // The reference is marshalled first and then read back, so the Any ends up holding both
        // the value and this type code.
        _any.read_value(_output.create_input_stream(), type());
    } // insert

    //
    //public static RootCoordinator narrow(org.omg.CORBA.Object)
    //
    public static RootCoordinator narrow(org.omg.CORBA.Object _o)
    {
        return narrow(_o, false);
    } // narrow

    //
    // private static RootCoordinator narrow(org.omg.CORBA.Object, boolean)
    //
    private static RootCoordinator narrow(org.omg.CORBA.Object _o, boolean _is_a)
    {
        // A null reference narrows to null instead of failing.
        if (_o == null) return null;
        // A local object that already implements the interface is returned as it is, with no
        // remote call.
        if (_o instanceof RootCoordinator) return (RootCoordinator)_o;

        // Unless the caller vouches for the type, the remote object is asked whether it supports
        // this repository id. If it does not, the result is null.
        if (!_is_a && !_o._is_a(id())) return null;

        _st_RootCoordinator stub;
        org.omg.CORBA.portable.ObjectImpl oi;

        // The new stub is given the original reference's delegate, so both reach the same remote
        // object.
        stub = new _st_RootCoordinator();
        oi   = (org.omg.CORBA.portable.ObjectImpl)stub;
        oi._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_o)._get_delegate());
        oi   = (org.omg.CORBA.portable.ObjectImpl)stub._this();
        oi._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_o)._get_delegate());

        return (RootCoordinator)stub._this();
    } // narrow

    //
    // private static org.omg.CORBA.TypeCode _type
    //
    private static org.omg.CORBA.TypeCode _type;

    //
    // public static RootCoordinator read(org.omg.CORBA.portable.InputStream)
    //
    public static RootCoordinator read(org.omg.CORBA.portable.InputStream _input)
    {
        // Passes true because a reference read from the stream is taken to be of this type, which
        // skips the remote _is_a call.
        return narrow(_input.read_Object(), true);
    } // read

    //
    // public static org.omg.CORBA.TypeCode type()
    //
    public static org.omg.CORBA.TypeCode type()
    {
        // Built on first use and cached after that.
        if (_type == null)
            _type = _orb().create_interface_tc(id(), "RootCoordinator");
        return _type;
    } // type

    //
    // public static void write(org.omg.CORBA.portable.OutputStream, RootCoordinator)
    //
    public static void write(org.omg.CORBA.portable.OutputStream _output, RootCoordinator _v)
    {
        _output.write_Object(_v);
    } // write

} // class RootCoordinatorHelper
