// Stand-in for the Aurora Java compiler's node: super.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class SuperExpression extends Expression {
    public SuperExpression(int where) {
    }

    public void print(SourcePrintStream out) {
        out.print("super");
    }
}
