// Stand-in for the Aurora Java compiler's node: null.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class NullExpression extends Expression {
    public NullExpression(int where) {
    }

    public void print(SourcePrintStream out) {
        out.print("null");
    }
}
