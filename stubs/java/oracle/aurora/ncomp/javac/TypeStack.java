// Stand-in for the Aurora Java compiler's Type arrays built by pushing.
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.aurora.ncomp.java.Type;

public class TypeStack {
    final List<Type> items;

    public TypeStack(int size) {
        items = new ArrayList<Type>(size);
    }

    public TypeStack push(Type item) {
        items.add(item);
        return this;
    }

    public TypeStack push(Type[] more) {
        items.addAll(Arrays.asList(more));
        return this;
    }

    public Type[] toArray() {
        return items.toArray(new Type[0]);
    }
}
