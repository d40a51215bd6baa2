/*
 * Abstract base for a CosTransactions service that keeps transaction state per thread and carries
 * it across remote calls. Constructing it registers the instance and an initialised ORB with TS,
 * and each thread gets its own CurrentImpl in a Hashtable keyed by Thread. Subclasses supply the
 * factory and the join, resume, suspend and end steps. The request and reply hooks move a
 * PropagationContext between the wire and that CurrentImpl, and set the XA error flag on a shared
 * default connection.
 */
package oracle.aurora.jts;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import oracle.aurora.jndi.orb_dep.Orb;
import oracle.aurora.jts.util.TS;
import oracle.aurora.jts.util.TransactionService;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;

import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Current;
import org.omg.CosTransactions.InvalidControl;
import org.omg.CosTransactions.TransactionFactory;

/**
 * Aurora implementation of the TransactionService.
 *
 */
public abstract class AuroraTransactionService extends TransactionService {

  /**
   * Transaction Service Identifier
   */
  public static final int SERVICE_ID = 0;

  /**
   * Set only by the second constructor; the no-argument constructor leaves it null.
   */
  protected org.omg.CosTransactions.TransactionFactory txnFactory;

  /**
   * Static, so one default connection is shared by every instance; it stays null after a failed
   * open, so the next call tries again.
   */
  private static Connection conn = null;

  protected AuroraTransactionService() {
     // set the transaction service to this one
     TS.setTS(this);
     // Runs before any subclass constructor body, so TS can hand out this instance while it is
     // still being built.
     TS.setORB(Orb.init());
  }
  protected AuroraTransactionService(org.omg.CosTransactions.TransactionFactory fact) {
    this();
    txnFactory = fact;
  }

  protected Hashtable current = null;
  protected Hashtable current () {
    if (current == null) {
	 current = new Hashtable ();
    }
    return current;
  }

   public abstract void endTxn(org.omg.CosTransactions.PropagationContext cxt, boolean success);
   /**
    * Synchronized so the check and the put on the shared map cannot race; a thread's first call
    * creates a CurrentImpl with an empty context stack.
    */
   public synchronized org.omg.CosTransactions.Current getCurrent() {
    Current c = (Current)current().get (Thread.currentThread ());
    if (c == null) {
      c = new CurrentImpl();
      current().put(Thread.currentThread (), c);
    }
    return c;
  }

  /**
   * Unlike getCurrent it never creates one, so the hooks do nothing on threads that never used a
   * transaction.
   */
  synchronized CurrentImpl getCurrentOrNull() {
    return (CurrentImpl)current().get (Thread.currentThread ());
  }

  /**
   * Returns the cached connection or opens it; on SQLException it prints the trace and returns
   * null, which callers check before setting the XA flag.
   */
  private Connection getDefaultConnection()  {
    if (conn != null)  {
      return conn;
    }

    try  {
      conn = new OracleDriver().defaultConnection ();
    } catch (SQLException ex)  {
      ex.printStackTrace ();
      return null;
    }

    return  conn;
  }

  protected abstract TransactionFactory getTxnFactory();
  public void identifyCommManager(org.omg.CosTSPortability.TSIdentification id) {}
  public abstract void joinTxn(org.omg.CosTransactions.PropagationContext cxt);


  protected Control newTransaction(int timeout)
  {
    // CurrentImpl.begin calls this with the thread's timeout, 60 seconds unless set_timeout
    // changed it.
    return getTxnFactory().create(timeout);
  }
  protected void propagate(org.omg.CosTransactions.PropagationContext cxt) {
    // Pushes only when the thread has no transaction, so an existing association is left in place.
    if (((CurrentImpl)getCurrent()).noTxn())
      ((CurrentImpl)getCurrent()).pushContext(null, cxt);
  }
  public void received_reply(int id, org.omg.CosTransactions.PropagationContext cxt, org.omg.CORBA.Environment env) {
    CurrentImpl c = getCurrentOrNull();
    if (c == null) {
      return;
    }

    // Replaces the context of the first-pushed entry on the thread's stack, not the top one.
    c.set_context (cxt);
  }
  public void received_request(int id, org.omg.CosTransactions.PropagationContext context) {
    CurrentImpl c = (CurrentImpl)getCurrent();
    if (c == null) {
      return;
    }
    // Pushed before resumeTxn; if resumeTxn throws InvalidControl the entry stays pushed and the
    // XA flag is not reset.
    c.pushContext(null, context);
    try {
      resumeTxn(context);
    } catch (InvalidControl ex) {
      return;
    }

   // reset the XA error flag on the default connection
    Connection dc = getDefaultConnection ();
    if (dc != null)
      ((OracleConnection)dc).setXAErrorFlag (false);
  }
  protected Control recreate(org.omg.CosTransactions.PropagationContext ctxt) {
      // CurrentImpl.get_control uses this to rebuild a Control when an entry holds only a
      // PropagationContext.
      return getTxnFactory().recreate(ctxt);
  }
  public abstract void resumeTxn(org.omg.CosTransactions.PropagationContext cxt) throws InvalidControl;
  public void sending_reply(int id, org.omg.CosTransactions.PropagationContextHolder cxt) {
    CurrentImpl c = getCurrentOrNull();
    if (c == null) {
      return;
    }
    cxt.value = c.get_context();
    // A null context means nothing travels back, so the stack, the XA flag and the suspension are
    // all left alone.
    if (cxt.value != null) {

      // pop the context before the reply goes out
      c.popContext();

      // turn on the XA error flag on the default connection
      Connection dc = getDefaultConnection ();
      if (dc != null)
        ((OracleConnection)dc).setXAErrorFlag (true);

      // Suspends with the same context that is being returned, after its entry has already been
      // popped.
      suspendTxn(cxt.value);
    }
  }
  public void sending_request(int id, org.omg.CosTransactions.PropagationContextHolder cxt) {
    CurrentImpl c = getCurrentOrNull();
    if (c == null) {
      return;
    }
    // Only copies the context into the holder, so the calling thread stays associated with its
    // transaction.
    cxt.value = c.get_context();
  }
  public abstract void suspendTxn(org.omg.CosTransactions.PropagationContext cxt);
}
