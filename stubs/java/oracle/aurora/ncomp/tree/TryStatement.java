// Stand-in for the Aurora Java compiler's node: try body catch ... catch ...
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class TryStatement extends Statement {
    final Statement body;
    final Statement[] catches;

    public TryStatement(int where, Statement body, Statement[] catches) {
        super(where);
        this.body = body;
        this.catches = catches;
    }

    public void print(SourcePrintStream out) {
        out.print("try ");
        printBlock(out, body);
        for (Statement c : catches) {
            out.print(" ");
            c.print(out);
        }
    }
}
