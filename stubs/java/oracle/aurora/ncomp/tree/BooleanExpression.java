// Stand-in for the Aurora Java compiler's node: true or false.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class BooleanExpression extends Expression {
    final boolean value;

    public BooleanExpression(int where, boolean value) {
        this.value = value;
    }

    public void print(SourcePrintStream out) {
        out.print(String.valueOf(value));
    }
}
