/*
 * Marshals the ReqId alias, a 32-bit signed IDL long held in a Java int, and wraps it in Any
 * values typed with the alias typecode. extract checks that typecode before reading, and insert
 * writes through a scratch stream.
 */
package org.omg.CosTSPortability;

public abstract class ReqIdHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
        }
    public static int extract( org.omg.CORBA.Any _a )
    {
        if ( !_a.type().equal(type()) )
            throw new org.omg.CORBA.BAD_TYPECODE();
        return read(_a.create_input_stream());
    }
    public static String id() {
        return "IDL:omg.org/CosTSPortability/ReqId:1.0";
    }
    public static void insert(org.omg.CORBA.Any _a, int value)
    {
        {
            org.omg.CORBA.portable.OutputStream _os = _a.create_output_stream();
            write(_os,value);
            _a.read_value(_os.create_input_stream(),type());
        }
    }
    public static int read(org.omg.CORBA.portable.InputStream _is)
    {
        // read_long consumes a four-byte value: 42 written by write reads back as 42, and negative
        // numbers keep their sign.
        int $result = 0;
        $result = _is.read_long();
        return $result;
    }
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Built once on first use: an alias named ReqId over the primitive long typecode.
            _type = _orb().create_alias_tc(id(),"ReqId",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
        }
        return _type;
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os, int value)
    {
        _os.write_long(value);
    }
}
