package oracle.aurora.ejb.persistence.ocmp;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.EJBMetaData;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;

import oracle.aurora.ejb.persistence.PersistenceKey;
import oracle.aurora.ejb.persistence.PersistenceManagement;
import oracle.aurora.ejb.persistence.PmException;
import oracle.aurora.ejb.server.AuroraEntityContext;
import oracle.aurora.jts.util.NoTransactionServiceException;
import oracle.aurora.jts.util.TS;

import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Inactive;
import org.omg.CosTransactions.SynchronizationUnavailable;
import org.omg.CosTransactions.Unavailable;

/**
 * Base implementation of the Container Managed Persistence Manager.
 *
 */
public abstract class OcmpManager implements PersistenceManagement {
  /**
   * Never assigned in this class. A subclass must set it before create, findByPrimaryKey, getBean
   * or remove are called.
   */
  protected OcmpSqlEngine engine;
  /**
   * Created on the first getFakeBean call and reused afterwards; it is never put in beanTable.
   */
  EntityBean fakeBean;

  protected OcmpHashtable beanTable = new OcmpHashtable();
        /**
         * clearRegisteredSynchronization is called when a
         * Transaction completes.
         * It removes the bean cached for this key and transaction.
         * @param pk The persistent key for this bean
         */
        protected void clearRegisteredSynchronization(PersistenceKey pk,String txName){
                // Drops only this transaction's bean; other transactions keep their own instances.
                beanTable.remove(txName,pk);
        }
        /**
         * create a new persistent entry by inserting the bean
         * through the SQL engine.
         * @param bean - the bean to be persisted
         * @param pk - the primary key associated with this bean.
         */
        public PersistenceKey create(EntityBean bean,Object pk) throws PmException {
    PersistenceKey sk = null;
			try {
				// The key comes from the engine's insert, and pk is not used. SQL errors keep only
				// their message.
				sk = engine.insert(bean);
			}
			catch (SQLException e) {
				throw new PmException(e.getMessage());
			}

    return sk;
  }

/**
 * findByPrimaryKey looks up a bean using the primary key.
 * @param pk - the prmiary key that identifies the object we are looking for
 */
public PersistenceKey findByPrimaryKey(EntityContext context,Object pk)
                                                 throws RemoteException, FinderException{
	try {
  	// SQL errors leave as the unchecked PmException, not as FinderException. context is not used.
  	return engine.findByPrimaryKey(pk);
	}
	catch (SQLException e) {
  	throw new PmException(e.getMessage());
	}
}

    /**
     * Overwritten on every getBean call with the current transaction name.
     */
    String previousTxn;
  /**
   * Get the EntityBean instance that synchronized
   * with the associated Persistent instance state.
   * Associates this bean with the specified context
   * and registers itself with the ambient transaction.
   *
   * In the case that we are in the same transaction
   * that last retrieved the bean we return that cached
   * bean.
   */
  public EntityBean getBean(PersistenceKey persistenceKey,EntityContext ctx)
                                                 throws RemoteException, PmException{

    previousTxn = getCurrentTransactionName();

    // A hit returns the cached bean without reloading, so one transaction sees one instance per
    // key.
    EntityBean b = beanTable.getBean(previousTxn,persistenceKey);
    if(b==null){
      b=getNewBeanInstance();
      ((AuroraEntityContext)ctx).setPrimaryKey(persistenceKey.getPrimaryKey());
      b.setEntityContext(ctx);
      try {
        // The engine loads fields before ejbLoad, so the bean's ejbLoad sees the stored state. A
        // load failure leaves nothing cached.
        engine.load(b,persistenceKey);
      } catch(SQLException e) {
        throw new PmException(e.getMessage());
      }
      b.ejbLoad();
      // At completion the synchronization calls ejbStore, then engine.update, then clears this
      // cache entry.
      registerSynchronization(b, persistenceKey, previousTxn);
      beanTable.put(previousTxn, persistenceKey,b);
    }
    return b;
  }

  protected String getCurrentTransactionName()
    throws IllegalStateException {
    String txName = null;
    try{
      txName = TS.getTS().getCurrent().get_transaction_name();
    }catch(NoTransactionServiceException e){
      // The checked exception is rethrown unchecked, so getBean fails before touching the cache.
      throw new IllegalStateException("No Transaction Service is available");
    }
    return txName;
  }
  /**
   * Get the fake bean instance that maps to a null key.
   */
  protected EntityBean getFakeBean(EntityContext ctx) throws RemoteException, PmException{
    // Once the bean exists, the ctx from later calls is ignored.
    if(fakeBean==null) {
      fakeBean=getNewBeanInstance();
      fakeBean.setEntityContext(ctx);
    }
    return fakeBean;
  }

  /**
   * instantiates a new, initialized instance of the target bean.
   *
   * @return a new, initialized instance of the target bean.
   */
  public abstract EntityBean getNewBeanInstance() throws PmException;

	protected void registerSynchronization(EntityBean b,PersistenceKey pk,String txName) {
    try{
      Control current = TS.getTS().getCurrent().get_control();
      if(current==null) return; // No current transaction
      // Registration exceptions are rethrown as PmException, so getBean does not cache the bean.
      current.get_coordinator().register_synchronization(new OcmpEntitySynchronization(b,this,pk,txName,engine));
		}catch(NoTransactionServiceException ex1){
			throw new PmException(ex1.toString());
		}catch(SynchronizationUnavailable ex2){
			throw new PmException(ex2.toString());
		}catch(Unavailable ex3){
			throw new PmException(ex3.toString());
		}catch(Inactive ex4){
			throw new PmException(ex4.toString());
		}
	}
  /**
   * remove the given persistent key's instance data from
   * the persistence datastore.  Inform all transactions of
   * the remove.
   */
  public void remove(PersistenceKey persistenceKey) throws PmException {
		try {
    	// The purge runs only after the delete succeeds, so a failed delete leaves the cached
    	// beans in place.
    	engine.delete(persistenceKey);
    	beanTable.purge(persistenceKey);
		}
		catch (SQLException e) {
			throw new PmException(e.getMessage());
		}
  }
  /**
   * shutdown of the persistent manager
   */
  public void shutdown() throws PmException {}
  /**
   * Startup of the persistent manager
   */
  public void startup(EJBMetaData eb) throws PmException {
  }
}
