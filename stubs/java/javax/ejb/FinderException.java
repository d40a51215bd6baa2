// Stand-in for the EJB 1.0 API (javax.ejb): a checked application exception.
package javax.ejb;

public class FinderException extends Exception {
    public FinderException() {
    }

    public FinderException(String message) {
        super(message);
    }
}
