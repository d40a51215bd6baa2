package oracle.aurora.ejb.persistence.bmp;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.ejb.EJBMetaData;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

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
 * Base implementation of the Bean Managed Persistence Manager.
 *
 * Each PM has its own format and concurrency strategy.
 * PM's may wish to extend this implementation.
 */
public abstract class BmpManager implements PersistenceManagement {
  /**
   * Created on the first getFakeBean call and reused afterwards; it is never put in beanTable.
   */
  EntityBean fakeBean;

  protected BmpHashtable beanTable = new BmpHashtable();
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
   * create a new persistence key for the given primary key.
   * @param bean - the bean to be persisted
   * @param pk - the primary key associated with this bean.
   */
  public PersistenceKey create(EntityBean bean,Object pk) throws PmException {
    // Only wraps pk. Nothing is written to a datastore here, and bean is not used.
    BmpKey sk = new BmpKey(pk);
    return sk;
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
      b.ejbLoad();
      // Registered before caching. At completion the synchronization calls ejbStore and then
      // removes this cache entry.
      registerSynchronization(b, persistenceKey, previousTxn);
      beanTable.put(previousTxn,persistenceKey,b);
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

  protected Enumeration makePkEnum(Enumeration pkList){
    // Copies eagerly: three primary keys give a new enumeration of three BmpKeys, and pkList is
    // left exhausted.
    if(pkList==null) return null;
    Vector v = new Vector();
    while(pkList.hasMoreElements()){
      v.addElement(new BmpKey(pkList.nextElement()));
    }
    return v.elements();
  }
  /**
   * Register an EntitySynchronization with the ambient Transaction
   * @param b The bean to synchronize with the persisttence datastore
   * @param pk The primary key for this bean
   * @param txName The name of the current transaction
   */
  protected void registerSynchronization(EntityBean b,PersistenceKey pk,String txName) {
    try{
      Control current = TS.getTS().getCurrent().get_control();
      if(current==null) return; // No current transaction
      // Registration exceptions are rethrown unchecked, so getBean does not cache the bean.
      current.get_coordinator().register_synchronization(new EntitySynchronization(b,this,pk,txName));
    }catch(NoTransactionServiceException ex1){
      throw new IllegalStateException("No Transaction Service is available");
    }catch(SynchronizationUnavailable ex2){
      throw new IllegalStateException("Synchronization is unavailable");
    }catch(Unavailable ex3){
      throw new IllegalStateException("Transaction coordinator is unavailable");
    }catch(Inactive ex4){
      throw new IllegalStateException("Transaction is inactive");
    }
  }
  /**
   * remove the given persistent key's instance data from
   * the persistence datastore.  Inform all transactions of
   * the remove.
   */
  public void remove(PersistenceKey persistenceKey) throws PmException {
    // Only the cache is cleared; no datastore call is made here.
    beanTable.purge(persistenceKey);
  }
  /**
   * shutdown of the persistent manager
   */
  public void shutdown() throws PmException {
  }
  /**
   * Startup of the persistent manager
   */
  public void startup(EJBMetaData ejbData) throws PmException {
  }

}
