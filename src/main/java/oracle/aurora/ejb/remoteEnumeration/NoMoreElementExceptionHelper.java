/*
 * Moves NoMoreElementException values between CORBA streams and Any containers, and builds its
 * exception TypeCode. The wire form starts with the repository id as a narrow string, followed by
 * errMsg as a wide string. write emits that pair and read checks the id before reading the
 * message, so the two must change together.
 */
package oracle.aurora.ejb.remoteEnumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class NoMoreElementExceptionHelper {

    private static ORB _orb() {
        return ORB.init();
    }

    private static TypeCode _type;

    public static NoMoreElementException extract(Any any) {
        if (any.type().equal(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_TYPECODE();
    }

    public static String id() {
        return "IDL:remoteEnumeration/NoMoreElementException:1.0";
    }

    public static void insert(Any any, NoMoreElementException t) {
        OutputStream out = any.create_output_stream();
        write(out, t);
        any.read_value(out.create_input_stream(), type());
    }

    public static NoMoreElementException read(InputStream in) {
        // The stream must sit at the repository id; if the id differs, MARSHAL is thrown and
        // errMsg is never read.
        if (!in.read_string().equals(id()))
            throw new MARSHAL("Mismached repository id");
        NoMoreElementException r = new NoMoreElementException();
        r.errMsg = in.read_wstring();
        return r;
    }

    public static TypeCode type() {
        if (_type == null) {
            StructMember m[] = new StructMember[1];
            m[0] = new StructMember("errMsg", _orb().get_primitive_tc(TCKind.tk_wstring), null);
            // Built as an exception TypeCode rather than a struct one, with errMsg as its single
            // member.
            _type = _orb().create_exception_tc(id(), "NoMoreElementException", m);
        }
        return _type;
    }

    public static void write(OutputStream out, NoMoreElementException t) {
        out.write_string(id());
        out.write_wstring(t.errMsg);
    }
}
