// Stand-in for the Aurora Java compiler's node: expression; with no expression it prints nothing.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class ExpressionStatement extends Statement {
    final Expression expression;

    public ExpressionStatement(int where, Expression expression) {
        super(where);
        this.expression = expression;
    }

    public void print(SourcePrintStream out) {
        if (expression != null) {
            expression.print(out);
            out.print(";");
        }
    }
}
