// Stand-in for the Aurora Java compiler's class definitions: name, modifiers, superclass, interfaces, members.
package oracle.aurora.ncomp.java;

public class ClassDefinition {
    protected ClassDeclaration declaration, superClass;
    protected ClassDeclaration[] interfaces;
    protected int modifiers;
    FieldDefinition firstField, lastField;

    protected ClassDefinition(ClassDeclaration declaration, int modifiers, ClassDeclaration superClass,
            ClassDeclaration[] interfaces) {
        this.declaration = declaration;
        this.modifiers = modifiers;
        this.superClass = superClass;
        this.interfaces = interfaces == null ? new ClassDeclaration[0] : interfaces;
    }

    public Identifier getName() {
        return declaration.getName();
    }

    public FieldDefinition getFirstField() {
        return firstField;
    }

    public ClassDeclaration[] getInterfaces() {
        return interfaces;
    }

    public boolean isInterface() {
        return (modifiers & 0x200) != 0;
    }

    /** Appends a member. */
    protected void addMember(FieldDefinition f) {
        f.clazz = this;
        if (firstField == null)
            firstField = f;
        else
            lastField.nextField = f;
        lastField = f;
    }

    public String toString() {
        return (isInterface() ? "interface " : "class ") + getName();
    }
}
