// Stand-in for the Aurora Java compiler's node: an int literal.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class IntExpression extends Expression {
    final int value;

    public IntExpression(int value) {
        this.value = value;
    }

    public void print(SourcePrintStream out) {
        out.print(String.valueOf(value));
    }
}
