// Stand-in for the embedded ORB's Any (ORB._className, Class_Any): a TypeCode and the value marshalled big-endian from offset 0; values move between streams by walking the TypeCode.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IORHelper;

import java.io.Serializable;
import java.util.Arrays;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public class AnyImpl extends Any implements OrbObject
{
    private ORB _orb;
    private org.omg.CORBA.TypeCode _type = new TypeCodeImpl().init_primitive(TCKind.tk_null);
    private GiopOutputStream _value = stream(null);
    private Streamable _streamable;

    public void init(ORB orb, Object[] args) { _orb = orb; _value._orb = orb; }

    private static GiopOutputStream stream(ORB orb) {
        GiopOutputStream out = new CaffeineOutputStream();
        out._orb = orb;
        return out;
    }

    public org.omg.CORBA.TypeCode type() { return _type; }
    public void type(org.omg.CORBA.TypeCode type) { _type = type; _value = stream(_orb); _streamable = null; }

    public boolean equal(Any that) { return _type.equal(that.type()) && Arrays.equals(marshal(this), marshal(that)); }

    private byte[] marshal(Any any) {
        GiopOutputStream out = stream(_orb);
        any.write_value(out);
        return out.toByteArray();
    }

    public void read_value(InputStream in, org.omg.CORBA.TypeCode type) { type(type); copy(type, in, _value); }
    public void write_value(OutputStream out) { copy(_type, create_input_stream(), out); }
    public OutputStream create_output_stream() { return stream(_orb); }
    public InputStream create_input_stream() { return _value.create_input_stream(); }

    private GiopOutputStream put(TCKind kind) { type(new TypeCodeImpl().init_primitive(kind)); return _value; }

    private InputStream get(int kind) {
        if (_type.kind().value() != kind) throw new BAD_OPERATION("Any holds kind " + _type.kind().value() + ", not " + kind);
        return create_input_stream();
    }

    public void insert_short(short v) { put(TCKind.tk_short).write_short(v); }
    public void insert_ushort(short v) { put(TCKind.tk_ushort).write_ushort(v); }
    public void insert_long(int v) { put(TCKind.tk_long).write_long(v); }
    public void insert_ulong(int v) { put(TCKind.tk_ulong).write_ulong(v); }
    public void insert_longlong(long v) { put(TCKind.tk_longlong).write_longlong(v); }
    public void insert_ulonglong(long v) { put(TCKind.tk_ulonglong).write_ulonglong(v); }
    public void insert_float(float v) { put(TCKind.tk_float).write_float(v); }
    public void insert_double(double v) { put(TCKind.tk_double).write_double(v); }
    public void insert_boolean(boolean v) { put(TCKind.tk_boolean).write_boolean(v); }
    public void insert_char(char v) { put(TCKind.tk_char).write_char(v); }
    public void insert_wchar(char v) { put(TCKind.tk_wchar).write_wchar(v); }
    public void insert_octet(byte v) { put(TCKind.tk_octet).write_octet(v); }
    public void insert_any(Any v) { put(TCKind.tk_any).write_any(v); }
    public void insert_TypeCode(org.omg.CORBA.TypeCode v) { put(TCKind.tk_TypeCode).write_TypeCode(v); }
    public void insert_Principal(Principal v) { put(TCKind.tk_Principal).write_Principal(v); }
    public void insert_string(String v) { type(new TypeCodeImpl().init_string(0)); _value.write_string(v); }
    public void insert_wstring(String v) { type(new TypeCodeImpl().init_wstring(0)); _value.write_wstring(v); }
    public void insert_Object(org.omg.CORBA.Object v) { insert_Object(v, new TypeCodeImpl().init_interface(ORB.OBJECT_ID, "Object")); }
    public void insert_Object(org.omg.CORBA.Object v, org.omg.CORBA.TypeCode type) { type(type); _value.write_Object(v); }
    public void insert_Streamable(Streamable v) { type(v._type()); v._write(_value); _streamable = v; }
    public void insert_Value(Serializable v) { throw new NO_IMPLEMENT("valuetypes are not supported"); }
    public void insert_Value(Serializable v, org.omg.CORBA.TypeCode type) { throw new NO_IMPLEMENT("valuetypes are not supported"); }

    public short extract_short() { return get(TCKind._tk_short).read_short(); }
    public short extract_ushort() { return get(TCKind._tk_ushort).read_ushort(); }
    public int extract_long() { return get(TCKind._tk_long).read_long(); }
    public int extract_ulong() { return get(TCKind._tk_ulong).read_ulong(); }
    public long extract_longlong() { return get(TCKind._tk_longlong).read_longlong(); }
    public long extract_ulonglong() { return get(TCKind._tk_ulonglong).read_ulonglong(); }
    public float extract_float() { return get(TCKind._tk_float).read_float(); }
    public double extract_double() { return get(TCKind._tk_double).read_double(); }
    public boolean extract_boolean() { return get(TCKind._tk_boolean).read_boolean(); }
    public char extract_char() { return get(TCKind._tk_char).read_char(); }
    public char extract_wchar() { return get(TCKind._tk_wchar).read_wchar(); }
    public byte extract_octet() { return get(TCKind._tk_octet).read_octet(); }
    public Any extract_any() { return get(TCKind._tk_any).read_any(); }
    public org.omg.CORBA.TypeCode extract_TypeCode() { return get(TCKind._tk_TypeCode).read_TypeCode(); }
    public Principal extract_Principal() { return get(TCKind._tk_Principal).read_Principal(); }
    public String extract_string() { return get(TCKind._tk_string).read_string(); }
    public String extract_wstring() { return get(TCKind._tk_wstring).read_wstring(); }
    public org.omg.CORBA.Object extract_Object() { return get(TCKind._tk_objref).read_Object(); }
    public Streamable extract_Streamable() { if (_streamable == null) throw new BAD_INV_ORDER("No Streamable inserted"); return _streamable; }
    public Serializable extract_Value() { throw new NO_IMPLEMENT("valuetypes are not supported"); }

    /** Moves one value of the given type from in to out, re-marshalling it so the alignment of out applies. */
    static void copy(org.omg.CORBA.TypeCode tc, InputStream in, OutputStream out) {
        try {
            switch (tc.kind().value()) {
            case TCKind._tk_null: case TCKind._tk_void: return;
            case TCKind._tk_short: case TCKind._tk_ushort: case TCKind._tk_wchar: out.write_short(in.read_short()); return;
            case TCKind._tk_long: case TCKind._tk_ulong: case TCKind._tk_enum: out.write_long(in.read_long()); return;
            case TCKind._tk_longlong: case TCKind._tk_ulonglong: out.write_longlong(in.read_longlong()); return;
            case TCKind._tk_float: out.write_float(in.read_float()); return;
            case TCKind._tk_double: out.write_double(in.read_double()); return;
            case TCKind._tk_boolean: case TCKind._tk_char: case TCKind._tk_octet: out.write_octet(in.read_octet()); return;
            case TCKind._tk_any: out.write_any(in.read_any()); return;
            case TCKind._tk_TypeCode: out.write_TypeCode(in.read_TypeCode()); return;
            case TCKind._tk_objref: IORHelper.write(out, IORHelper.read(in)); return;
            case TCKind._tk_string: out.write_string(in.read_string()); return;
            case TCKind._tk_wstring: out.write_wstring(in.read_wstring()); return;
            case TCKind._tk_alias: copy(tc.content_type(), in, out); return;
            case TCKind._tk_Principal: case TCKind._tk_sequence: {
                int n = in.read_ulong();
                out.write_ulong(n);
                if (tc.kind().value() == TCKind._tk_Principal || tc.content_type().kind().value() == TCKind._tk_octet) {
                    byte[] b = new byte[n];
                    in.read_octet_array(b, 0, n);
                    out.write_octet_array(b, 0, n);
                } else {
                    for (int i = 0; i < n; i++) copy(tc.content_type(), in, out);
                }
                return;
            }
            case TCKind._tk_array:
                for (int i = 0; i < tc.length(); i++) copy(tc.content_type(), in, out);
                return;
            case TCKind._tk_except:
                out.write_string(in.read_string());
                // fall through
            case TCKind._tk_struct:
                for (int i = 0; i < tc.member_count(); i++) copy(tc.member_type(i), in, out);
                return;
            case TCKind._tk_union: {
                AnyImpl d = new AnyImpl();
                d.read_value(in, tc.discriminator_type());
                d.write_value(out);
                int member = tc.default_index();
                for (int i = 0; i < tc.member_count(); i++) {
                    if (i != tc.default_index() && Arrays.equals(d.marshal(d), d.marshal(tc.member_label(i)))) { member = i; break; }
                }
                if (member >= 0) copy(tc.member_type(member), in, out);
                return;
            }
            default:
                throw new MARSHAL("Cannot marshal a value of TypeCode kind " + tc.kind().value());
            }
        } catch (BadKind e) {
            throw new MARSHAL(e.toString());
        } catch (Bounds e) {
            throw new MARSHAL(e.toString());
        }
    }

    /** The value as text: numbers and strings as such, enums by label, structs and exceptions as name{member=value,...}. */
    public String toString() {
        StringBuffer text = new StringBuffer();
        try {
            print(_type, create_input_stream(), text);
        } catch (Exception e) {
            text.append("?");
        }
        return text.toString();
    }

    private static void print(org.omg.CORBA.TypeCode tc, InputStream in, StringBuffer text) throws BadKind, Bounds {
        switch (tc.kind().value()) {
        case TCKind._tk_enum: text.append(tc.member_name(in.read_long())); return;
        case TCKind._tk_alias: print(tc.content_type(), in, text); return;
        case TCKind._tk_string: text.append(in.read_string()); return;
        case TCKind._tk_wstring: text.append(in.read_wstring()); return;
        case TCKind._tk_boolean: text.append(in.read_boolean()); return;
        case TCKind._tk_short: text.append(in.read_short()); return;
        case TCKind._tk_ushort: text.append(in.read_ushort() & 0xffff); return;
        case TCKind._tk_long: text.append(in.read_long()); return;
        case TCKind._tk_ulong: text.append(in.read_ulong() & 0xffffffffL); return;
        case TCKind._tk_longlong: case TCKind._tk_ulonglong: text.append(in.read_longlong()); return;
        case TCKind._tk_float: text.append(in.read_float()); return;
        case TCKind._tk_double: text.append(in.read_double()); return;
        case TCKind._tk_char: text.append(in.read_char()); return;
        case TCKind._tk_wchar: text.append(in.read_wchar()); return;
        case TCKind._tk_octet: text.append(in.read_octet()); return;
        case TCKind._tk_except:
            in.read_string();
            // fall through
        case TCKind._tk_struct:
            text.append(tc.name()).append("{");
            for (int i = 0; i < tc.member_count(); i++) {
                text.append(i > 0 ? "," : "").append(tc.member_name(i)).append("=");
                print(tc.member_type(i), in, text);
            }
            text.append("}");
            return;
        default: {
            GiopOutputStream skip = stream(null);
            copy(tc, in, skip);
            text.append("<").append(tc.kind().value()).append(">");
        }
        }
    }
}
