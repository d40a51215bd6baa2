// Stand-in for the Aurora Java compiler's expression nodes.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public abstract class Expression implements Syntax {
    /** Prints expressions separated by commas. */
    static void print(SourcePrintStream out, Expression[] list) {
        for (int i = 0; i < list.length; i++) {
            if (i > 0)
                out.print(", ");
            list[i].print(out);
        }
    }
}
