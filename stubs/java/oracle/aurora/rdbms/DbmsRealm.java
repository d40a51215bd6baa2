// Stand-in for the database host's well-known schemas: SYS (the system), PUBLIC and the session's login user.
package oracle.aurora.rdbms;

public class DbmsRealm {
    public static final Object theSystemSchema = Schema.lookup("SYS");
    public static final Object thePublicSchema = Schema.lookup("PUBLIC");
    /** The user the session signed in as: its user when this class is first used, then whoever O3SessionReauth signs in. */
    public static Object theLoginSchema = Schema.currentSchema();
}
