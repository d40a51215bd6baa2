// Stand-in for the Aurora Java compiler's array types.
package oracle.aurora.ncomp.java;

public class ArrayType extends Type {
    ArrayType(Type elementType) {
        super("[" + elementType.signature, elementType.name + "[]");
    }
}
