// Stand-in for the database host's resolver terms: the names a pattern matches are looked for in a schema.
package oracle.aurora.rdbms;

public class ResolverTerm {
    final String pattern;
    final Schema schema;

    /** pattern: "*", a package "a.b.*" or a class name, with '.' or '/'. */
    public ResolverTerm(String pattern, Schema schema) throws InvalidResolverPatternException, SchemaNotFoundException {
        if (!pattern.replace('/', '.').matches("\\*|([\\w$]+\\.)*([\\w$]+|\\*)"))
            throw new InvalidResolverPatternException(pattern);
        if (schema == null)
            throw new SchemaNotFoundException(pattern);
        this.pattern = pattern.replace('/', '.');
        this.schema = schema;
    }

    /** Whether the class name (with '.' or '/') matches the pattern. */
    boolean matches(String name) {
        name = name.replace('/', '.');
        return pattern.endsWith("*") ? name.startsWith(pattern.substring(0, pattern.length() - 1)) : name.equals(pattern);
    }

    public String toString() {
        return "(\"" + pattern + "\" " + schema + ")";
    }
}
