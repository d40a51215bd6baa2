// Stand-in for the Aurora Java compiler's statement nodes: each prints itself from the current position.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public abstract class Statement implements Syntax {
    public Statement(int where) {
    }

    /** Prints s as a block: braces are added around any other statement. */
    static void printBlock(SourcePrintStream out, Statement s) {
        if (s instanceof CompoundStatement)
            s.print(out);
        else
            new CompoundStatement(0, new Statement[] {s}).print(out);
    }
}
