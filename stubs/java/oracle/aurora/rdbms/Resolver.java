// Stand-in for the database host's resolvers: the schemas a class's names are looked up in; printed as a DDL resolver clause.
package oracle.aurora.rdbms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Resolver {
    final List<ResolverTerm> terms;

    public Resolver(ResolverTerm[] terms) {
        this.terms = new ArrayList<ResolverTerm>(Arrays.asList(terms));
    }

    /** The current schema, then PUBLIC. */
    public static Resolver defaultResolver() throws SchemaNotFoundException {
        try {
            return new Resolver(new ResolverTerm[] {new ResolverTerm("*", Schema.currentSchema()),
                new ResolverTerm("*", (Schema)DbmsRealm.thePublicSchema)});
        } catch (InvalidResolverPatternException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Appends the terms of r. */
    public Resolver concatenate(Resolver r) {
        terms.addAll(r.terms);
        return this;
    }

    /** The schemas to look for a class in, in order. */
    Schema[] schemasFor(String name) {
        List<Schema> schemas = new ArrayList<Schema>();
        for (ResolverTerm t : terms)
            if (t.matches(name) && !schemas.contains(t.schema))
                schemas.add(t.schema);
        return schemas.toArray(new Schema[0]);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (ResolverTerm t : terms)
            sb.append(sb.length() == 0 ? "" : " ").append(t);
        return "resolver (" + sb + ")";
    }
}
