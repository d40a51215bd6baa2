/*
 * Maps javax.jts UserTransaction calls onto the CosTransactions Current that the registered
 * service returns for the calling thread. Each call looks that Current up again and turns CORBA
 * exceptions into javax.jts exceptions or IllegalStateException. The txn field remembers the
 * Control begun here so that suspend and resume can detach and reattach it. Commit and rollback
 * clear it even when they throw.
 */
package oracle.aurora.jts;

import javax.jts.HeuristicMixedException;
import javax.jts.TransactionRolledbackException;

import oracle.aurora.jts.util.NoTransactionServiceException;
import oracle.aurora.jts.util.TS;

import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Current;

public class AuroraUserTransaction implements javax.jts.UserTransaction
{
  public void begin() throws java.lang.IllegalStateException {
    // Allows one transaction per instance: a second begin before commit or rollback fails,
    // whatever state the Current is in.
    if (txn != null) {
      throw new IllegalStateException ("Subtransactions Unavailable");
    }
    try {
      getCurrent().begin();
      // Kept so that resume can reattach this transaction after suspend.
      txn = getCurrent().get_control ();
    } catch (org.omg.CosTransactions.SubtransactionsUnavailable ex) {
      throw new IllegalStateException ("Subtransactions Unavailable");
    }
  }

  public void commit() throws javax.jts.TransactionRolledbackException, javax.jts.HeuristicMixedException,
              javax.jts.HeuristicRollbackException, java.lang.SecurityException, java.lang.IllegalStateException {
    try {
      getCurrent().commit(true);
    } catch (org.omg.CosTransactions.NoTransaction ex) {
      throw new IllegalStateException("No transaction!");
    } catch (org.omg.CosTransactions.HeuristicMixed ex) {
      throw new HeuristicMixedException();
    } catch (org.omg.CosTransactions.HeuristicHazard ex) {
      // HeuristicHazard is reported as HeuristicMixedException.
      throw new HeuristicMixedException();
    } catch (org.omg.CORBA.TRANSACTION_ROLLEDBACK ex) {
      throw new TransactionRolledbackException();
    } finally {
      // Cleared in finally, so begin can be called again after any commit outcome, including a
      // rolled-back one.
      txn = null;
    }
  }

  /**
   * Throws IllegalStateException, after printing the trace, when no transaction service is registered.
   */
  private Current getCurrent() {
      try {
         return TS.getTS().getCurrent();
      } catch (NoTransactionServiceException ntex) {
         ntex.printStackTrace ();
      }
      throw new IllegalStateException("No transaction service");
  }
  public int getStatus() {
    // Returns the Status value as an int; with no transaction this is the StatusNoTransaction
    // value.
    return getCurrent().get_status().value();
  }

  public void resume()  {
    // Does nothing unless a transaction was begun or suspended through this instance.
    if (txn == null)  {
      return;
    }

    try  {
      getCurrent().resume(txn);
    } catch (org.omg.CosTransactions.InvalidControl ex) {
       // The invalid Control is dropped, so later resume calls return at once.
       txn = null;
       System.out.println("Invalid Control in UserTransaction");
       ex.printStackTrace();
    }
  }

  public void rollback() throws java.lang.IllegalStateException, java.lang.SecurityException {
    try {
      getCurrent().rollback();
    } catch (org.omg.CosTransactions.NoTransaction ex) {
      throw new IllegalStateException("No transaction!");
    } finally {
      txn = null;
    }
  }

  public void setRollbackOnly() throws java.lang.IllegalStateException {
    try {
      getCurrent().rollback_only();
    } catch (org.omg.CosTransactions.NoTransaction ex) {
      throw new IllegalStateException("No transaction!");
    }
  }

  public void setTransactionTimeout(int seconds) {
    getCurrent().set_timeout(seconds);
  }

  public void suspend() {
    if (txn == null) {
      return;
    }

    // Holds whatever suspend returns, which is null if the Current had no transaction.
    txn = getCurrent().suspend();
  }

  private Control txn;

}
