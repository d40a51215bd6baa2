/*
 * Converts the member-less AlreadyIdentified exception to and from CORBA streams and Any values.
 * On the wire the exception is only its repository id string, which write emits and read checks.
 * insert and extract go through these same two methods, and type builds the matching exception
 * typecode once and caches it.
 */
package org.omg.CosTSPortability;

public abstract class AlreadyIdentifiedHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
        }
    public static AlreadyIdentified extract( org.omg.CORBA.Any _a )
    {
        // An Any carrying any other typecode is rejected with BAD_TYPECODE before anything is
        // read.
        if ( !_a.type().equal(type()) )
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(_a.create_input_stream());
    }
    public static String id() {
        return "IDL:omg.org/CosTSPortability/AlreadyIdentified:1.0";
    }
    public static void insert(org.omg.CORBA.Any _a, AlreadyIdentified value)
    {
        {
            org.omg.CORBA.portable.OutputStream _os = _a.create_output_stream();
            write(_os,value);
            // The value is first written to a scratch stream, then copied into the Any together
            // with this helper's typecode.
            _a.read_value(_os.create_input_stream(),type());
        }
    }
    public static AlreadyIdentified read(org.omg.CORBA.portable.InputStream _is)
    {
        // Read and check repository Id
        String _r_id = _is.read_string();
        // Any other id means the stream holds a different type, so reading stops with MARSHAL
        // instead of returning a wrong exception.
        if (!_r_id.equals(id()))
            throw new org.omg.CORBA.MARSHAL("Mismached repository id");
        AlreadyIdentified $result3 = new AlreadyIdentified();
        return $result3;
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[0];
            _type = _orb().create_exception_tc(id(),"AlreadyIdentified",_members);
        }
        return _type;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os, AlreadyIdentified value)
    {
        // Only the id is written and value is never touched, so every instance, and even null,
        // produces the same bytes.
        _os.write_string(id());
    }
}
