// Stand-in for the Aurora Java compiler's missing-class exception.
package oracle.aurora.ncomp.java;

public class ClassNotFound extends Exception {
    public Identifier name;

    public ClassNotFound(Identifier name) {
        super(name.toString());
        this.name = name;
    }
}
