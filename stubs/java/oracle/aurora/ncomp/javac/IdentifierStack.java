// Stand-in for the Aurora Java compiler's Identifier arrays built by pushing.
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.aurora.ncomp.java.Identifier;

public class IdentifierStack {
    final List<Identifier> items;

    public IdentifierStack(int size) {
        items = new ArrayList<Identifier>(size);
    }

    public IdentifierStack push(Identifier item) {
        items.add(item);
        return this;
    }

    public IdentifierStack push(Identifier[] more) {
        items.addAll(Arrays.asList(more));
        return this;
    }

    public Identifier[] toArray() {
        return items.toArray(new Identifier[0]);
    }
}
