// Stand-in for the Aurora Java compiler's classes read from class files: supertypes, members, their types and exceptions.
package oracle.aurora.ncomp.java;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BinaryClass extends ClassDefinition {
    BinaryClass(ClassDeclaration declaration, int modifiers, ClassDeclaration superClass, ClassDeclaration[] interfaces) {
        super(declaration, modifiers, superClass, interfaces);
    }

    /** Reads a class file. */
    public static BinaryClass load(Environment env, InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        if (in.readInt() != 0xCAFEBABE)
            throw new IOException("not a class file");
        in.readInt();
        int n = in.readUnsignedShort();
        String[] utf = new String[n];
        int[] ref = new int[n];
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
            case 1: utf[i] = in.readUTF(); break;
            case 7: ref[i] = in.readUnsignedShort(); break;                 // Class: its name
            case 8: case 16: case 19: case 20: in.readUnsignedShort(); break;
            case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.readInt(); break;
            case 5: case 6: in.readLong(); i++; break;
            case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
            default: throw new IOException("bad constant pool tag " + tag);
            }
        }
        int modifiers = in.readUnsignedShort();
        ClassDeclaration self = env.getClassDeclaration(className(utf, ref, in.readUnsignedShort()));
        int superIndex = in.readUnsignedShort();
        ClassDeclaration[] interfaces = new ClassDeclaration[in.readUnsignedShort()];
        for (int i = 0; i < interfaces.length; i++)
            interfaces[i] = env.getClassDeclaration(className(utf, ref, in.readUnsignedShort()));
        BinaryClass c = new BinaryClass(self, modifiers,
            superIndex == 0 ? null : env.getClassDeclaration(className(utf, ref, superIndex)), interfaces);
        for (int kind = 0; kind < 2; kind++)
            for (int m = in.readUnsignedShort(); m > 0; m--) {
                int access = in.readUnsignedShort();
                Identifier name = Identifier.lookup(utf[in.readUnsignedShort()]);
                Type type = Type.tType(utf[in.readUnsignedShort()]);
                Identifier[] exceptions = null;
                for (int a = in.readUnsignedShort(); a > 0; a--) {
                    String attribute = utf[in.readUnsignedShort()];
                    int length = in.readInt();
                    if (attribute.equals("Exceptions")) {
                        exceptions = new Identifier[in.readUnsignedShort()];
                        for (int e = 0; e < exceptions.length; e++)
                            exceptions[e] = className(utf, ref, in.readUnsignedShort());
                    } else
                        in.readFully(new byte[length]);
                }
                if ((access & 0x1000) == 0)                                  // not synthetic
                    c.addMember(new BinaryField(access, type, name, exceptions));
            }
        return c;
    }

    static Identifier className(String[] utf, int[] ref, int index) {
        return Identifier.lookup(utf[ref[index]].replace('/', '.'));
    }
}
