// Stand-in for the Aurora Java compiler's ClassDeclaration arrays built by pushing.
package oracle.aurora.ncomp.javac;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.aurora.ncomp.java.ClassDeclaration;

public class ClassDeclarationStack {
    final List<ClassDeclaration> items;

    public ClassDeclarationStack(int size) {
        items = new ArrayList<ClassDeclaration>(size);
    }

    public ClassDeclarationStack push(ClassDeclaration item) {
        items.add(item);
        return this;
    }

    public ClassDeclarationStack push(ClassDeclaration[] more) {
        items.addAll(Arrays.asList(more));
        return this;
    }

    public ClassDeclaration[] toArray() {
        return items.toArray(new ClassDeclaration[0]);
    }
}
