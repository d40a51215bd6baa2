package oracle.aurora.sess_iiop.orb_dep;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The helper class for ComponentBody, which provides the type code and all binary
 * operators.
 */
public abstract class ComponentBodyHelper
{
    // initialized lazily by type()
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * Create an instance of ComponentBody from the binary stream and the Any.
     *
     * @param any a self-typed package for ComponentBody.
     * @return a new ComponentBody populated from the binary stream.
     */
    public static ComponentBody extract(Any any)
    {
        if (!any.type().equal(type())) throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }

    /**
     * The IDL repository ID for ComponentBody, from
     * <pre>
	struct ComponentBody
        {
            string service;
            long    session;
            string  ipAddr;
            sequence<octet> createTime;
        }
     * </pre>
     *
     */
    public static String id()
    {
        return "IDL:oracle.com/sess_iiop/orb_dep/ComponentBody:1.0";
    }

    /**
     * Package a ComponentBody element in an Any object.
     *
     * @param any the Any to fill.
     * @param that the element to package.
     */
    public static void insert(Any any, ComponentBody that)
    {
        OutputStream out = any.create_output_stream();
        ComponentBodyHelper.write(out, that);
        any.read_value(out.create_input_stream(), ComponentBodyHelper.type());
    }

    /**
     * Read a ComponentBody element from the binary stream.
     *
     * @param in the stream to read the ComponentBody from.
     * @side_effect reads the ComponentBody data from the stream.
     * @return a newly-allocated ComponentBody, populated from the binary stream,
     */
    public static ComponentBody read(InputStream in)
    {
        ComponentBody result = new ComponentBody();
        result.service = in.read_string();
        result.session = in.read_long();
        result.ipAddr       = in.read_string();
        int lengthCreateTime0 = in.read_long();
        result.createTime = new byte[lengthCreateTime0];
        in.read_octet_array(result.createTime, 0, lengthCreateTime0);
        return result;
    }

    /**
     * Return the TypeCode associated with the ComponentBody element type,
     *
     * @return the type code, created on first use.
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
	{
            StructMember _orbixm[]  = new StructMember[4];
            _orbixm[0] = new StructMember("service", _orb().get_primitive_tc(TCKind.tk_string), null);
            _orbixm[1] = new StructMember("session", _orb().get_primitive_tc(TCKind.tk_long), null);
            _orbixm[2] = new StructMember("ipAddr", _orb().get_primitive_tc(TCKind.tk_string), null);
            _orbixm[3] = new StructMember("createTime",
                                          _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet)), null);
            _type = _orb().create_struct_tc(id(), "ComponentBody", _orbixm);
        }
        return _type;
    }

    /**
     * Write a ComponentBody element to the binary stream.
     *
     * @param out the stream to write the ComponentBody to.
     * @param that the ComponentBody to write to the binary stream.
     * @side_effect writes the element to the output stream.
     */
    public static void write(OutputStream out, ComponentBody that) {
        out.write_string(that.service);
        out.write_long(that.session);
        out.write_string(that.ipAddr);
        out.write_long(that.createTime.length);
        out.write_octet_array(that.createTime, 0, that.createTime.length);
    }
}
