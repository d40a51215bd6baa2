package oracle.aurora.ejb.server;

import javax.ejb.EntityContext;

/**
 * This class implements the javax.ejb contextual interface for
 * entity bean instances
 * <P>
 * It is a part of the Aurora implementation of Enterprise Java Beans.
 *
 *
 *
 *
 * @see javax.ejb.EJBContext
 */

public final class AuroraEntityContext
  extends AuroraEJBContext
  implements EntityContext
{
  // runtime context values

  private Object primaryKey;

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

  public AuroraEntityContext(javax.ejb.EJBObject newEJB,
                             javax.ejb.EJBHome theHome,
                             oracle.aurora.jts.AuroraUserTransaction txn,
                             String[][] props)
  {
    // primaryKey starts null and changes only through setPrimaryKey. getPrimaryKey returns null
    // until then and never throws the IllegalStateException it declares.
    super(newEJB, theHome, txn, props);
  }

  /**
   * This method returns the primary key associated with the EJB
   * object instance (it's entity)
   *
   * @return the primary key
   */

  public Object getPrimaryKey()
    throws java.lang.IllegalStateException
  {
    // simply return the primary key...

    return primaryKey;
  }

  /**
   * This sets the primary key of the entity bean.
   *
   *
   * @param pKey  The primary key for the entity bean
   */

  public void setPrimaryKey(Object pKey)
  {
    // simply set this up

    primaryKey = pKey;
  }
}
