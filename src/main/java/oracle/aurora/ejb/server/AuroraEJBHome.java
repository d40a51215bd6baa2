package oracle.aurora.ejb.server;

/**
 * Base class of the Aurora EJB home implementations.  It holds the
 * home tie object and provides the tracking hooks for activated
 * enterprise bean instances.
 *
 *
 * @see javax.ejb.EJBHome
 *
 *
 * @see oracle.aurora.AuroraServices.ActivatableObject
 */


public abstract class AuroraEJBHome
  implements oracle.aurora.AuroraServices.ActivatableObject
{
  /**
   * The home tie object of this home
   */

  protected javax.ejb.EJBHome  tie;

  /**
   * Returns the home tie object as a CORBA object.
   */

  public org.omg.CORBA.Object _initializeAuroraObject()
  {
    // The cast requires subclasses to assign a tie that is also a CORBA object, or a
    // ClassCastException follows. A null tie is returned as null.
    return (org.omg.CORBA.Object) tie;
  }

  /**
   * This method is used to track an ejb object instance as a
   * currently activated instance.  This implementation does nothing.
   *
   *
   * @param theEJB the enterprise bean instance being activated
   */

  protected void addActivated(AuroraEnterpriseBean theEJB)
  {
  }

  /**
   * This method is used to locate an active instance of a previously
   * activated enterprise bean.  This implementation always returns null.
   *
   *
   * @param primaryKey the primary key of the object to search for
   *
   * @return  The enterprise bean instance or null
   */

  protected AuroraEnterpriseBean findActivated(Object primaryKey)
  {
    // No registry is kept here, so every lookup misses. Callers must be ready to get or build a
    // fresh instance.
    return null;
  }

  /**
   * This method is used to locate a handle referenced enterprise bean
   * instance which may presently be active.  This implementation always
   * returns null.
   *
   *
   * @param theHandle handle referring to the instance to search for
   */

  protected AuroraEnterpriseBean findActivated(javax.ejb.Handle theHandle)
  {
    // Same as the primary-key variant: there is no handle-based registry at this level.
    return null;
  }


  /**
   * This method is used to remove a previously activated ejb object.
   * This implementation does nothing.
   *
   *
   * @param theEJB the enterprise bean instance being passivated
   */

  protected void removeActivated(AuroraEnterpriseBean theEJB)
  {
  }
}
