/*
 * Marshals EjbRemoteException to and from CORBA streams and Any values. write and read share one
 * fixed layout: the repository id string, a length-prefixed octet array, a boolean, then three
 * wide strings. type() describes the same five members for Any use. insert round-trips a value
 * through a fresh output stream into the Any, and extract checks the Any's typecode before reading
 * it back.
 */
package oracle.aurora.ejb.EjbExceptions;

/**
 * /aurora/ejb/EjbExceptions/EjbRemoteExceptionHelper.java
 */

public abstract class EjbRemoteExceptionHelper {

    private static org.omg.CORBA.ORB orb() {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * An Any whose typecode does not equal type() is rejected with BAD_TYPECODE before its stream
     * is decoded by read.
     */
    public static EjbRemoteException extract(org.omg.CORBA.Any a) {
        if (!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE();
        }
        return read(a.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _tc;
    /**
     * Built on the first call and cached in _tc. The members follow the order write emits them,
     * with eBytes as an unbounded octet sequence (bound 0) and the three strings as wide strings.
     */
    public static org.omg.CORBA.TypeCode type() {
        if (_tc == null) {
            org.omg.CORBA.StructMember[] members =
                new org.omg.CORBA.StructMember[5];
            members[0] =
                new org.omg.CORBA.StructMember("eBytes",
                              orb().create_sequence_tc(0, orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
                                               null);
            members[1] =
                new org.omg.CORBA.StructMember("notSerializable",
                                                orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),
                                                null);
            members[2] =
                new org.omg.CORBA.StructMember("eClassName",
                                                orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring),
                                                null);
            members[3] =
                new org.omg.CORBA.StructMember("message",
                                                orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring),
                                                null);
            members[4] =
                new org.omg.CORBA.StructMember("stackTrace",
                                               orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_wstring),
                                               null);
            _tc = orb().create_exception_tc(id(), "EjbRemoteException", members);
        }
        return _tc;
    }

    public static String id() {
        return "IDL:EjbExceptions/EjbRemoteException:1.0";
    }

    /**
     * Writes the value to a new output stream, then has the Any read that stream back under
     * type(), so the Any holds both the data and its typecode.
     */
    public static void insert(org.omg.CORBA.Any a, EjbRemoteException that) {
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }


    /**
     * Expects the layout write produces. A different leading repository id raises MARSHAL, and a
     * negative length fails with NegativeArraySizeException before any octets are read.
     */
    public static EjbRemoteException read(org.omg.CORBA.portable.InputStream istream) {
        if (!(istream.read_string()).equals(id())) {
            throw new org.omg.CORBA.MARSHAL("Mismached repository id");
        }
        EjbRemoteException result = new EjbRemoteException();
        int _eBytesLen = istream.read_long();
        result.eBytes = new byte[_eBytesLen];
        istream.read_octet_array(result.eBytes, 0, _eBytesLen);
        result.notSerializable = istream.read_boolean();
        result.eClassName = istream.read_wstring();
        result.message = istream.read_wstring();
        result.stackTrace = istream.read_wstring();
        return result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, EjbRemoteException val) {
        ostream.write_string(id());
        // eBytes must be non-null because its length is read first; an empty array writes length 0
        // and no octets.
        ostream.write_long(val.eBytes.length);
        ostream.write_octet_array(val.eBytes, 0, val.eBytes.length);

        ostream.write_boolean(val.notSerializable);
        ostream.write_wstring(val.eClassName);
        ostream.write_wstring(val.message);
        ostream.write_wstring(val.stackTrace);
    }
}
