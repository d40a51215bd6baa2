package oracle.aurora.jts.server;

import java.util.Hashtable;

import javax.transaction.xa.XAException;

import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.memoryManager.Callback;
import oracle.aurora.memoryManager.EndOfCallRegistry;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CosTransactions.InvalidControl;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.TransactionFactory;

public class AuroraTransactionService extends oracle.aurora.jts.AuroraTransactionService
	implements Callback
  {
	/**
	 * Package-private constructors, so instances are created only within this package.
	 */
	AuroraTransactionService()	{	}

	AuroraTransactionService(TransactionFactory fact)
        {
	  super(fact);
        }


  /**
   * End-of-call callback: drops the table of this session.
   */
  public void act(Object _handoff)
   {
	  // Dropping the table makes the next current() call build a new one and register again.
	  // _handoff is not used.
	  current = null;
   }


	/**
 	* Returns the table of this session, creating it and registering
 	* for the end-of-call callback on first use.
	*/
	protected Hashtable current()
	{
	  // Registration happens only when the table is created, so it happens once until act clears
	  // the table.
	  if(current == null)
	  {
		// do the work of callback only once when session activates
	  	current = new Hashtable();
	  	EndOfCallRegistry.registerCallback(this);
	  } 
	  return current;
	}


   /**
    * Ends the XA transaction of the given context.
    */
    public void endTxn (PropagationContext current, boolean dummy)
    {
          XA_JTSResource.endTxn(current,dummy);
    }

	/**
         * finds and returns the JTS transaction factory, creating it if needed.
         */
        protected TransactionFactory getTxnFactory()
    	{
	   	 // The factory is created on first use. Server Init also calls
	   	 // TransactionFactoryImpl.initialize when it starts.
	   	 if (txnFactory == null) 
		 {		
	 	    txnFactory = TransactionFactoryImpl.initialize();
		 }
	  	return txnFactory;
		
     	}


	public void joinTxn (PropagationContext current)
	{
         XA_JTSResource.joinTxn(current);
	}


	/**
 	 * Propagates the given transaction context.
 	*/
    protected void newTxn(PropagationContext local)
    {
	propagate(local);
    }


    public void resumeTxn (PropagationContext current)  throws InvalidControl
        {
	    try
         {
	  XA_JTSResource.resumeTxn(current);
	 }
         catch (XAException e)
	 {
	   // An XAException on resume is reported as InvalidControl. The XAException itself is not
	   // passed on.
	   throw new InvalidControl();
	 }
        }

    /**
     * Called before a thread swaps out from running methods in an XA transactional context.
     */
	public void suspendTxn (PropagationContext current)
	{
	  try {
              XA_JTSResource.suspendTxn(current);
	 }
         catch (XAException e)
         {
          // A suspend failure becomes INVALID_TRANSACTION with minor code 19 and COMPLETED_NO.
          throw new INVALID_TRANSACTION(MinorCodes.getMessage(19),
				19, CompletionStatus.COMPLETED_NO);
         }

	}
}
