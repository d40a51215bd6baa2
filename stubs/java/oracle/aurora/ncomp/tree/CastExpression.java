// Stand-in for the Aurora Java compiler's node: (type) value.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class CastExpression extends Expression {
    final Expression type, value;

    public CastExpression(int where, Expression type, Expression value) {
        this.type = type;
        this.value = value;
    }

    public void print(SourcePrintStream out) {
        out.print("(");
        type.print(out);
        out.print(") ");
        value.print(out);
    }
}
