/*
 * Turns generic CORBA object references into RemoteEnumerationProxy references and marshals them
 * in streams and Any containers under an interface TypeCode. read and extract go through the
 * private narrow. narrow returns an object that already has the right type as it is; otherwise it
 * wraps the object's delegate in a new _st_RemoteEnumerationProxy stub.
 */
package oracle.aurora.ejb.remoteEnumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class RemoteEnumerationProxyHelper {

    private static ORB _orb() {
        return ORB.init();
    }

    private static TypeCode _type;

    public static RemoteEnumerationProxy extract(Any any) {
        if (any.type().equal(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_TYPECODE();
    }

    public static String id() {
        return "IDL:remoteEnumeration/RemoteEnumerationProxy:1.0";
    }

    public static void insert(Any any, RemoteEnumerationProxy t) {
        OutputStream out = any.create_output_stream();
        write(out, t);
        any.read_value(out.create_input_stream(), type());
    }

    public static RemoteEnumerationProxy narrow(org.omg.CORBA.Object o) {
        return narrow(o, false);
    }

    /**
     * Returns null for a null reference. When som is false, it also returns null for an object
     * whose _is_a check rejects the repository id. read passes true, so references read from a
     * stream get a stub without the _is_a round trip.
     */
    private static RemoteEnumerationProxy narrow(org.omg.CORBA.Object o, boolean som) {
        if (o == null)
            return null;
        else if (o instanceof RemoteEnumerationProxy)
            return (RemoteEnumerationProxy) o;
        else if (som || o._is_a(id())) {
            // The new stub is given the delegate of o, so its calls reach the same remote object
            // that o refers to.
            _st_RemoteEnumerationProxy stub = new _st_RemoteEnumerationProxy();
            ((org.omg.CORBA.portable.ObjectImpl) (stub))._set_delegate(
                    ((org.omg.CORBA.portable.ObjectImpl) (o))._get_delegate());
            ((org.omg.CORBA.portable.ObjectImpl) (stub._this()))._set_delegate(
                ((org.omg.CORBA.portable.ObjectImpl) (o))._get_delegate());
            return stub._this();
        }
        else return null;
    }

    public static RemoteEnumerationProxy read(InputStream i) {
        return narrow(i.read_Object(), true);
    }

    public static TypeCode type() {
        // Interface TypeCode built on the first call and cached in the static field.
        if (_type == null)
            _type = _orb().create_interface_tc(id(), "RemoteEnumerationProxy");
        return _type;
    }

    public static void write(OutputStream o, RemoteEnumerationProxy t) {
        o.write_Object(t);
    }
}
