// Stand-in for the database host's error: a stored class is not resolved (INVALID).
package oracle.aurora.vm;

public class ClassNotResolvedException extends Exception {
    public ClassNotResolvedException(String message) {
        super(message);
    }
}
