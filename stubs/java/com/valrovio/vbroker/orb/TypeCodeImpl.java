// Stand-in for the embedded ORB's TypeCode (ORB._className, Class_TypeCode): the CORBA TypeCode queries, equality, and CDR marshalling with complex parameters in encapsulations.
package com.valrovio.vbroker.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;

public class TypeCodeImpl extends TypeCode
{
    private int _kind;
    private String _id = "";
    private String _name = "";
    private String[] _memberNames = new String[0];
    private org.omg.CORBA.TypeCode[] _memberTypes = new org.omg.CORBA.TypeCode[0];
    private Any[] _labels = new Any[0];
    private org.omg.CORBA.TypeCode _discriminator;
    private org.omg.CORBA.TypeCode _content;
    private int _length;
    private int _default = -1;

    public TypeCodeImpl() { }

    private TypeCodeImpl named(int kind, String id, String name) { _kind = kind; _id = id == null ? "" : id; _name = name == null ? "" : name; return this; }

    private TypeCodeImpl members(StructMember[] m) {
        _memberNames = new String[m.length];
        _memberTypes = new org.omg.CORBA.TypeCode[m.length];
        for (int i = 0; i < m.length; i++) { _memberNames[i] = m[i].name; _memberTypes[i] = m[i].type; }
        return this;
    }

    public org.omg.CORBA.TypeCode init_primitive(TCKind kind) { _kind = kind.value(); return this; }
    public org.omg.CORBA.TypeCode init_string(int bound) { _kind = TCKind._tk_string; _length = bound; return this; }
    public org.omg.CORBA.TypeCode init_wstring(int bound) { _kind = TCKind._tk_wstring; _length = bound; return this; }
    public org.omg.CORBA.TypeCode init_interface(String id, String name) { return named(TCKind._tk_objref, id, name); }
    public org.omg.CORBA.TypeCode init_struct(String id, String name, StructMember[] m) { return named(TCKind._tk_struct, id, name).members(m); }
    public org.omg.CORBA.TypeCode init_except(String id, String name, StructMember[] m) { return named(TCKind._tk_except, id, name).members(m); }
    public org.omg.CORBA.TypeCode init_estruct(String id, String name, org.omg.CORBA.TypeCode base, StructMember[] m) { throw new NO_IMPLEMENT("estruct TypeCodes are not supported"); }
    /**
     * Recursive sequence TypeCodes are refused here with NO_IMPLEMENT. CORBA defines them as a
     * sequence whose element type points back, by offset, to an enclosing struct or union.
     */
    public org.omg.CORBA.TypeCode init_recursive_sequence(int bound, int offset) { throw new NO_IMPLEMENT("recursive TypeCodes are not supported"); }
    public org.omg.CORBA.TypeCode init_enum(String id, String name, String[] m) { named(TCKind._tk_enum, id, name)._memberNames = m; return this; }
    public org.omg.CORBA.TypeCode init_alias(String id, String name, org.omg.CORBA.TypeCode original) { named(TCKind._tk_alias, id, name)._content = original; return this; }
    public org.omg.CORBA.TypeCode init_sequence(org.omg.CORBA.TypeCode element, int bound) { _kind = TCKind._tk_sequence; _content = element; _length = bound; return this; }
    public org.omg.CORBA.TypeCode init_array(org.omg.CORBA.TypeCode element, int length) { _kind = TCKind._tk_array; _content = element; _length = length; return this; }

    /** The default member is the one labelled with the octet 0. */
    public org.omg.CORBA.TypeCode init_union(String id, String name, org.omg.CORBA.TypeCode discriminator, UnionMember[] m) {
        named(TCKind._tk_union, id, name)._discriminator = discriminator;
        _memberNames = new String[m.length];
        _memberTypes = new org.omg.CORBA.TypeCode[m.length];
        _labels = new Any[m.length];
        for (int i = 0; i < m.length; i++) {
            _memberNames[i] = m[i].name; _memberTypes[i] = m[i].type; _labels[i] = m[i].label;
            if (m[i].label.type().kind().value() == TCKind._tk_octet) _default = i;
        }
        return this;
    }

    /** The kinds DynBasic handles (see ORB.create_dyn). */
    public static boolean check_basic_type(org.omg.CORBA.TypeCode tc) {
        switch (tc.kind().value()) {
        case TCKind._tk_null: case TCKind._tk_void: case TCKind._tk_short: case TCKind._tk_long: case TCKind._tk_ushort:
        case TCKind._tk_ulong: case TCKind._tk_float: case TCKind._tk_double: case TCKind._tk_boolean: case TCKind._tk_char:
        case TCKind._tk_octet: case TCKind._tk_any: case TCKind._tk_TypeCode: case TCKind._tk_longlong: case TCKind._tk_ulonglong:
        case TCKind._tk_wchar: case TCKind._tk_wstring: case TCKind._tk_objref: case TCKind._tk_string: case TCKind._tk_Principal:
            return true;
        default:
            return false;
        }
    }

    private static boolean hasId(int kind) {
        return kind == TCKind._tk_objref || kind == TCKind._tk_struct || kind == TCKind._tk_union || kind == TCKind._tk_enum
            || kind == TCKind._tk_alias || kind == TCKind._tk_except;
    }

    private void need(boolean ok) throws BadKind { if (!ok) throw new BadKind(); }
    private void need(boolean ok, int index) throws BadKind, Bounds { need(ok); if (index < 0 || index >= _memberNames.length) throw new Bounds(); }
    private boolean structured() { return _kind == TCKind._tk_struct || _kind == TCKind._tk_except || _kind == TCKind._tk_union; }

    public TCKind kind() { return TCKind.from_int(_kind); }
    public String id() throws BadKind { need(hasId(_kind)); return _id; }
    public String name() throws BadKind { need(hasId(_kind)); return _name; }
    public int member_count() throws BadKind { need(structured() || _kind == TCKind._tk_enum); return _memberNames.length; }
    public String member_name(int i) throws BadKind, Bounds { need(structured() || _kind == TCKind._tk_enum, i); return _memberNames[i]; }
    public org.omg.CORBA.TypeCode member_type(int i) throws BadKind, Bounds { need(structured(), i); return _memberTypes[i]; }
    public Any member_label(int i) throws BadKind, Bounds { need(_kind == TCKind._tk_union, i); return _labels[i]; }
    public org.omg.CORBA.TypeCode discriminator_type() throws BadKind { need(_kind == TCKind._tk_union); return _discriminator; }
    public int default_index() throws BadKind { need(_kind == TCKind._tk_union); return _default; }
    public int length() throws BadKind {
        need(_kind == TCKind._tk_string || _kind == TCKind._tk_wstring || _kind == TCKind._tk_sequence || _kind == TCKind._tk_array);
        return _length;
    }
    public org.omg.CORBA.TypeCode content_type() throws BadKind {
        need(_kind == TCKind._tk_sequence || _kind == TCKind._tk_array || _kind == TCKind._tk_alias);
        return _content;
    }
    /**
     * These five always throw BadKind in this stub, because it holds no fixed or value-type
     * parameters. CORBA returns digits and scale for tk_fixed, and visibility, type modifier and
     * concrete base type for value types.
     */
    public short fixed_digits() throws BadKind { throw new BadKind(); }
    public short fixed_scale() throws BadKind { throw new BadKind(); }
    public short member_visibility(int i) throws BadKind { throw new BadKind(); }
    public short type_modifier() throws BadKind { throw new BadKind(); }
    public org.omg.CORBA.TypeCode concrete_base_type() throws BadKind { throw new BadKind(); }
    /**
     * This returns the same TypeCode unchanged, whereas CORBA's get_compact_typecode gives a
     * TypeCode with the optional name and member-name strings removed.
     */
    public org.omg.CORBA.TypeCode get_compact_typecode() { return this; }

    public boolean equal(org.omg.CORBA.TypeCode tc) { return same(tc, false); }

    /** Aliases are looked through; types with repository ids compare by id. */
    public boolean equivalent(org.omg.CORBA.TypeCode tc) { return same(tc, true); }

    private boolean same(org.omg.CORBA.TypeCode tc, boolean loose) {
        try {
            org.omg.CORBA.TypeCode a = this, b = tc;
            if (loose) { a = unalias(a); b = unalias(b); }
            if (a == b) return true;
            int kind = a.kind().value();
            if (kind != b.kind().value()) return false;
            if (hasId(kind)) {
                if (loose && a.id().length() > 0 && b.id().length() > 0) return a.id().equals(b.id());
                if (!a.id().equals(b.id()) || !a.name().equals(b.name())) return false;
            }
            switch (kind) {
            case TCKind._tk_string: case TCKind._tk_wstring:
                return a.length() == b.length();
            case TCKind._tk_sequence: case TCKind._tk_array:
                return a.length() == b.length() && same(a.content_type(), b.content_type(), loose);
            case TCKind._tk_alias:
                return same(a.content_type(), b.content_type(), loose);
            case TCKind._tk_union:
                if (!same(a.discriminator_type(), b.discriminator_type(), loose) || a.default_index() != b.default_index()) return false;
                // fall through
            case TCKind._tk_struct: case TCKind._tk_except: case TCKind._tk_enum:
                if (a.member_count() != b.member_count()) return false;
                for (int i = 0; i < a.member_count(); i++) {
                    if (!loose && !a.member_name(i).equals(b.member_name(i))) return false;
                    if (kind != TCKind._tk_enum && !same(a.member_type(i), b.member_type(i), loose)) return false;
                    if (kind == TCKind._tk_union && !a.member_label(i).equal(b.member_label(i))) return false;
                }
                return true;
            default:
                return true;
            }
        } catch (BadKind e) {
            return false;
        } catch (Bounds e) {
            return false;
        }
    }

    private static boolean same(org.omg.CORBA.TypeCode a, org.omg.CORBA.TypeCode b, boolean loose) { return loose ? a.equivalent(b) : a.equal(b); }

    static org.omg.CORBA.TypeCode unalias(org.omg.CORBA.TypeCode tc) throws BadKind {
        while (tc.kind().value() == TCKind._tk_alias) tc = tc.content_type();
        return tc;
    }

    public String toString() {
        try {
            return "TypeCode[" + kind().value() + (hasId(_kind) ? "," + _id : "") + "]";
        } catch (RuntimeException e) {
            return "TypeCode[" + _kind + "]";
        }
    }

    /** Kind, then the parameters: string bounds inline, everything else in an encapsulation of the stream's byte order. */
    static void write(GiopOutputStream out, org.omg.CORBA.TypeCode tc) {
        try {
            int kind = tc.kind().value();
            out.write_ulong(kind);
            if (kind == TCKind._tk_string || kind == TCKind._tk_wstring) { out.write_ulong(tc.length()); return; }
            if (!hasId(kind) && kind != TCKind._tk_sequence && kind != TCKind._tk_array) {
                // CDR also defines encodings for tk_fixed, value types, native and
                // abstract-interface kinds, and for an indirection back to a TypeCode already
                // written. This stub writes none of them; kinds after tk_wchar other than
                // tk_wstring end in MARSHAL instead.
                if (kind > TCKind._tk_wchar && kind != TCKind._tk_wstring) throw new MARSHAL("TypeCode kind not supported: " + kind);
                return;
            }
            GiopOutputStream e = new CaffeineOutputStream();
            e._orb = out._orb;
            e.byteOrder(out.byteOrder());
            e.write_boolean(out.byteOrder());
            if (hasId(kind)) { e.write_string(tc.id()); e.write_string(tc.name()); }
            switch (kind) {
            case TCKind._tk_struct: case TCKind._tk_except:
                e.write_ulong(tc.member_count());
                for (int i = 0; i < tc.member_count(); i++) { e.write_string(tc.member_name(i)); write(e, tc.member_type(i)); }
                break;
            case TCKind._tk_union:
                write(e, tc.discriminator_type());
                e.write_long(tc.default_index());
                e.write_ulong(tc.member_count());
                for (int i = 0; i < tc.member_count(); i++) {
                    if (i == tc.default_index()) writeZero(e, tc.discriminator_type()); else tc.member_label(i).write_value(e);
                    e.write_string(tc.member_name(i));
                    write(e, tc.member_type(i));
                }
                break;
            case TCKind._tk_enum:
                e.write_ulong(tc.member_count());
                for (int i = 0; i < tc.member_count(); i++) e.write_string(tc.member_name(i));
                break;
            case TCKind._tk_sequence: case TCKind._tk_array:
                write(e, tc.content_type());
                e.write_ulong(tc.length());
                break;
            case TCKind._tk_alias:
                write(e, tc.content_type());
                break;
            }
            out.write_octets(e.toByteArray());
        } catch (BadKind e) {
            throw new MARSHAL(e.toString());
        } catch (Bounds e) {
            throw new MARSHAL(e.toString());
        }
    }

    /** The default member's label: a zero of the discriminator type. */
    private static void writeZero(GiopOutputStream out, org.omg.CORBA.TypeCode tc) throws BadKind {
        switch (unalias(tc).kind().value()) {
        case TCKind._tk_short: case TCKind._tk_ushort: case TCKind._tk_wchar: out.write_short((short) 0); break;
        case TCKind._tk_longlong: case TCKind._tk_ulonglong: out.write_longlong(0); break;
        case TCKind._tk_boolean: case TCKind._tk_char: out.write_octet((byte) 0); break;
        default: out.write_long(0);
        }
    }

    static org.omg.CORBA.TypeCode read(GiopInputStream in) {
        TypeCodeImpl tc = new TypeCodeImpl();
        int kind = tc._kind = in.read_ulong();
        if (kind == TCKind._tk_string || kind == TCKind._tk_wstring) { tc._length = in.read_ulong(); return tc; }
        if (!hasId(kind) && kind != TCKind._tk_sequence && kind != TCKind._tk_array) {
            // An indirection to an earlier TypeCode, and fixed or value-type kinds, end here in
            // MARSHAL, although CDR decodes them. Any kind outside 0 to tk_wchar is rejected.
            if (kind < 0 || kind > TCKind._tk_wchar) throw new MARSHAL("TypeCode kind not supported: " + kind);
            return tc;
        }
        GiopInputStream e = new CaffeineInputStream();
        e.buffer(in._orb, in.read_octets());
        e.byteOrder(e.read_boolean());
        if (hasId(kind)) { tc._id = e.read_string(); tc._name = e.read_string(); }
        switch (kind) {
        case TCKind._tk_struct: case TCKind._tk_except:
            tc._memberNames = new String[e.read_ulong()];
            tc._memberTypes = new org.omg.CORBA.TypeCode[tc._memberNames.length];
            for (int i = 0; i < tc._memberNames.length; i++) { tc._memberNames[i] = e.read_string(); tc._memberTypes[i] = read(e); }
            break;
        case TCKind._tk_union:
            tc._discriminator = read(e);
            tc._default = e.read_long();
            tc._memberNames = new String[e.read_ulong()];
            tc._memberTypes = new org.omg.CORBA.TypeCode[tc._memberNames.length];
            tc._labels = new Any[tc._memberNames.length];
            for (int i = 0; i < tc._memberNames.length; i++) {
                AnyImpl label = new AnyImpl();
                label.init(in._orb, null);
                label.read_value(e, tc._discriminator);
                if (i == tc._default) label.insert_octet((byte) 0);
                tc._labels[i] = label;
                tc._memberNames[i] = e.read_string();
                tc._memberTypes[i] = read(e);
            }
            break;
        case TCKind._tk_enum:
            tc._memberNames = new String[e.read_ulong()];
            for (int i = 0; i < tc._memberNames.length; i++) tc._memberNames[i] = e.read_string();
            break;
        case TCKind._tk_sequence: case TCKind._tk_array:
            tc._content = read(e);
            tc._length = e.read_ulong();
            break;
        case TCKind._tk_alias:
            tc._content = read(e);
            break;
        }
        return tc;
    }
}
