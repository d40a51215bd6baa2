// Stand-in for the Aurora Java compiler's node: array[index], or the array type element[] when index is null.
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

public class ArrayAccessExpression extends Expression {
    final Expression array, index;

    public ArrayAccessExpression(int where, Expression array, Expression index) {
        this.array = array;
        this.index = index;
    }

    public void print(SourcePrintStream out) {
        array.print(out);
        out.print("[");
        if (index != null)
            index.print(out);
        out.print("]");
    }
}
