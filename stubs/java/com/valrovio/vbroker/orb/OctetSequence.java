// Stand-in for the embedded ORB's octet-sequence value (object keys and ids): marshalled as IDL sequence<octet>, compared by content.
package com.valrovio.vbroker.orb;

import java.util.Arrays;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class OctetSequence
{
    private final byte[] _bytes;

    public OctetSequence(byte[] bytes) { _bytes = bytes; }

    public OctetSequence(InputStream in) {
        _bytes = new byte[in.read_ulong()];
        in.read_octet_array(_bytes, 0, _bytes.length);
    }

    public byte[] toBytes() { return _bytes; }
    public int length() { return _bytes.length; }

    public void write(OutputStream out) {
        out.write_ulong(_bytes.length);
        out.write_octet_array(_bytes, 0, _bytes.length);
    }

    public boolean equals(Object o) { return o instanceof OctetSequence && Arrays.equals(_bytes, ((OctetSequence) o)._bytes); }
    public int hashCode() { return Arrays.hashCode(_bytes); }

    public String toString() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < _bytes.length; i++) b.append(Character.forDigit((_bytes[i] >> 4) & 15, 16)).append(Character.forDigit(_bytes[i] & 15, 16));
        return b.toString();
    }
}
