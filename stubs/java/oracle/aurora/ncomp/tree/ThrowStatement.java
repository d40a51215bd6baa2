// Stand-in for the Aurora Java compiler's node: throw value;
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class ThrowStatement extends Statement {
    final Expression value;

    public ThrowStatement(int where, Expression value) {
        super(where);
        this.value = value;
    }

    public void print(SourcePrintStream out) {
        out.print("throw");
        if (value != null) {
            out.print(" ");
            value.print(out);
        }
        out.print(";");
    }
}
