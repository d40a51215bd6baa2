// Stand-in for the database host's session implementation: its debug switch.
package oracle.aurora.mts.session.rdbms;

public class SessionImpl {
    public static boolean DEBUG;
}
