package oracle.aurora.jts.AuroraJTS;

//
// IDL:omg.org/AuroraJTS/RootCoordinator:1.0
//
public final class RootCoordinatorHolder
 implements org.omg.CORBA.portable.Streamable
{
    //
    // public RootCoordinator value
    // 
    public RootCoordinator value;

    //
    // public RootCoordinatorHolder()
    //
    public RootCoordinatorHolder()
    {
    } // ctor

    //
    // public RootCoordinatorHolder(RootCoordinator)
    //
    public RootCoordinatorHolder(RootCoordinator _v)
    {
        // value may be null.
        value = _v;
    } // ctor

    //
    // public void _read(org.omg.CORBA.portable.InputStream)
    //
    public void _read(org.omg.CORBA.portable.InputStream _input)
    {
        // Fills an out or inout parameter from the stream. The result is null when the stream
        // carries a null reference.
        value = RootCoordinatorHelper.read(_input);
    } // _read

    //
    // public org.omg.CORBA.TypeCode _type()
    //
    public org.omg.CORBA.TypeCode _type()
    {
        return RootCoordinatorHelper.type();
    } // _type

    //
    // public void _write(org.omg.CORBA.portable.OutputStream);
    //
    public void _write(org.omg.CORBA.portable.OutputStream _output)
    {
        // value is written as it stands, including null.
        RootCoordinatorHelper.write(_output, value);
    } // _write

} // class RootCoordinatorHolder
