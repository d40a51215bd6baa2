// Stand-in for the Aurora Java compiler's member definitions (fields, methods, constructors).
package oracle.aurora.ncomp.java;

public class FieldDefinition {
    protected ClassDefinition clazz;
    protected int modifiers;
    protected Type type;
    protected Identifier name;
    protected Identifier[] exceptions;
    FieldDefinition nextField;

    protected FieldDefinition(int modifiers, Type type, Identifier name, Identifier[] exceptions) {
        this.modifiers = modifiers;
        this.type = type;
        this.name = name;
        this.exceptions = exceptions == null ? new Identifier[0] : exceptions;
    }

    public FieldDefinition getNextField() {
        return nextField;
    }

    public ClassDefinition getClassDefinition() {
        return clazz;
    }

    public Identifier getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    /** The qualified names of the exceptions a method declares. */
    public Identifier[] getExceptionNames(Environment env) {
        return exceptions.clone();
    }

    /** A method or constructor; not a static initializer. */
    public boolean isMethod() {
        return type instanceof MethodType && name != Constants.idClassInit;
    }

    public boolean isConstructor() {
        return name == Constants.idInit;
    }
}
