package oracle.aurora.jts;

import java.util.Stack;

import oracle.aurora.jts.util.NoTransactionServiceException;
import oracle.aurora.jts.util.TS;

import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.HeuristicHazard;
import org.omg.CosTransactions.HeuristicMixed;
import org.omg.CosTransactions.InvalidControl;
import org.omg.CosTransactions.NoTransaction;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.Status;
import org.omg.CosTransactions.SubtransactionsUnavailable;
import org.omg.CosTransactions.Unavailable;
import org.omg.CosTransactions._CurrentImplBase;

/**
 * A CurrentImpl maintains state between invocations to the CosTransactions::Current pseudo-object.
 */
public class CurrentImpl extends _CurrentImplBase {
    /**
     * Timeout in seconds passed to newTransaction; set_timeout affects only transactions begun
     * afterwards.
     */
    private int timeout = 60;
    /**
     * Stack of TransactionContext entries; empty means no transaction. Most accessors read the
     * oldest entry, not the top.
     */
    private Stack context;

    /**
     * Create a CurrentImpl for this client thread.
     */
    CurrentImpl() {
	context = new Stack();
    }

    /**
     * Starts a new top-level transaction.
     * @exception SubtransactionsUnavailable  A transaction is already
     * associated with this CurrentImpl, or no transaction service is
     * available.
     */
    public void begin()
    throws SubtransactionsUnavailable
    {
	// Only flat transactions: begin fails while any entry is on the stack.
	if (!noTxn()) {
	  throw new SubtransactionsUnavailable ();
	}

	// An empty entry is pushed first because set_control writes into the oldest entry.
	pushContext(null, null);
	try {
	    Control c =
	      ((AuroraTransactionService)TS.getTS()).newTransaction(timeout);
	    set_control(c);
	} catch (NoTransactionServiceException e) {
	  e.printStackTrace ();
            throw new SubtransactionsUnavailable();
        }
    }

    /**
     * Commits the transaction associated with the Control at the
     * current locus.
     * @param reportHeuristics  True if the caller wants heuristic
     * information returned, false if not.
     * @exception NoTransaction There is no current transaction
     * associated with the current locus.
     * @exception HeuristicHazard  The transaction has been committed
     * successfully, but some resources have not responded.  They may
     * have heuristically completed, and therefore their work may have
     * been committed or rolled back.
     * @exception HeuristicMixed  The transaction has not been
     * committed successfully; some resources have rolled back, and
     * some committed (some heuristically).
     */
    public void commit(boolean reportHeuristics)
    throws NoTransaction,
      HeuristicMixed,
      HeuristicHazard
    {
	if (noTxn()) {
	  throw new NoTransaction();
	}
	try {
	  get_control().get_terminator().commit(reportHeuristics);
	} catch (org.omg.CosTransactions.Unavailable ex) {
	  throw new NoTransaction ();
	} finally {
          // Runs even when commit throws a heuristic exception, so the association ends either
          // way.
          if (!noTxn()) {
            popContext();
          }
        }
        }

    /**
     * Get the first transaction context pushed at the current locus.
     */
    protected TransactionContext getTxCxt() {
      // Oldest entry; firstElement throws on an empty stack, so callers check noTxn first.
      return (TransactionContext)context.firstElement();
    }

    public PropagationContext get_context() {
      if (noTxn()) {
        return null;
      }
      return getTxCxt().context;
    }
    public Control get_control() {
      if (noTxn()) {
        return null;
      }
      TransactionContext cxt = getTxCxt();

      if (cxt.control != null) {
        return cxt.control;
      }

      // An entry pushed with only a PropagationContext gets its Control rebuilt from that context
      // and cached in the entry, so later calls skip recreate.
      if (cxt.context == null) {
        return null;
      } else {
        try {
          cxt.control = ((AuroraTransactionService)TS.getTS()).recreate(cxt.context);
        } catch (NoTransactionServiceException e) {
          e.printStackTrace ();
          return null;

        }
      }
      return cxt.control;
    }

    /**
     * Get the Status of the transaction associated with this CurrentImpl.
     * @return Returns the Status of the transaction associated with
     * this CurrentImpl.  If this Current is not associated with
     * a transaction, returns StatusNoTransaction.
     */
    public Status get_status() {
      if (noTxn()) return Status.StatusNoTransaction;

	try {
	    return get_control ().get_coordinator().get_status();
	} catch (Unavailable e) {
	  e.printStackTrace ();
	    return Status.StatusNoTransaction;
	}
    }

    /**
     * Get the transaction name for the transaction.
     * @return Return the name of the transaction as reported by
     * its coordinator.  Returns null if there is no current
     * transaction.
     */
    public String get_transaction_name() {
      if (noTxn()) {
        return null;
      }

      try {
        return get_control().get_coordinator().get_transaction_name();
      } catch (org.omg.CosTransactions.Unavailable ex) {
        ex.printStackTrace ();
        return null;
      }
    }

    /**
     * Determines whether the current locus does not contain a
     * transactional context.
     * @return  True if the locus is nontransactional, otherwise false.
     */
    public boolean noTxn() {
        return context.size() == 0;
    }

    public void popContext() {
       context.pop();
    }

    /**
     * Push a transaction context onto the transaction context stack
     * at the current locus.
     * @param c the Control associated with this context.
     * @param cxt the PropagationContext associated with this context.
     */
    void pushContext(Control c, PropagationContext cxt) {
      context.push (new TransactionContext (c, cxt));
    }

    /**
     * Associates the transaction context represented by the Control
     * with the current locus.
     * @param which  Control representing the transaction context to
     * be associated with the current locus.
     * @exception InvalidControl  The given Control is null or has no
     * transaction context.
     */
    public void resume(Control which)
    throws InvalidControl
    {
	boolean pushed = false;
	try {
	  PropagationContext cxt = null;
	  if (which == null) {
            throw new InvalidControl ();
          }
	  // The context comes from the Control's coordinator; a null context counts as an invalid
	  // Control.
	  cxt = which.get_coordinator().get_txcontext();
	  if (cxt == null) {
            throw new InvalidControl ();
          }

          // Pushed before resumeTxn, so the association already exists when the service resumes
          // it.
          pushContext (which, cxt);
          pushed = true;

	  ((AuroraTransactionService)TS.getTS()).resumeTxn(cxt);

	} catch (org.omg.CosTransactions.Unavailable ex) {
	  ex.printStackTrace ();
          throw new InvalidControl();
        } catch (InvalidControl ex) {
	  ex.printStackTrace ();
          if (pushed) {
            popContext();
          }
          // Rethrown unchanged after logging, not wrapped in a new exception.
          throw ex;
        } catch (NoTransactionServiceException ex) {
	  ex.printStackTrace ();
          throw new InvalidControl();
        }
    }

    /**
     * Rolls back the transaction associated with the Control at the
     * current locus.  @exception NoTransaction There is no current
     * transaction associated with the current locus.
     */
    public void rollback()
    throws NoTransaction
    {
	if (noTxn()) {
	  throw new NoTransaction();
	}
	try {
	  get_control().get_terminator ().rollback ();
	} catch (org.omg.CosTransactions.Unavailable ex) {
	  throw new NoTransaction();
	} finally {
          // pop the stack if we still have a transaction association
          if (!noTxn()) {
	    popContext();
          }
        }
    }

    /**
     * Marks the transaction associated with the Control at the
     * current locus so that it can only be rolled back.
     * @exception NoTransaction There is no current
     * transaction associated with the current locus.
     */
    public void rollback_only()
    throws NoTransaction
    {
	if (noTxn()) {
	  throw new NoTransaction();
	}
	try {
	  get_control().get_coordinator().rollback_only ();
	} catch (org.omg.CosTransactions.Unavailable ex) {
	  throw new NoTransaction();
	} catch (org.omg.CosTransactions.Inactive ex) {
	  // An inactive transaction is reported as NoTransaction too.
	  throw new NoTransaction();
	}
    }

    /**
     * Associate this CurrentImpl with the transaction context with which the PropagationContext is associated.
     */
    protected void set_context(PropagationContext cxt)
    {
      // Changes the oldest entry even when later entries were pushed.
      getTxCxt().context = cxt;
    }

    /**
     * Associate this CurrentImpl with the transaction context with which the Control is associated.
     */
    private void set_control(Control c)
    {
      getTxCxt().control = c;
    }

    /**
     * Set the timeout value for newly created transaction contexts.
     */
    public void set_timeout(int seconds)
    {
	timeout = seconds;
    }

    /**
     * Disassociate the transaction context represented by the Control
     * from the current locus and return it to the caller.
     * @return Control  Control representing the transaction context that
     * was associated with the current locus.
     */
    public Control suspend()
    {
      if (noTxn()) {
        return null;
      }

      Control c = get_control();
      try {
        ((AuroraTransactionService)TS.getTS()).suspendTxn(c.get_coordinator().get_txcontext ());
      } catch (org.omg.CosTransactions.Unavailable ex) {
        ex.printStackTrace ();
      } catch (NoTransactionServiceException ex) {
        ex.printStackTrace ();
      }
      // Popped even when notifying the service failed; the returned Control can later be passed to
      // resume.
      popContext();

	return c;
    }

    private static final boolean DEBUG = false;

    protected org.omg.CosTransactions.PropagationContext createdCxt;

}
