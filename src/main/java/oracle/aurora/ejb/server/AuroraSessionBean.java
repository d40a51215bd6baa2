package oracle.aurora.ejb.server;

import javax.ejb.SessionBean;

import oracle.aurora.jndi.orb_dep.Orb;

/**
 * Base class for session beans
 */

public abstract class AuroraSessionBean
  extends AuroraEnterpriseBean
{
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

  /**
   * Initialize this class's static data at class loading time
   */

  static
  {
    // configure the system to run the finalizers

    if (finalizeBeans)
    {
      // Runs once, when the class is loaded, and affects the whole VM. With it, finalize, and
      // therefore remove, can run at VM exit.
      //System.runFinalizersOnExit(finalizeBeans);
    }
  }

  /**
   * Class constructor
   */

  public AuroraSessionBean()
  {
  }

  /**
   * Finalize method.
   *
   *
   * @exception Throwable Thrown on error
   */

  protected void finalize()
    throws Throwable
  {
    // on finalization, we use the remove method of an ejb to disconnect
    // ourself from corba comunication

    remove();
  }

  /**
   * Get primary key routine... always throws, session beans have no
   * primary key.
   *
   * @exception RemoteException Always thrown
   */

  public Object getPrimaryKey()
    throws java.rmi.RemoteException
  {
    // Thrown on every call, for stateful and stateless subclasses alike.
    throw new java.rmi.RemoteException("Session beans do not have a primary key");
  }

  /**
   * Removes this session bean: notifies the bean and deactivates the
   * tie object from the ORB.
   *
   * @exception javax.ejb.RemoveException Thrown on error
   *
   * @exception java.rmi.RemoteException Thrown on error, or if already
   * removed
   */

  public void remove()
    throws java.rmi.RemoteException, javax.ejb.RemoveException
  {
    // check from multiple calls to remove

    if (super.removed)
    {
      // A finalize that follows an explicit remove gets this exception. The VM ignores exceptions
      // thrown from finalize.
      throw new java.rmi.NoSuchObjectException("Object does not exist");
    }

    // set the removed state

    super.removed = true;

    // removed is already true here. If __getBean or ejbRemove throws, the object stays marked
    // removed and the tie is never deactivated.
    javax.ejb.EnterpriseBean bean = ((AuroraEnterpriseBean) this).__getBean();

    // notify the session bean of its removal

    if (bean instanceof javax.ejb.SessionBean)
    {
      ((SessionBean) bean).ejbRemove();
    }

    // A tie that is not a CORBA object is skipped through the ClassCastException below.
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
}
