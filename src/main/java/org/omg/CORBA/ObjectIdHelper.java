/*
 * Handles ObjectId, a string under an alias TypeCode. read and write carry a plain stream string,
 * and insert and extract wrap that string in an Any after setting or checking the alias type.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ObjectIdHelper {
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static String extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    public static String id() {
        return "IDL:CORBA/ObjectId:1.0";
    }

    public static void insert(Any any, String value) {
        OutputStream output = any.create_output_stream();
        write(output, value);
        any.read_value(output.create_input_stream(), type());
    }

    public static String read(InputStream _input) {
        String result;
        result = _input.read_string();
        return result;
    }

    public static TypeCode type() {
        // The alias keeps the ObjectId name and id while the encoding stays an ordinary string; it
        // is created on the first call and cached.
        if (_type == null)
            _type = _orb().create_alias_tc(id(), "ObjectId", _orb().get_primitive_tc(TCKind.tk_string));
        return _type;
    }

    public static void write(OutputStream _output, String value) {
        _output.write_string(value);
    }
}
