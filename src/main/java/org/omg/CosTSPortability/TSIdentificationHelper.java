/*
 * Static marshalling and conversion helpers for TSIdentification references. type() builds the
 * interface TypeCode from id() once and then reuses it. insert and extract move a reference
 * through an Any, and extract rejects an Any whose TypeCode differs with BAD_TYPECODE. read and
 * write put object references on a stream, and read narrows what it reads into a stub.
 */
package org.omg.CosTSPortability;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class TSIdentificationHelper {

    /**
     * Cached TypeCode, null until the first type() call creates it.
     */
    private static TypeCode _type;

    public static TSIdentification extract(final Any any) {
        if (!any.type().equal(type())) throw new BAD_TYPECODE();
        return read(any.create_input_stream());
    }
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static String id() {
        return "IDL:omg.org/CosTSPortability/TSIdentification:1.0";
    }
    public static void insert(Any any, TSIdentification val) {
        OutputStream out = any.create_output_stream();
        write(out,val);
        any.read_value(out.create_input_stream(),type());
    }
    public static TSIdentification narrow(org.omg.CORBA.Object obj) {
        return narrow(obj,false);
    }
    /**
     * Returns null for a null object, or for one whose remote _is_a(id()) check fails, and returns
     * a local TSIdentification as it is. Any other object gets a new _st_TSIdentification stub
     * that takes over its delegate, so calls on the stub go through the same binding. read passes
     * is_a as true and so skips the remote check.
     */
    private static TSIdentification narrow(org.omg.CORBA.Object obj, boolean is_a) {
        if (obj == null) return null;
        if (obj instanceof TSIdentification) return (TSIdentification)obj;
        if (!is_a) {
            if (!obj._is_a(id())) return null;
        }
        _st_TSIdentification result = new _st_TSIdentification();
        ((org.omg.CORBA.portable.ObjectImpl)result)._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
        ((org.omg.CORBA.portable.ObjectImpl)result._this())._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
        return result._this();
    }
    public static TSIdentification read(final InputStream _in) {
        return narrow(_in.read_Object(),true);
    }
    public static TypeCode type() {
        if (_type == null) {
            _type = _orb().create_interface_tc(id(),"TSIdentification");
        }
        return _type;
    }
    public static void write(final OutputStream _out, TSIdentification val) {
        _out.write_Object(val);
    }
}
