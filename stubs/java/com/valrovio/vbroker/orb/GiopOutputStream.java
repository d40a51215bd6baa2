// Stand-in for the embedded ORB's CDR output stream: GIOP 1.0/1.1 marshalling in either byte order, aligned from the start of the buffer (the message header or the encapsulation's byte-order octet).
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IORHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.Principal;

public abstract class GiopOutputStream extends org.omg.CORBA_2_3.portable.OutputStream
{
    protected ORB _orb;
    protected byte[] _buf = new byte[256];
    protected int _offset;
    protected int _dataOffset;
    protected boolean _little;
    protected RequestHeader _request;

    public org.omg.CORBA.ORB orb() { return _orb; }

    /** false: big-endian, true: little-endian (the GIOP byte_order flag). */
    public boolean byteOrder() { return _little; }
    public void byteOrder(boolean littleEndian) { _little = littleEndian; }

    /** Write position, counted from the start of the buffer; setting it rewinds or skips. */
    public int offset() { return _offset; }
    public void offset(int offset) { if (offset > _buf.length) _buf = Arrays.copyOf(_buf, offset); _offset = offset; }

    /** Where the body starts after the message and reply headers; set by whoever writes them. */
    public int dataOffset() { return _dataOffset; }
    public void dataOffset(int offset) { _dataOffset = offset; }

    /** The request a reply stream answers. */
    public void request(RequestHeader request) { _request = request; }
    public RequestHeader request() { return _request; }

    /** The buffer itself (its length is the capacity); toByteArray() copies what is written. */
    public byte[] bytes() { return _buf; }
    public byte[] toByteArray() { return Arrays.copyOf(_buf, _offset); }

    /** A stream reading the bytes written so far from offset 0, in this byte order. */
    public org.omg.CORBA.portable.InputStream create_input_stream() {
        GiopInputStream in = new CaffeineInputStream();
        in.buffer(_orb, toByteArray());
        in.byteOrder(_little);
        return in;
    }

    private void put(int align, int size) {
        int pad = (align - _offset % align) % align;
        if (_offset + pad + size > _buf.length) _buf = Arrays.copyOf(_buf, Math.max(2 * _buf.length, _offset + pad + size));
        while (pad-- > 0) _buf[_offset++] = 0;
    }

    private void num(long v, int n) {
        put(n, n);
        for (int i = 0; i < n; i++) _buf[_offset + (_little ? i : n - 1 - i)] = (byte) (v >>> (8 * i));
        _offset += n;
    }

    public void write_octet(byte v) { put(1, 1); _buf[_offset++] = v; }
    public void write_boolean(boolean v) { write_octet((byte) (v ? 1 : 0)); }
    public void write_char(char v) { write_octet((byte) v); }
    public void write_wchar(char v) { num(v, 2); }
    public void write_short(short v) { num(v, 2); }
    public void write_ushort(short v) { num(v, 2); }
    public void write_long(int v) { num(v, 4); }
    public void write_ulong(int v) { num(v, 4); }
    public void write_longlong(long v) { num(v, 8); }
    public void write_ulonglong(long v) { num(v, 8); }
    public void write_float(float v) { num(Float.floatToIntBits(v), 4); }
    public void write_double(double v) { num(Double.doubleToLongBits(v), 8); }

    /** Length including the terminating NUL, then ISO 8859-1 octets and the NUL. */
    public void write_string(String s) {
        if (s == null) {
            if (_orb == null || !_orb.backwardCompatible) throw new BAD_PARAM(ORB.nullStringError);
            write_ulong(0);
            return;
        }
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        write_ulong(b.length + 1);
        write_octet_array(b, 0, b.length);
        write_octet((byte) 0);
    }

    /** GIOP 1.0/1.1 wide string: count of UTF-16 units including the NUL, then the units. */
    public void write_wstring(String s) {
        if (s == null) throw new BAD_PARAM(ORB.nullStringError);
        write_ulong(s.length() + 1);
        for (int i = 0; i < s.length(); i++) write_wchar(s.charAt(i));
        write_wchar((char) 0);
    }

    public void write_octet_array(byte[] v, int off, int len) { put(1, len); System.arraycopy(v, off, _buf, _offset, len); _offset += len; }
    public void write_boolean_array(boolean[] v, int off, int len) { for (int i = off; i < off + len; i++) write_boolean(v[i]); }
    public void write_char_array(char[] v, int off, int len) { for (int i = off; i < off + len; i++) write_char(v[i]); }
    public void write_wchar_array(char[] v, int off, int len) { for (int i = off; i < off + len; i++) write_wchar(v[i]); }
    public void write_short_array(short[] v, int off, int len) { for (int i = off; i < off + len; i++) write_short(v[i]); }
    public void write_ushort_array(short[] v, int off, int len) { for (int i = off; i < off + len; i++) write_ushort(v[i]); }
    public void write_long_array(int[] v, int off, int len) { for (int i = off; i < off + len; i++) write_long(v[i]); }
    public void write_ulong_array(int[] v, int off, int len) { for (int i = off; i < off + len; i++) write_ulong(v[i]); }
    public void write_longlong_array(long[] v, int off, int len) { for (int i = off; i < off + len; i++) write_longlong(v[i]); }
    public void write_ulonglong_array(long[] v, int off, int len) { for (int i = off; i < off + len; i++) write_ulonglong(v[i]); }
    public void write_float_array(float[] v, int off, int len) { for (int i = off; i < off + len; i++) write_float(v[i]); }
    public void write_double_array(double[] v, int off, int len) { for (int i = off; i < off + len; i++) write_double(v[i]); }

    /** sequence<octet>: length then the octets. */
    public void write_octets(byte[] v) { write_ulong(v.length); write_octet_array(v, 0, v.length); }

    /** The object's IOR; null writes the null reference (empty type id, no profiles). */
    public void write_Object(org.omg.CORBA.Object obj) {
        IORHelper.write(this, obj == null ? _orb.nullIor() : _orb.getDelegate(obj).ior(obj));
    }

    public void write_TypeCode(org.omg.CORBA.TypeCode tc) { TypeCodeImpl.write(this, tc); }

    public void write_any(Any any) { write_TypeCode(any.type()); any.write_value(this); }

    public void write_Principal(Principal p) { write_octets(p == null || p.name() == null ? new byte[0] : p.name()); }

    /** A Java-serialized value carried as sequence<octet>; read back by GiopInputStream.read_estruct. */
    public void write_estruct(Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write_octets(bytes.toByteArray());
        } catch (IOException e) {
            throw new MARSHAL(e.toString());
        }
    }
}
