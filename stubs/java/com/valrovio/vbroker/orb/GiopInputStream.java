// Stand-in for the embedded ORB's CDR input stream: GIOP 1.0/1.1 unmarshalling in either byte order, aligned from the start of the buffer (the message header or the encapsulation's byte-order octet).
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IORHelper;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.nio.charset.StandardCharsets;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Principal;
import org.omg.CORBA.portable.ObjectImpl;

public abstract class GiopInputStream extends org.omg.CORBA_2_3.portable.InputStream
{
    protected ORB _orb;
    protected byte[] _buf = new byte[0];
    protected int _offset;
    protected int _length;
    protected int _dataOffset;
    protected boolean _little;

    /** Reads bytes from offset 0, big-endian until byteOrder(boolean) says otherwise. */
    protected void buffer(ORB orb, byte[] bytes) {
        _orb = orb;
        _buf = bytes == null ? new byte[0] : bytes;
        _length = _buf.length;
        _offset = 0;
        _little = false;
    }

    public org.omg.CORBA.ORB orb() { return _orb; }

    /** false: big-endian, true: little-endian (the GIOP byte_order flag). */
    public boolean byteOrder() { return _little; }
    public void byteOrder(boolean littleEndian) { _little = littleEndian; }

    /** Read position, counted from the start of the buffer. */
    public int offset() { return _offset; }
    public void offset(int offset) { _offset = offset; }

    /** Where the body starts after the message and request/reply headers; set by whoever reads them. */
    public int dataOffset() { return _dataOffset; }
    public void dataOffset(int offset) { _dataOffset = offset; }

    public int length() { return _length; }
    public byte[] bytes() { return _buf; }

    private int get(int align, int size) {
        _offset += (align - _offset % align) % align;
        if (size < 0 || _offset + size > _length) throw new MARSHAL("Read past end of buffer: " + size + " octets at " + _offset + " of " + _length);
        _offset += size;
        return _offset - size;
    }

    private long num(int n) {
        int at = get(n, n);
        long v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (_buf[at + (_little ? n - 1 - i : i)] & 0xff);
        return v;
    }

    public byte read_octet() { return _buf[get(1, 1)]; }
    public boolean read_boolean() { return read_octet() != 0; }
    public char read_char() { return (char) (read_octet() & 0xff); }
    public char read_wchar() { return (char) num(2); }
    public short read_short() { return (short) num(2); }
    public short read_ushort() { return (short) num(2); }
    public int read_long() { return (int) num(4); }
    public int read_ulong() { return (int) num(4); }
    public long read_longlong() { return num(8); }
    public long read_ulonglong() { return num(8); }
    public float read_float() { return Float.intBitsToFloat((int) num(4)); }
    public double read_double() { return Double.longBitsToDouble(num(8)); }

    /** Length including the NUL; a length of 0 (written only in backward-compatible mode) is null. */
    public String read_string() {
        int len = read_ulong();
        if (len == 0) return null;
        int at = get(1, len);
        return new String(_buf, at, len - 1, StandardCharsets.ISO_8859_1);
    }

    public String read_wstring() {
        int len = read_ulong();
        if (len == 0) return "";
        if (len < 0 || 2L * len > _length - _offset + 1) throw new MARSHAL("Bad wstring length: " + len);
        char[] c = new char[len - 1];
        read_wchar_array(c, 0, c.length);
        read_wchar();
        return new String(c);
    }

    public void read_octet_array(byte[] v, int off, int len) { System.arraycopy(_buf, get(1, len), v, off, len); }
    public void read_boolean_array(boolean[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_boolean(); }
    public void read_char_array(char[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_char(); }
    public void read_wchar_array(char[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_wchar(); }
    public void read_short_array(short[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_short(); }
    public void read_ushort_array(short[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_ushort(); }
    public void read_long_array(int[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_long(); }
    public void read_ulong_array(int[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_ulong(); }
    public void read_longlong_array(long[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_longlong(); }
    public void read_ulonglong_array(long[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_ulonglong(); }
    public void read_float_array(float[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_float(); }
    public void read_double_array(double[] v, int off, int len) { for (int i = off; i < off + len; i++) v[i] = read_double(); }

    /** sequence<octet>: length then the octets. */
    public byte[] read_octets() {
        int len = read_ulong();
        if (len < 0 || len > _length - _offset) throw new MARSHAL("Bad sequence length: " + len);
        byte[] v = new byte[len];
        read_octet_array(v, 0, len);
        return v;
    }

    /** An IOR; the null reference (no profiles) reads as null. */
    public org.omg.CORBA.Object read_Object() { return _orb.iorToObject(IORHelper.read(this)); }

    /**
     * For a stub class, an object that already has the stub's interfaces (a local servant, a stub of
     * this ORB) is returned as is; otherwise the stub is instantiated over the reference's delegate.
     */
    public org.omg.CORBA.Object read_Object(Class type) {
        org.omg.CORBA.Object obj = read_Object();
        if (obj == null || type.isInstance(obj) || !ObjectImpl.class.isAssignableFrom(type)) return obj;
        Class[] interfaces = type.getInterfaces();
        int i = 0;
        while (i < interfaces.length && interfaces[i].isInstance(obj)) i++;
        if (i == interfaces.length) return obj;
        try {
            ObjectImpl stub = (ObjectImpl) type.newInstance();
            stub._set_delegate(((ObjectImpl) obj)._get_delegate());
            return stub;
        } catch (Exception e) {
            throw new MARSHAL(e.toString());
        }
    }

    public org.omg.CORBA.TypeCode read_TypeCode() { return TypeCodeImpl.read(this); }

    public Any read_any() {
        AnyImpl any = new AnyImpl();
        any.init(_orb, null);
        any.read_value(this, read_TypeCode());
        return any;
    }

    public Principal read_Principal() { return _orb.create_Principal(read_octets()); }

    /** A Java-serialized value carried as sequence<octet> (see GiopOutputStream.write_estruct); it must be a cls. */
    public Object read_estruct(String cls) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(read_octets())) {
                protected Class resolveClass(ObjectStreamClass desc) throws java.io.IOException, ClassNotFoundException {
                    ClassLoader loader = Thread.currentThread().getContextClassLoader();
                    try {
                        return loader == null ? super.resolveClass(desc) : Class.forName(desc.getName(), false, loader);
                    } catch (ClassNotFoundException e) {    // in a database session: a class of the current schema
                        try {
                            return oracle.aurora.rdbms.DbmsJava.classForNameAndSchema(desc.getName(), oracle.aurora.rdbms.Schema.currentSchema());
                        } catch (Exception | LinkageError x) {
                            throw e;
                        }
                    }
                }
            };
            Object value = in.readObject();
            if (value != null && !Class.forName(cls, false, value.getClass().getClassLoader()).isInstance(value))
                throw new MARSHAL("Expected " + cls + ", read " + value.getClass().getName());
            return value;
        } catch (MARSHAL e) {
            throw e;
        } catch (Exception e) {
            throw new MARSHAL(e.toString());
        }
    }
}
