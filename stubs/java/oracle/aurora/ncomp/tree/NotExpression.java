// Stand-in for the Aurora Java compiler's node: !operand.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class NotExpression extends Expression {
    final Expression operand;

    public NotExpression(int where, Expression operand) {
        this.operand = operand;
    }

    public void print(SourcePrintStream out) {
        out.print("!");
        operand.print(out);
    }
}
