// Stand-in for the Aurora Java compiler's Statement arrays built by pushing.
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.aurora.ncomp.tree.Statement;

public class StatementStack {
    final List<Statement> items;

    public StatementStack(int size) {
        items = new ArrayList<Statement>(size);
    }

    public StatementStack push(Statement item) {
        items.add(item);
        return this;
    }

    public StatementStack push(Statement[] more) {
        items.addAll(Arrays.asList(more));
        return this;
    }

    public Statement[] toArray() {
        return items.toArray(new Statement[0]);
    }
}
