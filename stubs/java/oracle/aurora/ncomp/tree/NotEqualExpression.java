// Stand-in for the Aurora Java compiler's node: left != right.
package oracle.aurora.ncomp.tree;

public class NotEqualExpression extends BinaryExpression {
    public NotEqualExpression(int where, Expression left, Expression right) {
        super("!=", left, right);
    }
}
