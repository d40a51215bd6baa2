/*
 * Moves Elem values between CORBA streams and Any containers, and builds the struct TypeCode that
 * labels them. write and read move the two fields as wide strings in the fixed order ior then
 * helper. insert and extract reuse that pair together with the TypeCode from type().
 */
package oracle.aurora.ejb.remoteEnumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ElemHelper {

    private static ORB _orb() {
        return ORB.init();
    }

    private static TypeCode _type;

    /**
     * Any Any whose TypeCode differs from the Elem struct code is rejected with BAD_TYPECODE
     * before anything is read.
     */
    public static Elem extract(Any any) {
        if (any.type().equal(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_TYPECODE();
    }

    public static String id() {
        return "IDL:remoteEnumeration/Elem:1.0";
    }

    public static void insert(Any any, Elem t) {
        // The struct is written to a scratch stream first, then loaded back into the Any tagged
        // with the Elem TypeCode.
        OutputStream out = any.create_output_stream();
        write(out, t);
        any.read_value(out.create_input_stream(), type());
    }

    public static Elem read(InputStream in) {
        Elem r = new Elem();
        r.ior = in.read_wstring();
        r.helper = in.read_wstring();
        return r;
    }

    public static TypeCode type() {
        // Built on the first call and kept in the static field for later calls.
        if (_type == null) {
            StructMember m[] = new StructMember[2];
            m[0] = new StructMember("ior", _orb().get_primitive_tc(TCKind.tk_wstring), null);
            m[1] = new StructMember("helper", _orb().get_primitive_tc(TCKind.tk_wstring), null);
            _type = _orb().create_struct_tc(id(), "Elem", m);
        }
        return _type;
    }

    public static void write(OutputStream out, Elem t) {
        out.write_wstring(t.ior);
        out.write_wstring(t.helper);
    }
}
