/*
 * Distinct NamingException subtype with an optional detail message, so callers can catch it
 * separately.
 */
package oracle.aurora.jndi.sess_iiop;

import javax.naming.NamingException;

public class ActivationException extends javax.naming.NamingException {

  public ActivationException() {
    super();
  }

  public ActivationException(String s) {
    super(s);
  }
}
