package oracle.aurora.ejb.server;

import java.util.Properties;

import oracle.aurora.rdbms.Schema;

/**
 * 
 * This class implements the javax.ejb contextual interface for
 * enterprise bean instances
 * <P>
 * It is a part of the Aurora implementation of Enterprise Java Beans.
 *
 *
 *
 *
 * @see javax.ejb.EJBContext
 */

public class AuroraEJBContext
  implements javax.ejb.EJBContext, java.io.Serializable
{
  // runtime context values

  private javax.ejb.EJBHome      home;
  private javax.ejb.EJBObject    object;
  private java.util.Properties   environment;
  /**
   * Starts false and is changed only by setRollbackOnly. Nothing in this class sets it back to
   * false.
   */
  private boolean                rollbackOnly = false;
  private javax.jts.UserTransaction             userTxn;

  /**
   * Default constructor.
   */

  protected AuroraEJBContext()
  {
  }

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
   *
   * @param props   String properties to be associated with the serializable
   *                environment object of this class
   */

  protected AuroraEJBContext(javax.ejb.EJBObject newEJB,
                             javax.ejb.EJBHome theHome,
                             javax.jts.UserTransaction txn,
                             String[][] props)
  {
    // set attributes

    home = theHome;
    object = newEJB;
    userTxn = txn;

    // now build initial contextual state to be retrievable as a Properties
    // list via invocations of the "getEnvironment" method; entries with
    // a null key are skipped

    environment = new Properties();

    // Each row of props is read as {key, value}, and a row with fewer than two elements throws
    // ArrayIndexOutOfBoundsException. Properties is a Hashtable, so a non-null key with a null
    // value throws NullPointerException. Example: {{"a","1"},{null,"2"}} gives one entry, a=1.
    int i = 0;
    while (i < props.length)
    {
      // Null keys are skipped because a Hashtable rejects them.
      if (props[i][0] != null)
        environment.put(props[i][0], props[i][1]);

      i++;
    }
  }

  /**
   * Returns an Identity object for the caller of the current
   * invocation of the EJB Container Server.
   *
   *
   * @return  The security identity associated with the client caller
   */

  public final java.security.Identity getCallerIdentity()
  {
    // return to the caller an identity object based on the name of the
    // current caller's schema.

    return
      new javax.ejb.deployment.Identity(Schema.currentSchema().toString());
  }

  /**
   * Returns an EJB Home instance associated with this bean.
   *
   *
   * @return  The EJBHome instance associated with this bean
   */

  public final javax.ejb.EJBHome getEJBHome()
  {
    // simply return the home

    return home;
  }

  /**
   * This returns the EJB object reference associated with this
   * client invocation of the EJB
   * object server
   *
   *
   * @return  EJBObject reference for this instance of the bean
   */

  public final javax.ejb.EJBObject getEJBObject()
    throws java.lang.IllegalStateException
  {
    return object;
  }

  /**
   * This returns the Properties object holding the environment
   * of this context.
   * <P>
   * The initial contents of this properties list is set upon
   * instanciation of this object.
   *
   *
   * @return  the environment properties
   */

  public final java.util.Properties getEnvironment()
  {
    // Returns the held Properties object itself, so a caller's changes to it are seen by every
    // later call.
    return environment;
  }

  /**
   * This returns the current "rollbackOnly" value associated with this
   * instance of the EJBContext.
   *
   *
   * @return  "rollbackOnly" state for the current transaction
   */

  public final boolean getRollbackOnly()
  {
    return rollbackOnly;
  }

  /**
   * This method returns the user transaction associated with this
   * context.
   *
   * @return   A javax.jts.UserTransaction instance inplementation
   */

  public final javax.jts.UserTransaction getUserTransaction()
    throws java.lang.IllegalStateException 
  {
    return userTxn;
  }

  /**
   * 
   * This method determines if the client caller associated with the
   * current invocation of the EJB has the given role.
   *
   *
   * @param role The security role identity to check for validity
   *
   * @return  Boolean as to validity of this call
   */

  public final boolean isCallerInRole(java.security.Identity role)
  {
    // acquire the schema identifiers to check

    int id = oracle.aurora.rdbms.Schema.currentSchema().ownerNumber();

    // now get the role number from the schema

    int roleId =
      oracle.aurora.rdbms.Schema.lookupRole(role.getName()).ownerNumber();

    // finally, call the oracle routine for information about access
    // being allowed

    return oracle.aurora.rdbms.DbmsJava.hasRole(id, roleId);
  }

  /**
   * Sets the EJB home instance associated with this contextual instance.
   *
   *
   * @param theHome the EJBHome instance implementation
   */

  protected final void setEJBHome(javax.ejb.EJBHome theHome)
  {
    home = theHome;
  }

  /**
   * Sets the EJB object instance associated with this contextual instance.
   *
   *
   * @param newEJB  the bean instance implementation
   */

  protected final void setEJBObject(javax.ejb.EJBObject newEJB)
  {
    object = newEJB;
  }

  /**
   * Set the default environment which this container has to applicaiton
   * specific deployment arguments.  Does nothing if the environment
   * is already set.
   *
   *
   * @param args Array of default deployment arguments
   */

  public final void setEnvironment(String[][] args)
  {
    // check for valid state

    if (environment != null)
      return;

    // initial values are not in place already, so this is valid

    environment = new Properties();

    // The constructor with props always creates environment, so this loop only runs for an object
    // built with the default constructor.
    int i = 0;
    while (i < args.length)
    {
      // Unlike the constructor, null keys are not skipped here. A null key or value throws
      // NullPointerException.
      environment.put(args[i][0], args[i][1]);

      i += 1;
    }
  }

  /**
   * Sets the rollback only state for this transaction.
   *
   */

  public final void setRollbackOnly()
  {
    rollbackOnly = true;
  }

  /**
   * This sets the user transaction instance in the EJB context object
   * instance.
   *
   * @param txn Instance of UserTransaction interface implementation
   */

  protected final void setUserTransaction(
    oracle.aurora.jts.AuroraUserTransaction txn)
  {
    userTxn = txn;
  }
}
