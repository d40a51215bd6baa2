// Stand-in for the Aurora Java compiler's node: a type written in source form.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.SourcePrintStream;

public class TypeExpression extends Expression {
    final Type type;

    public TypeExpression(int where, Type type) {
        this.type = type;
    }

    public void print(SourcePrintStream out) {
        out.print(type.toString());
    }
}
