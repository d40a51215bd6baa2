// Stand-in for the Aurora Java compiler's node: if (condition) then [else otherwise].
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class IfStatement extends Statement {
    final Expression condition;
    final Statement then, otherwise;

    public IfStatement(int where, Expression condition, Statement then, Statement otherwise) {
        super(where);
        this.condition = condition;
        this.then = then;
        this.otherwise = otherwise;
    }

    public void print(SourcePrintStream out) {
        out.print("if (");
        condition.print(out);
        out.print(") ");
        printBlock(out, then);
        if (otherwise != null) {
            out.print(" else ");
            printBlock(out, otherwise);
        }
    }
}
