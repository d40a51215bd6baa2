/*
 * Each test writes values to a stream built by out, reads them back through in, and checks the
 * exact bytes or the offsets where alignment and byte order leave them.
 */
package com.valrovio.vbroker.orb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;

/** CDR marshalling rules of the GIOP streams, checked on streams made without an ORB. */
public class CdrTest {
    /**
     * byteOrder(true) selects little-endian, as the first test's reversed bytes show.
     */
    private static GiopOutputStream out(boolean littleEndian) {
        GiopOutputStream out = new CaffeineOutputStream();
        out.byteOrder(littleEndian);
        return out;
    }

    /**
     * The input stream reads back the bytes written so far, from offset 0.
     */
    private static GiopInputStream in(GiopOutputStream out) { return (GiopInputStream) out.create_input_stream(); }

    @Test
    public void bothByteOrdersReadBackAndSwapBytes() {
        GiopOutputStream big = out(false), little = out(true);
        for (GiopOutputStream o : new GiopOutputStream[] { big, little }) {
            o.write_long(0x01020304); o.write_short((short) -2); o.write_longlong(0x0102030405060708L); o.write_double(2.5);
        }
        byte[] b = big.toByteArray(), l = little.toByteArray();
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Arrays.copyOfRange(b, 0, 4));
        assertArrayEquals(new byte[] { 4, 3, 2, 1 }, Arrays.copyOfRange(l, 0, 4));
        // each value sits at the same offset in both, its bytes reversed
        for (int[] f : new int[][] { { 0, 4 }, { 4, 2 }, { 8, 8 }, { 16, 8 } })
            for (int i = 0; i < f[1]; i++) assertEquals(b[f[0] + i], l[f[0] + f[1] - 1 - i]);
        for (GiopOutputStream o : new GiopOutputStream[] { big, little }) {
            GiopInputStream in = in(o);
            assertEquals(0x01020304, in.read_long());
            assertEquals((short) -2, in.read_short());
            assertEquals(0x0102030405060708L, in.read_longlong());
            assertEquals(2.5, in.read_double(), 0);
            assertEquals(24, in.offset());
        }
    }

    @Test
    public void alignmentPadsFromTheStartOfTheBuffer() {
        GiopOutputStream o = out(false);
        o.write_octet((byte) 7); o.write_long(9);
        // The long aligns to 4, so three zero bytes follow the octet, then 9 in big-endian order.
        assertArrayEquals(new byte[] { 7, 0, 0, 0, 0, 0, 0, 9 }, o.toByteArray());
        o = out(true);
        o.write_octet((byte) 7); o.write_double(1.0);
        // The double aligns to 8: one octet, seven pad bytes and eight data bytes make 16.
        assertEquals(16, o.offset());
        GiopInputStream in = in(o);
        assertEquals(7, in.read_octet());
        assertEquals(1.0, in.read_double(), 0);
    }

    @Test
    public void stringLengthCountsTheNul() {
        GiopOutputStream o = out(false);
        o.write_string("hi");
        // Length 3 is two characters plus the terminating NUL.
        assertArrayEquals(new byte[] { 0, 0, 0, 3, 'h', 'i', 0 }, o.toByteArray());
        o.write_wstring("\u00e9t\u00e9");
        GiopInputStream in = in(o);
        assertEquals("hi", in.read_string());
        assertEquals("\u00e9t\u00e9", in.read_wstring());
        // Equal offsets show the reader consumed the wstring's length prefix and characters
        // exactly as written.
        assertEquals(o.offset(), in.offset());
    }

    @Test
    public void encapsulationStartsWithItsByteOrder() {
        org.omg.CORBA.TypeCode tc = new TypeCodeImpl().init_struct("IDL:T:1.0", "T",
            new StructMember[] { new StructMember("a", new TypeCodeImpl().init_primitive(TCKind.tk_long), null) });
        for (boolean little : new boolean[] { false, true }) {
            GiopOutputStream o = out(little);
            o.write_TypeCode(tc);
            byte[] b = o.toByteArray();
            assertEquals(little ? 1 : 0, b[8]); // kind, encapsulation length, then the byte-order octet
            GiopInputStream in = in(o);
            assertTrue(tc.equal(in.read_TypeCode()));
            // The whole buffer is consumed, so the encapsulation's length matched its contents.
            assertEquals(b.length, in.offset());
        }
    }
}
