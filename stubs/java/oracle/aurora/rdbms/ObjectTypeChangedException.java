// Stand-in for the database host's error: a stored object is no longer what a handle was taken on.
package oracle.aurora.rdbms;

public class ObjectTypeChangedException extends Exception {
    public ObjectTypeChangedException(String message) {
        super(message);
    }
}
