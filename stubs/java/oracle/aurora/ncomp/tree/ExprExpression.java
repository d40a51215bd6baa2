// Stand-in for the Aurora Java compiler's node: (operand).
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class ExprExpression extends Expression {
    final Expression operand;

    public ExprExpression(int where, Expression operand) {
        this.operand = operand;
    }

    public void print(SourcePrintStream out) {
        out.print("(");
        operand.print(out);
        out.print(")");
    }
}
