// Stand-in for the Aurora Java compiler's node: while (condition) body.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class WhileStatement extends Statement {
    final Expression condition;
    final Statement body;

    public WhileStatement(int where, Expression condition, Statement body) {
        super(where);
        this.condition = condition;
        this.body = body;
    }

    public void print(SourcePrintStream out) {
        out.print("while (");
        condition.print(out);
        out.print(") ");
        printBlock(out, body);
    }
}
