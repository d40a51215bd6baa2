package oracle.aurora.ejb.persistence;

/**
 * A flavor of RuntimeException which PersistenceManagement
 * methods may throw.
 */
public class PmException extends RuntimeException {
  /**
   * Unchecked, so declaring it in a throws clause places no obligation on callers.
   */
  public PmException() {
    super();
  }

  public PmException(String msg) {
    super(msg);
  }
}
