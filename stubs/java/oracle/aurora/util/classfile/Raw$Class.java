// Stand-in for the Aurora class file library: oracle.aurora.util.classfile.Raw$Class.
package oracle.aurora.util.classfile;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.aurora.util.tools.ToolException;

/**
 * A class file as read: the constant pool (tag, utf8 text and up to two
 * index/value operands per slot, slot 0 and the second slot of a long or
 * double left with tag 0), this_class and the field and method descriptors.
 */
public class Raw$Class {
    int[] tag, a, b;
    String[] utf;
    int thisClass;
    String[] fields, methods;

    /** A malformed file gives a ToolException, chaining any index error it caused. */
    public Raw$Class(InputStream is) throws IOException, ToolException {
        try {
            read(new DataInputStream(is));
        } catch (RuntimeException e) {
            throw new ToolException("class file format error", e);
        }
    }

    private void read(DataInputStream in) throws IOException, ToolException {
        if (in.readInt() != 0xCAFEBABE)
            throw new ToolException("bad magic number");
        in.readInt();                       // minor, major version
        int n = in.readUnsignedShort();
        tag = new int[n];
        a = new int[n];
        b = new int[n];
        utf = new String[n];
        for (int i = 1; i < n; i++) {
            int t = in.readUnsignedByte();
            tag[i] = t;
            switch (t) {
            case 1: utf[i] = in.readUTF(); break;                       // Utf8
            case 3: case 4: a[i] = in.readInt(); break;                 // Integer, Float
            case 5: case 6: in.readLong(); i++; break;                  // Long, Double: two slots
            case 7: case 8: case 16: case 19: case 20:                  // Class, String, MethodType, Module, Package
                a[i] = in.readUnsignedShort(); break;
            case 9: case 10: case 11: case 12: case 17: case 18:        // refs, NameAndType, Dynamic, InvokeDynamic
                a[i] = in.readUnsignedShort(); b[i] = in.readUnsignedShort(); break;
            case 15: a[i] = in.readUnsignedByte(); b[i] = in.readUnsignedShort(); break;   // MethodHandle
            default: throw new ToolException("bad constant pool tag " + t + " at " + i);
            }
        }
        in.readUnsignedShort();             // access flags
        thisClass = in.readUnsignedShort();
        in.readUnsignedShort();             // super class
        in.skipBytes(2 * in.readUnsignedShort());
        fields = members(in);
        methods = members(in);
    }

    private String[] members(DataInputStream in) throws IOException {
        String[] d = new String[in.readUnsignedShort()];
        for (int i = 0; i < d.length; i++) {
            in.readUnsignedShort();         // access flags
            in.readUnsignedShort();         // name
            d[i] = utf[in.readUnsignedShort()];
            for (int x = in.readUnsignedShort(); x > 0; x--) {
                in.readUnsignedShort();     // attribute name
                in.readFully(new byte[in.readInt()]);
            }
        }
        return d;
    }
}
