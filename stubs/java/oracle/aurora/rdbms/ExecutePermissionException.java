// Stand-in for the database host's error: the current user may not execute a class.
package oracle.aurora.rdbms;

public class ExecutePermissionException extends Exception {
    public ExecutePermissionException(String message) {
        super(message);
    }
}
