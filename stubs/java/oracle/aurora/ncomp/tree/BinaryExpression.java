// Stand-in for the Aurora Java compiler's binary nodes: left op right (the trees add any parentheses).
package oracle.aurora.ncomp.tree;

import oracle.aurora.ncomp.javac.SourcePrintStream;

abstract class BinaryExpression extends Expression {
    final String operator;
    final Expression left, right;

    BinaryExpression(String operator, Expression left, Expression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    public void print(SourcePrintStream out) {
        left.print(out);
        out.print(" " + operator + " ");
        right.print(out);
    }
}
