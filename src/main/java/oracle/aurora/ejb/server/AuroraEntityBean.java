package oracle.aurora.ejb.server;

import oracle.aurora.ejb.persistence.PersistenceKey;
import oracle.aurora.ejb.persistence.PersistenceManagement;
import oracle.aurora.jndi.orb_dep.Orb;

/**
 * Implementation of the entity bean.   This class provides the instance
 * data that is required by the container.
 */

public abstract class AuroraEntityBean
  extends AuroraEnterpriseBean
{
  /**
   * activated starts false on every new instance.
   */
  protected boolean                    activated = false;
  protected PersistenceManagement      persistenceManagement;
  protected PersistenceKey             persistenceKey;

  /*
   * ======================================================================
   *            THINGS RELATING TO THE DYNAMICS OF FINALIZATION FOLLOW
   * ======================================================================
   */

  /**
   * runFinalizationOnExit.  This static flag controls enabling beans
   * to call finalization on exit.
   */

  private static final boolean finalizeBeans = true;


  /*
   * ======================================================================
   *                             METHODS FOLLOW
   * ======================================================================
   */

  /*
   * Initialize this class's static data at class loading time
   */

  static
  {
    // configure the system to run the finalizers

    if (finalizeBeans)
    {
      // Runs once, when the class is loaded. It turns on finalizers-on-exit for the whole VM, not
      // just for entity beans.
      //System.runFinalizersOnExit(finalizeBeans);
    }
  }

  /**
   * Deactivates the tie object from the ORB, only once.
   */

  protected void deActivate()
  {
    // check for multiple finalization cycles...

    if (super.removed)
    {
      // already deactivated

      return;
    }

    // set that we've been deactivated...

    super.removed = true;

    // removed is set before deactivation, so a second call, such as finalize after an explicit
    // deActivate, does nothing even if the first deactivation threw.
    try
    {
      // get the object from the ejb object

      org.omg.CORBA.Object obj =
        (org.omg.CORBA.Object) super.tie;

      // now deactivate it from the Orb

      Orb.init().BOA_init().deactivate_obj(obj);
    }
    catch (ClassCastException e)
    {
      // ejb object is not a CORBA object, nothing to deactivate
    }
  }

  /**
   * Finalize
   *
   * @exception Throwable Thrown on error
   */

  protected void finalize()
    throws Throwable
  {
    // on finalization, disconnect ourself from corba communication

    deActivate();
  }
}
