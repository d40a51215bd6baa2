// Stand-in for the EJB 1.0 API (javax.ejb): a checked application exception.
package javax.ejb;

public class RemoveException extends Exception {
    public RemoveException() {
    }

    public RemoveException(String message) {
        super(message);
    }
}
