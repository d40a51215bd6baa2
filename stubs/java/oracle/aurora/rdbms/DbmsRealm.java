// Stand-in for the database host's well-known schemas: SYS (the system) and PUBLIC.
package oracle.aurora.rdbms;

public class DbmsRealm {
    public static final Object theSystemSchema = Schema.lookup("SYS");
    public static final Object thePublicSchema = Schema.lookup("PUBLIC");
}
