// Stand-in for the Aurora Java compiler's import list of a source file.
package oracle.aurora.ncomp.java;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Imports {
    final Map<Identifier, Identifier> classes = new LinkedHashMap<Identifier, Identifier>();
    final Set<Identifier> packages = new LinkedHashSet<Identifier>();

    /** Imports a class by its qualified name; another class of the same simple name is ambiguous. */
    public void addClass(Identifier name) throws AmbiguousClass {
        Identifier old = classes.putIfAbsent(name.getName(), name);
        if (old != null && old != name)
            throw new AmbiguousClass(old, name);
    }

    public void addPackage(Identifier name) {
        if (name.toString().length() > 0)
            packages.add(name);
    }

    /** The import declarations, one a line. */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Identifier c : classes.values())
            sb.append("import ").append(c).append(";\n");
        for (Identifier p : packages)
            sb.append("import ").append(p).append(".*;\n");
        return sb.toString();
    }
}
