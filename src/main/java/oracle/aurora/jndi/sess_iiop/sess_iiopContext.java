package oracle.aurora.jndi.sess_iiop;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;

/**
 *  Contract between URLContext implementations and URLContextFactories.
 *  To be implemented by an urlcontext. Specified local extensions
 *  to the JNDI API that are supported by the iiop naming domain.
 */
public interface sess_iiopContext extends Context {
  /**
   * Environment property names, all under the oracle.aurora.sess_iiop prefix.
   */
  public static final String SECURITY_ROLE = "oracle.aurora.sess_iiop.role";
  public static final String SECURITY_ENCRYPTED_PKEY = "oracle.aurora.sess_iiop.encrypted_pkey";
  public static final String SECURITY_CA_CERT = "oracle.aurora.sess_iiop.security_ca_cert";
  public static final String SECURITY_TRUSTED_CERT = "oracle.aurora.sess_iiop.security_trusted_cert";
  public static final String SECURITY_USER_CERT = "oracle.aurora.sess_iiop.security_user_cert";
  
  /**
   * Lookup extension beyond Context. In sess_iiopURLContext the String form parses the name and
   * delegates to the Name form.
   */
  public Object _lookup(String n) throws NamingException;

  public Object _lookup(Name n) throws NamingException;
}
