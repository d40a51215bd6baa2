package oracle.aurora.ejb.server;

import javax.ejb.SessionContext;

/**
 * This class implements the javax.ejb contextual interface for
 * session bean instances
 * <P>
 * It is a part of the Aurora implementation of Enterprise Java Beans.
 *
 *
 *
 *
 * @see javax.ejb.EJBContext
 */

public final class AuroraSessionContext
  extends AuroraEJBContext
  implements SessionContext
{
  /**
   * Main constructor for this class.
   *
   *
   * @param newEJB  The EJB object which is enclosed by this class
   *
   * @param theHome The home object which is enclosed by this class
   *
   * @param txn The associated UserTransaction object
   *
   * @param props   String properties to be associated with the serializable
   *                environment object of this class
   */

  public AuroraSessionContext(javax.ejb.EJBObject newEJB,
                             javax.ejb.EJBHome theHome,
                             oracle.aurora.jts.AuroraUserTransaction txn,
                             String[][] props)
  {
    // Adds nothing to AuroraEJBContext. All state and getters come from the base, including the
    // row handling that skips null keys.
    super(newEJB, theHome, txn, props);
  }
}
