// Stand-in for the EJB 1.0 API (javax.ejb): a checked application exception (home create methods declare it).
package javax.ejb;

public class CreateException extends Exception {
    public CreateException() {
    }

    public CreateException(String message) {
        super(message);
    }
}
