// Stand-in for the Aurora Java compiler's class types.
package oracle.aurora.ncomp.java;

public class ClassType extends Type {
    final Identifier className;

    ClassType(Identifier className) {
        super("L" + className.toString().replace('.', '/') + ";", className.toString());
        this.className = className;
    }

    public Identifier getClassName() {
        return className;
    }
}
