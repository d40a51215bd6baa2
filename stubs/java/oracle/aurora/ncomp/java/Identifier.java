// Stand-in for the Aurora Java compiler's names: one Identifier object per name, so == compares names.
package oracle.aurora.ncomp.java;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Identifier {
    static final Map<String, Identifier> names = new ConcurrentHashMap<String, Identifier>();
    final String name;

    Identifier(String name) {
        this.name = name;
    }

    public static Identifier lookup(String name) {
        return names.computeIfAbsent(name, Identifier::new);
    }

    /** The qualified name q.n. */
    public static Identifier lookup(Identifier qualifier, Identifier name) {
        return lookup(qualifier + "." + name);
    }

    /** The name without its qualifier: a.b.C gives C. */
    public Identifier getName() {
        return lookup(name.substring(name.lastIndexOf('.') + 1));
    }

    public String toString() {
        return name;
    }
}
