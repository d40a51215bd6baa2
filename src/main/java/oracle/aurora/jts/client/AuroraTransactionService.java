package oracle.aurora.jts.client;

import javax.naming.Context;
import javax.naming.NamingException;

import org.omg.CosTransactions.InvalidControl;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.TransactionFactory;

/**
 * Client side transaction service. It inherits most of its activities from a parent
 * class which is common between server side and client side.
 * endTxn() is void in this implementation.
 */

   public class AuroraTransactionService extends  oracle.aurora.jts.AuroraTransactionService
   {
	private  static String factoryIOR  = null;
        protected AuroraTransactionService()     {      }

        protected AuroraTransactionService(TransactionFactory fact)
         {
          //Called from initialize()
          super(fact);
	 }

        /**
         * On the client side endTxn, joinTxn, resumeTxn and suspendTxn all do nothing; transaction
         * work is left to the server.
         */
        public void endTxn (PropagationContext current, boolean dummy)
        {

        }
        /**
         * returns the JTS transaction factory.
         */
	protected TransactionFactory getTxnFactory()
	{
	 return txnFactory;

	}


	/**
	 * Looks up the factory under "<txnFactoryURL>/etc/transactionFactory". A NamingException is
	 * rethrown unchanged. The new instance is not kept here, so the call matters only for what the
	 * parent constructor does with the factory.
	 */
	public static synchronized void initialize(Context initialContext, String txnFactoryURL ) throws Exception
	{
          TransactionFactory txnFac = null;
          try {
		// lookup JTS transaction factory and create a JTS txn manager.
                  txnFac = (TransactionFactory) initialContext.lookup(txnFactoryURL + "/etc/transactionFactory");
 	     }
          catch (NamingException e){ throw e; }
    	  new AuroraTransactionService(txnFac);
	}

        public void joinTxn (PropagationContext current)   { }

        public void resumeTxn (PropagationContext current)  throws InvalidControl
        {

        }


        public void suspendTxn (PropagationContext current)
        {
	}

	/**
	 * Writes a static field, so one value is shared by every instance.
	 */
	public void setTxnFactoryIOR(String ior)
	{
	  factoryIOR = ior;
	}

}
