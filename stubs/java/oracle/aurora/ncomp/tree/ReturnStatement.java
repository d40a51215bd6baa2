// Stand-in for the Aurora Java compiler's node: return value;
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class ReturnStatement extends Statement {
    final Expression value;

    public ReturnStatement(int where, Expression value) {
        super(where);
        this.value = value;
    }

    public void print(SourcePrintStream out) {
        out.print("return");
        if (value != null) {
            out.print(" ");
            value.print(out);
        }
        out.print(";");
    }
}
