// Stand-in for the Aurora Java compiler's Expression arrays built by pushing.
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.aurora.ncomp.tree.Expression;

public class ExpressionStack {
    final List<Expression> items;

    public ExpressionStack(int size) {
        items = new ArrayList<Expression>(size);
    }

    public ExpressionStack push(Expression item) {
        items.add(item);
        return this;
    }

    public ExpressionStack push(Expression[] more) {
        items.addAll(Arrays.asList(more));
        return this;
    }

    public Expression[] toArray() {
        return items.toArray(new Expression[0]);
    }
}
