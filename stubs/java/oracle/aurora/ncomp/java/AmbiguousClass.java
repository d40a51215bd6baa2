// Stand-in for the Aurora Java compiler's exception for a simple name imported from two classes.
package oracle.aurora.ncomp.java;

public class AmbiguousClass extends Exception {
    public AmbiguousClass(Identifier name1, Identifier name2) {
        super(name1 + " and " + name2);
    }
}
