// Stand-in for the Aurora Java compiler's constants: the names the generators use.
package oracle.aurora.ncomp.java;

public interface Constants {
    Identifier idInit = Identifier.lookup("<init>");
    Identifier idClassInit = Identifier.lookup("<clinit>");
}
