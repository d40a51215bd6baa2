// Stand-in for the Aurora Java compiler's method types: return and argument types.
package oracle.aurora.ncomp.java;

public class MethodType extends Type {
    final Type returnType;
    final Type[] argumentTypes;

    MethodType(Type returnType, Type[] argumentTypes) {
        super(signature(returnType, argumentTypes), returnType.name + "()");
        this.returnType = returnType;
        this.argumentTypes = argumentTypes.clone();
    }

    static String signature(Type returnType, Type[] argumentTypes) {
        StringBuilder sb = new StringBuilder("(");
        for (Type t : argumentTypes)
            sb.append(t.signature);
        return sb.append(')').append(returnType.signature).toString();
    }

    public Type getReturnType() {
        return returnType;
    }

    public Type[] getArgumentTypes() {
        return argumentTypes.clone();
    }
}
