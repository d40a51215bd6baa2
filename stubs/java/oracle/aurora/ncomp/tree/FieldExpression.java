// Stand-in for the Aurora Java compiler's node: object.name (also a qualified name).
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

public class FieldExpression extends Expression {
    final Expression object;
    final Identifier name;

    public FieldExpression(int where, Expression object, Identifier name) {
        this.object = object;
        this.name = name;
    }

    public void print(SourcePrintStream out) {
        object.print(out);
        out.print("." + name);
    }
}
