// Stand-in for the Aurora Java compiler's members read from a class file.
package oracle.aurora.ncomp.java;

public class BinaryField extends FieldDefinition {
    BinaryField(int modifiers, Type type, Identifier name, Identifier[] exceptions) {
        super(modifiers, type, name, exceptions);
    }
}
