/*
 * Encodes ObjectIdList, an alias for a sequence of strings, as a Java String array: the element
 * count goes first as a long, then each string in order. insert and extract wrap this layout in an
 * Any.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ObjectIdListHelper {
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static String[] extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    public static String id() {
        return "IDL:CORBA/ObjectIdList:1.0";
    }

    public static void insert(Any any, String[] value) {
        OutputStream output = any.create_output_stream();
        write(output, value);
        any.read_value(output.create_input_stream(), type());
    }

    public static String[] read(InputStream _input) {
        // The count comes from the stream, so a negative value makes the array allocation throw
        // NegativeArraySizeException; for example, a count of 2 followed by "a" and "b" yields a
        // two-element array.
        int _length3 = _input.read_long();
        String[] result;
        result = new String[_length3];
        for (int _i3 = 0; _i3 < _length3; _i3++) result[_i3] = _input.read_string();
        return result;
    }

    public static TypeCode type() {
        if (_type == null) {
            // Bound 0 marks the sequence as unbounded.
            TypeCode original_type = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_string));
            _type = _orb().create_alias_tc(id(), "ObjectIdList", original_type);
        }
        return _type;
    }

    public static void write(OutputStream _output, String[] value) {
        _output.write_long(value.length);
        for (int _i2 = 0; _i2 < value.length; _i2++) _output.write_string(value[_i2]);
    }
}
