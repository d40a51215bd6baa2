// Stand-in for the Aurora Java compiler's node: operand--.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class PostDecExpression extends Expression {
    final Expression operand;

    public PostDecExpression(int where, Expression operand) {
        this.operand = operand;
    }

    public void print(SourcePrintStream out) {
        operand.print(out);
        out.print("--");
    }
}
