/*
 * Moves InitialReferences references between portable streams, Any values and typed stubs. insert
 * and extract go through write and read. read passes the stream's reference to narrow, which
 * returns it unchanged when it is already an InitialReferences, or else wraps its delegate in a
 * new _st_InitialReferences stub.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public abstract class InitialReferencesHelper {
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static InitialReferences extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    public static String id() {
        return "IDL:CORBA/InitialReferences:1.0";
    }

    public static void insert(Any any, InitialReferences value) {
        OutputStream output = any.create_output_stream();
        write(output, value);
        any.read_value(output.create_input_stream(), type());
    }

    public static InitialReferences narrow(Object object) {
        return narrow(object, false);
    }

    private static InitialReferences narrow(Object object, boolean is_a) {
        if (object == null)
            return null;
        if (object instanceof InitialReferences)
            return (InitialReferences) object;
        // read passes is_a as true and so skips this remote _is_a query, while the public narrow
        // makes the check and returns null for an object of another type.
        if (!is_a && !object._is_a(id()))
            return null;
        _st_InitialReferences result;
        result = new _st_InitialReferences();
        ((ObjectImpl) result)._set_delegate(((ObjectImpl) object)._get_delegate());
        ((ObjectImpl) result._this())._set_delegate(((ObjectImpl) object)._get_delegate());
        return result._this();
    }

    public static InitialReferences read(InputStream _input) {
        return narrow(_input.read_Object(), true);
    }

    public static TypeCode type() {
        // Built on the first call through ORB.init() and then reused from the static field.
        if (_type == null)
            _type = _orb().create_interface_tc(id(), "InitialReferences");
        return _type;
    }

    public static void write(OutputStream _output, InitialReferences value) {
        _output.write_Object(value);
    }
}
