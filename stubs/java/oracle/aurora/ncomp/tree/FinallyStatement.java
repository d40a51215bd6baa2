// Stand-in for the Aurora Java compiler's node: try body finally cleanup.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class FinallyStatement extends Statement {
    final Statement body, cleanup;

    public FinallyStatement(int where, Statement body, Statement cleanup) {
        super(where);
        this.body = body;
        this.cleanup = cleanup;
    }

    public void print(SourcePrintStream out) {
        out.print("try ");
        printBlock(out, body);
        out.print(" finally ");
        printBlock(out, cleanup);
    }
}
