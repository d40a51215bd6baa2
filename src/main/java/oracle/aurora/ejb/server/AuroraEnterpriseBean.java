package oracle.aurora.ejb.server;

import java.rmi.RemoteException;

import javax.ejb.EnterpriseBean;
import javax.ejb.SessionSynchronization;
import javax.jts.HeuristicMixedException;

import oracle.aurora.jts.AuroraUserTransaction;
import oracle.aurora.jts.util.NoTransactionServiceException;
import oracle.aurora.jts.util.TS;
import oracle.aurora.rdbms.Schema;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;

import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Current;
import org.omg.CosTransactions.Status;

/**
 * This is a base class for all EJB objects of the implemented
 * system.  It keeps the state required to track an Aurora enterprise
 * Java bean and provides the security checks, run-as identity handling
 * and transaction helpers used on entry to the bean's methods.
 *
 *
 * @see javax.ejb.EJBObject
 */

public abstract class AuroraEnterpriseBean
  extends oracle.aurora.rdbms.CurrentSchemaManager
  implements javax.ejb.EJBObject
{
  /**
   * The EJB object (tie) associated with this bean.
   */

  protected javax.ejb.EJBObject   tie;

  /**
   * The EJB context of this bean.
   */

  protected AuroraEJBContext    context;

  /**
   * This var represents the handle to the bean.
   */

  protected javax.ejb.Handle    handle;

  /**
   * This var represents the user transaction instance associated
   * with this bean.
   */

  protected AuroraUserTransaction   userTxn;

  /**
   * Whether a synchronization object is registered for the current
   * transaction... initially false
   */

  private boolean   syncRegistered = false;

  /**
   *  This var reflects the execution context the bean runs within
   */

  private int  runAs;

  /**
   * This var reflects the mode in which the bean runs as
   */

  private int  runAsMode;

  /**
   * This flag denotes if the bean (tie) has been removed or not.
   */

  protected boolean removed = false;

  /**
   * This flag is used to reflect if the XA transaction error flag
   * has been set or not.
   */

  private boolean xaOnlySet = false;

  /**
   * This var is non-negative if the bean is in a method call.  This is used
   * for recursion detection.
   */

  protected int inMethod = -1;

  /**
   * Main internal routine to invoke the afterBegin method on a bean
   * session.  This method is invoked from within a transaction
   * synchronization registration method.
   *
   *
   * @exception  RemoteException Thrown if implementation network failure
   */

  protected final void __afterBegin()
    throws java.rmi.RemoteException
  {
    // now call the synchronization object

    SessionSynchronization  sync = (SessionSynchronization) __getBean();

    // __getBean() must return a SessionSynchronization, or this cast throws ClassCastException.
    sync.afterBegin();
  }

  /**
   * Main internal routine to invoke the afterCompletion method on a bean
   * session.  This method is invoked from within the synchronization
   * object AuroraBeanSynchronization.<P>
   * It clears the registered synchronization flag and reports the
   * results of the transaction (commit or abort) to the bean.
   *
   *
   * @param completedSuccessfully The resulting status of the transaction
   *
   */

  protected final void __afterCompletion(boolean completedSuccessfully)
    throws java.rmi.RemoteException
  {
    // clean out the synchronization registered flag

    syncRegistered = false;

    // now call the synchronization object

    ((SessionSynchronization) __getBean()).afterCompletion(completedSuccessfully);
  }

  /**
   * Main internal routine to invoke the beforeCompletion method on a bean
   * session.  This method is invoked from within the synchronization
   * object AuroraBeanSynchronization.
   *
   *
   * @exception RemoteException Thrown if implementation failure occurs
   */

  protected final void __beforeCompletion()
    throws java.rmi.RemoteException
  {
    ((SessionSynchronization) __getBean()).beforeCompletion();
  }

  /**
   *
   * This method is used to check if the caller is allowed to access
   * this bean.
   *
   *
   * @param roles The array of security roles which are allowed to
   * access the bean
   *
   * @exception RemoteException  Thrown if access is not allowed
   *
   */

  protected void __checkAuthorization(int [] roles)
    throws java.rmi.RemoteException
  {
    // first, get the schema identity of the caller

    int callerId = oracle.aurora.rdbms.Schema.currentSchema().ownerNumber();

    // check to see if they have SYS privledges

    if (callerId ==
      ((Schema) oracle.aurora.rdbms.DbmsRealm.theSystemSchema).ownerNumber())
    {
      // the caller has SYS priviledges.  Thus allow the call through
      // in all cases.

      return;
    }

    // now loop through the valid caller schemas list to see if they
    // are callable

    int i = 0;
    // An empty roles array admits nobody but SYS, which already returned above. The first role
    // that matches ends the search.
    while (i < roles.length)
    {
      // The order of the roles only affects how soon the loop stops. The result is the same for
      // any order.
      if (__check_authorization(callerId, roles[i]))
      {
        // we are allowed access, so exit

        return;
      }

      i++;
    }

    // access is not allowed

    __throwSecurityViolationException("Invalid User: " +
                                    oracle.aurora.rdbms.Schema.lookup(callerId).name());
  }

  /**
   * This method checks if access is allowed for a caller's schema id
   * against a single allowed id
   *
   *
   * @param callerId the schema id of the caller
   *
   * @param validId  the schema id of validated access
   *
   * @return  True or False as to whether the caller has access
   */

  private boolean __check_authorization(int callerId, int validId)
  {

    // PUBLIC as allowed schema grants access to everyone

    if (validId == ((Schema) oracle.aurora.rdbms.DbmsRealm.thePublicSchema).ownerNumber())
    {
      // Listing PUBLIC among the allowed ids admits every caller.
      return true;
    }

    // check if caller is sys, if so then

    if (callerId ==
      ((Schema) oracle.aurora.rdbms.DbmsRealm.theSystemSchema).ownerNumber())
    {
      // caller is sys, then they get complete access...

      return true;
    }

    // if caller is valid caller id, return true

    if (callerId == validId)
    {
      // caller is allowed...

      return true;
    }

    // check if the allowed id is an enabled role

    if (oracle.aurora.rdbms.DbmsJava.isRoleEnabled(validId))
    {
      // This test uses only validId, not callerId. If that role is enabled, any caller passes.
      return true;
    }

    // if none of above, trip the false return

    return false;
  }

  /**
   * This method is used to clear the registered synchronization flag.
   */

  protected final void __clearRegisteredSynchronization()
  {
    // Lets the next __registerSynchronization call register again.
    syncRegistered = false;
  }

  /**
   * This method is used for obtaining an instance of the CORBA Current
   * object representing the current transaction context
   *
   *
   * @return The Current object instance from the current context
   *
   * @exception java.lang.IllegalStateException Thrown if transaction
   * services are not available
   */

  protected final Current __current()
    throws java.lang.IllegalStateException
  {
    // we can do a simple return of the current instance...

    try
    {
      // Current is fetched on every call, not cached, so it always comes from the transaction
      // service present at call time.
      return TS.getTS().getCurrent();
    }
    catch (NoTransactionServiceException e)
    {
      // Callers see a missing transaction service as an unchecked IllegalStateException, not as a
      // RemoteException.
      throw new IllegalStateException("No Transaction Service is available");
    }
  }

  /**
   *
   * This method is invoked on entry of every method of an enterprise Java
   * bean.  It checks authorization and the run-as mode of the method, and
   * switches to the schema the method runs in.
   *
   *
   * @param roles The acceptable security roles
   *
   * @param methodRunAsMode  The runAsMode desired by the method
   *
   * @param methodRunAs      The runAsEntry desired by the method
   *
   * @return Schema  The run in schema of the method
   *
   * @exception java.rmi.RemoteException Thrown if run-as/authorization error
   */

  protected Schema __enterMethod(
    int [] roles, int methodRunAsMode, int methodRunAs)
    throws java.rmi.RemoteException
  {
    // first check authorization

    __checkAuthorization(roles);

    // with no active transaction, set the XA error flag on the connection

    if (!__txn_present())
    {
      // Runs only after authorization has passed, so a rejected caller never changes the
      // connection flag. __txn_present itself throws IllegalStateException when there is no
      // transaction service.
      __setXAOnly();
    }

    // now handle the runAS...

    if (methodRunAsMode != runAsMode)
    {
      // can't do this cross mode from creation

      __throwIncompatibleRunAsModeException(methodRunAsMode);
    }

    // Modes are 0 client identity, 1 specified identity and 2 system identity. The return value is
    // the result of __pushSchema, or null when no schema is pushed.
    switch (runAsMode)
    {
      case 0 :

        // client identity

        return null;                         // do nothing

      // The else branch never reaches case 2, because the throw helper always throws.
      case 1 :

        // specified identity: the RunAs of the method must be the same as
        // the runAs associated upon creation

        if (runAs == methodRunAs)
        {
          // set the client's schema identity accordingly...

          return __pushSchema(oracle.aurora.rdbms.Schema.lookup(runAs));
        }
        else
          __throwIncompatibleRunAsIdentityException(methodRunAs);

      // Schema is switched to SYS whatever runAs holds.
      case 2 :

        // system identity: here, we put them as SYS no matter what.

        return __pushSchema(oracle.aurora.rdbms.DbmsRealm.theSystemSchema);

      // Reached only when runAsMode, stored by __initialize, lies outside 0..2.
      default :

        // Oops, something's wrong.

        __throwSecurityViolationException("Invalid 'Run As' Identity state");
    }

    // Never reached at run time, since every branch returns or throws. The compiler still needs
    // this return, because it cannot tell that the helpers always throw.
    return null;
  }

  /**
   * Returns the enterprise bean instance this object delegates to.
   * Implemented by subclasses.
   */

  protected abstract EnterpriseBean __getBean()
    throws java.rmi.RemoteException;

  /**
   * This method stores the run-as settings of this instance and checks
   * that the caller is authorized.
   *
   *
   * @param runAs    The RunAs identity to set for this instance of an ejb
   *
   * @param runAsMode  The RunAsMode value to set for this instance of an ejb
   *
   * @param roles Array of role identities to use in checking for
   * allowed of creation
   */

  protected final void __initialize(
    int runAs, int runAsMode, int roles [])
    throws java.rmi.RemoteException
  {
    // Both values are stored before the authorization check, so they stay set even when that check
    // throws.
    this.runAs = runAs;
    this.runAsMode = runAsMode;

    __checkAuthorization(roles);
  }

  /**
   * Loads the ejb context object.  This implementation always
   * returns null.
   */

  private final AuroraEJBContext __loadEjbContext(String newHome)
  {
    return null;
  }

  /**
   * Simple routine to determine if the bean is already in a method call.
   */

  protected boolean __recursiveCall()
  {
    // -1 means no method is running. Any value of 0 or more counts as a call in progress.
    return inMethod >= 0;
  }

  /**
   * This method registers a synchronization object for this bean with
   * the coordinator of the current transaction, once per transaction.
   */

  protected final void __registerSynchronization(boolean isVmsSession)
    throws java.rmi.RemoteException
  {
    // check the state of affairs...

    if (syncRegistered)
    {
      // already registered

      return;
    }

    // mark us as having a registered synchronization

    syncRegistered = true;

    // The flag is already true at this point. If isVmsSession is false, no control exists, or a
    // CosTransactions exception is caught below, it stays true until __afterCompletion or
    // __clearRegisteredSynchronization clears it, and later calls register nothing.
    if (isVmsSession)
    {
      try
      {
        // register the synchronization for the bean

        Control localCtrl = __txn_current();

        // no transaction control, nothing to register with

        if (localCtrl == null)
        {
          // Returns with syncRegistered still true.
          return;
        }

        // The new AuroraBeanSynchronization activates itself on the ORB in its constructor, and
        // deactivates itself in after_completion.
        localCtrl.get_coordinator().register_synchronization(
          new AuroraBeanSynchronization(this));

        // signal the afterBegin event for session beans

        if (__getBean() instanceof javax.ejb.SessionBean)
        {
          // afterBegin is only signalled after registration has succeeded, so every afterBegin has
          // a completion callback registered for it.
          __afterBegin();
        }
      }
      catch (org.omg.CosTransactions.SynchronizationUnavailable sue)
      {
      }
      catch (org.omg.CosTransactions.Unavailable ue)
      {
      }
      catch (org.omg.CosTransactions.Inactive ie)
      {
      }
    }
  }

  /**
   * This method would set the current transaction isolation level.
   * It currently does nothing.
   *
   *
   * @param level the new transaction isolation level specified
   *
   * @exception java.sql.SQLException Declared for the underlying resource
   */

  private final void __setTransactionIsolation(int level)
    throws java.sql.SQLException
  {
  }

  /**
   * This method sets the XA error flag on the default connection, once.
   */

  protected void __setXAOnly()
  {
    // check to see if we've already set it, if so, then over

    if (xaOnlySet)
    {
      return;
    }

    // Done at most once per bean instance. xaOnlySet becomes true even when setXAErrorFlag throws,
    // so a failure is not retried.
    try
    {
      // use default connection

      ((OracleConnection) new OracleDriver().defaultConnection()).setXAErrorFlag(true);
    }
    catch (java.sql.SQLException e)
    {
      e.printStackTrace();
    }

    // set that value here

    xaOnlySet = true;
  }

  /**
   * Throws a RemoteException back to the caller to signal non-matching
   * RunAs identity values.
   *
   *
   * @param methRunAs the run as specified as associated with the method
   * being attempted to use...
   */

  protected final void __throwIncompatibleRunAsIdentityException(
    int methRunAs)
    throws java.rmi.RemoteException
  {
    // Both identities are looked up by number only to build the message.
    String mRunAs =
      oracle.aurora.rdbms.Schema.lookup(methRunAs).toString();
    String createRunAs =
      oracle.aurora.rdbms.Schema.lookup(runAs).toString();

    throw new 
      RemoteException("Method RunAs Identity does not match RunAsIdentity specified upon creation.  Method: " +
                      mRunAs + " Created: " + createRunAs);
  }

  /**
   * Throws a RemoteException back to the caller to signal non-matching
   * RunAsMode values.
   *
   *
   * @param methRunAsMode the run as mode specified associated with the
   * method being attempted to use...
   */

  protected final void __throwIncompatibleRunAsModeException(
    int methRunAsMode)
    throws java.rmi.RemoteException
  {
    // A runAsMode outside 0..2 makes the first switch throw the security-violation exception
    // instead of the mode-mismatch one. An out-of-range method mode only changes the message text.
    String createRunAs = null;
    String mRunAs = null;

    switch (runAsMode)
    {
        case 0 :
          createRunAs = "CLIENT_IDENTITY";
          break;

        case 1 :
          createRunAs = "SPECIFIED_IDENTITY";
          break;

        case 2 :
          createRunAs = "SYSTEM_IDENTITY";
          break;

        default :

          // Oops, something's wrong.

          __throwSecurityViolationException("Invalid 'Run As' Identity state");
    }

    switch (methRunAsMode)
    {
        case 0 :
          mRunAs = "CLIENT_IDENTITY";
          break;

        case 1 :
          mRunAs = "SPECIFIED_IDENTITY";
          break;

        case 2 :
          mRunAs = "SYSTEM_IDENTITY";
          break;

        default :

          // Oops, something's wrong.

          mRunAs = "Invalid 'Run As' Identity state";
    }

    throw new
      RemoteException("Method RunAsMode does not match RunAsMode specified upon creation.  Method: " +
                      mRunAs + " Created: " + createRunAs);
  }

  /**
   * Throws a RemoteException back to the caller to signal a contextual
   * serialization error
   */

  protected final static void __throwInvalidContextException()
    throws java.rmi.RemoteException
  {
    throw new RemoteException("The EJB Context of the bean cannot be serialized");
  }

  /**
   * Throws a RemoteException back to the caller to signal a security
   * violation.  The number is not used in the message.
   *
   *
   * @param number the internal index of the security violation
   */

  protected final static void __throwSecurityViolationException(int number)
    throws java.rmi.RemoteException
  {
    // The number is ignored, so every call gets the same message.
    throw new RemoteException("A security violation has occurred");
  }

  /**
   * Throws a RemoteException back to the caller to signal a security
   * violation with the given message.
   *
   *
   * @param message The (static) message to display with the exception
   */

  protected final static void __throwSecurityViolationException(String message)
    throws java.rmi.RemoteException
  {
    throw new RemoteException(message);
  }

  /**
   * This method attempts to start a new transaction.
   *
   *
   * @param level the new transaction isolation level specified
   */

  protected final void __txn_begin(int level)
    throws java.rmi.RemoteException
  {
    // set the transaction isolation level of the thread...

    try
    {
      // set it

      __setTransactionIsolation(level);
    }
    catch (java.sql.SQLException se)
    {
      se.printStackTrace();
    }

    // begin the new transaction

    try
    {
      // Under CosTransactions, begin raises SubtransactionsUnavailable when the thread already has
      // a transaction and nesting is not supported.
      __current().begin();
    }
    catch (org.omg.CosTransactions.SubtransactionsUnavailable su)
    {
      throw new IllegalStateException("Subtransactions are not permitted");
    }
  }

  /**
   * This method commits the currently active transaction without
   * reporting heuristics.
   */

  protected final void __txn_commit()
    throws java.rmi.RemoteException
  {
    // false asks the coordinator not to report heuristic outcomes.
    try
    {
      // commit it

      __current().commit(false);
    }
    catch (org.omg.CosTransactions.NoTransaction no)
    {
      // none to commit

      throw new IllegalStateException("No Transaction");
    }
    catch (org.omg.CosTransactions.HeuristicMixed mixed)
    {
      // Heuristic outcomes are mapped to javax.jts exceptions. HeuristicHazard is reported as a
      // HeuristicMixedException.
      throw new HeuristicMixedException();
    }
    catch (org.omg.CosTransactions.HeuristicHazard hazard)
    {
      throw new HeuristicMixedException();
    }
  }

  /**
   * This method returns the current Control interface
   * representing the current status of the transaction as
   * known by the transaction coordinator.
   *
   *
   * @return the Control object of the current transaction
   */

  protected final org.omg.CosTransactions.Control __txn_current()
    throws java.rmi.RemoteException
  {
    // simply return the control instance associated with the transaction

    return __current().get_control();
  }

  /**
   * This method returns a boolean value determining if
   * the execution thread has an active transaction or not.
   *
   * @return Boolean of (non)presence of an active transaction
   */

  protected final boolean __txn_present()
    throws java.rmi.RemoteException
  {
    // Only StatusActive counts. A transaction marked for rollback or being prepared returns false,
    // as does no transaction at all.
    return (__current().get_status() == Status.StatusActive);
  }

  /**
   * This method restores the transactional state of the execution
   * thread to be in the context of the given transaction.  Does nothing
   * for a null control.
   *
   *
   * @param txnControl the instance of Control for the transaction
   * to resume
   */

  protected final void __txn_resume(org.omg.CosTransactions.Control txnControl)
    throws java.rmi.RemoteException
  {
    // A null control is ignored, so a null from __txn_suspend can be passed straight back here.
    if (txnControl == null)
    {
      return;
    }

    // resume the transaction

    try
    {
      __current().resume(txnControl);
    }
    catch (org.omg.CosTransactions.InvalidControl ic)
    {
      // throw back the invalid state exception...

      throw new IllegalStateException("Invalid Transaction control");
    }
  }

  /**
   * This method rolls back the active transaction.
   */

  protected final void __txn_rollback()
    throws java.rmi.RemoteException
  {
    try
    {
      // roll it back

      __current().rollback();
    }
    catch (org.omg.CosTransactions.NoTransaction no)
    {
      // none to roll back

      throw new IllegalStateException("No Transaction");
    }
  }

  /**
   * This method suspends the active transaction.
   *
   * @return  the suspended transaction instance as a control handle
   */

  protected final org.omg.CosTransactions.Control __txn_suspend()
    throws java.rmi.RemoteException
  {
    // The thread has no transaction from here until the control is given to __txn_resume.
    return __current().suspend();
  }


  /*
   * ====================================================================
   *                   CONTRIBUTING EJBOBJECT FIELDS FOLLOW
   * ====================================================================
   */

  /**
   * This method returns a reference to the EJBHome interface
   * of the enterprise JavaBean from its context.
   *
   *
   * @return  An instance of the EJBHome
   */

  public final javax.ejb.EJBHome getEJBHome()
    throws java.rmi.RemoteException
  {
    // context must be set before this call, or a NullPointerException follows.
    return context.getEJBHome();
  }

  /**
   * This method returns a reference to the EJBObject (tie)
   * of the enterprise JavaBean.
   *
   *
   * @return  A reference to the EJBObject
   */

  public final javax.ejb.EJBObject getEJBObject()
    throws java.lang.IllegalStateException
  {
    return tie;
  }

  /**
   * This method gets the handle associated with the current enterprise
   * java bean.
   *
   *
   * @return the current handle for this session
   */

  public final javax.ejb.Handle getHandle()
    throws java.rmi.RemoteException
  {
    return handle;
  }

  /**
   * This method returns the primary key (if any) which is used by the bean
   * to represent the data it maintains...
   *
   *
   * @return the primary key
   */

  public abstract Object getPrimaryKey() throws java.rmi.RemoteException;

  /**
   * This method determines if this tie object is identical to another
   * EJB object.  Returns false if the other object is not a CORBA object.
   *
   *
   * @param reference the object interface being requested as a tied
   * object reference to self.
   *
   * @return Boolean of whether the two are identical or not
   *
   * @exception RemoteException Thrown on error
   */

  public boolean isIdentical(javax.ejb.EJBObject reference)
    throws java.rmi.RemoteException
  {
    // identical iff the same corba Obj is represented in the instances.

    try
    {
      // A reference that is not a CORBA object returns false, and so does a non-CORBA tie. A null
      // reference throws NullPointerException instead of returning false.
      return ((org.omg.CORBA.Object) reference)._is_equivalent((org.omg.CORBA.Object) tie);
    }
    catch (ClassCastException e)
    {
      return false;
    }
  }

  /**
   * This method is used to remove the EJB object
   *
   *
   * @exception RemoteException Thrown on error
   * @exception RemoveException Thrown on error
   */

  public abstract void remove()
    throws java.rmi.RemoteException, javax.ejb.RemoveException;
}
