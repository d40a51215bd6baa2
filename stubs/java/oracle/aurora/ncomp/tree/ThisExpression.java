// Stand-in for the Aurora Java compiler's node: this.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class ThisExpression extends Expression {
    public ThisExpression(int where) {
    }

    public void print(SourcePrintStream out) {
        out.print("this");
    }
}
