// Stand-in for the Aurora Java compiler's node: an array initializer {a, b}.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class ArrayExpression extends Expression {
    final Expression[] elements;

    public ArrayExpression(int where, Expression[] elements) {
        this.elements = elements;
    }

    public void print(SourcePrintStream out) {
        out.print("{");
        print(out, elements);
        out.print("}");
    }
}
