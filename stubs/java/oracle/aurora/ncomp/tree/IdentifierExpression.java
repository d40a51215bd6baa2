// Stand-in for the Aurora Java compiler's node: a name, simple or qualified.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.javac.SourcePrintStream;

public class IdentifierExpression extends Expression {
    final Identifier name;

    public IdentifierExpression(int where, Identifier name) {
        this.name = name;
    }

    public void print(SourcePrintStream out) {
        out.print(name.toString());
    }
}
