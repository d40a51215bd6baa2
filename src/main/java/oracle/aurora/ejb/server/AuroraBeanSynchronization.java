package oracle.aurora.ejb.server;

import oracle.aurora.jndi.orb_dep.Orb;

import org.omg.CosTransactions.Status;

/**
 * This class implements a registered synchronization object for an
 * enterprise bean instance which participates in a transaction.
 * It forwards the before_completion and after_completion callbacks
 * of the transaction coordinator to the __beforeCompletion and
 * __afterCompletion methods of the bean.
 *
 *
 * @see org.omg.CosTransactions.Synchronization
 *
 *
 * @see org.omg.CosTransactions._SynchronizationImplBase
 */
public final class AuroraBeanSynchronization
  extends org.omg.CosTransactions._SynchronizationImplBase
  implements org.omg.CosTransactions.Synchronization
{
  /**
   * The bean object the callbacks are forwarded to
   */

  AuroraEnterpriseBean  theBean;

  /**
   * Default constructor.
   */

  public AuroraBeanSynchronization()
  {
  }

  /**
   * Full constructor.  This is the constructor used at runtime to
   * instantiate this class
   *
   *
   * @param newBean The enterprise bean this object represents
   */

  public AuroraBeanSynchronization(AuroraEnterpriseBean newBean)
  {
    // The bean is stored before the object is made ready on the ORB, so a callback arriving right
    // after activation already finds its target.
    theBean = newBean;

    // need to explicitly activate this object

    Orb.init().BOA_init().obj_is_ready(this);
  }

  /**
   * This is the implementation of the CORBA side of the synchronization
   * interface.  It reports to the bean whether the transaction committed
   * and then deactivates this object.
   *
   *
   * @param status The resulting status of the transaction from a coordinator
   */

  public void after_completion(Status status)
  {
    // Every status other than StatusCommitted is reported to the bean as a failed commit. This
    // includes rolled-back and unknown outcomes.
    boolean commitSuccess = 
      ((status == Status.StatusCommitted) ? true : false);

    // A RemoteException from the bean does not stop the deactivation below. An unchecked exception
    // from the bean propagates and skips it.
    try
    {
      // call the Java method

      theBean.__afterCompletion(commitSuccess);
    }
    catch (java.rmi.RemoteException re)
    {
    }

    // now deactivate ourselves

    Orb.init().BOA_init().deactivate_obj(this);
  }

  /**
   * This is the implementation of the CORBA side of the synchronization
   * interface.  It notifies the bean that the transaction is about to
   * complete.
   */

  public void before_completion()
  {
    // A RemoteException from the bean is passed on to the coordinator as a system exception,
    // so the transaction is rolled back.
    try
    {
      // call the Java method

      theBean.__beforeCompletion();
    }
    catch (java.rmi.RemoteException re)
    {
      throw new org.omg.CORBA.TRANSACTION_ROLLEDBACK(re.getMessage());
    }
  }
}
