package oracle.aurora.ejb.persistence.ocmp;

import java.util.Hashtable;

import javax.ejb.EntityBean;

import oracle.aurora.ejb.persistence.PersistenceKey;

/**
 * The OcmpHashtable implements a table of EntityBeans.
 * The original key into the table is a PersistenceKey.
 * The hashtable associates one of more transactions with
 * each PersistenceKey.  The hashtable stores
 * one EntityBean for each PersistenceKey and transaction.
 *
 * This implementation provides EJB 1.0 compliant transaction
 * Isolation Level behavior.
 */
public class OcmpHashtable {
  // Each key is associated with a table of beans per transaction
  Hashtable keysToBean = new Hashtable();

  /**
   * Package-private constructor; instances are made by classes in this package.
   */
  OcmpHashtable() {
  }

  /**
   * Get the EntityBean registered for the particular
   * PersistenceKey and transaction.
   * Each client will only see the EntityBean instance
   * associated with it's PersistenceKey and transaction.
   * Each transaction vies a separate instance and servicing
   * of clients in different transactions is completely independent
   *
   */
  public EntityBean getBean(String txn,PersistenceKey key){
    // Returns null when the key or this transaction has no bean. txn and key must be non-null,
    // since Hashtable rejects null keys.
    if(keysToBean.containsKey(key)){
      Hashtable txnToBean = (Hashtable)keysToBean.get(key);
      return (EntityBean)txnToBean.get(txn);
    }
    return null;
  }
  /**
   * Purge all entity beans associated with aPersistenceKey
   * This happens once an instance of an entity is
   * removed.
   */
  public void purge(PersistenceKey key){
    // Drops the beans of every transaction for this key at once.
    keysToBean.remove(key);
  }
  /**
   * Register the given bean as the instance to be viewed
   * under the specified persistence key.
   */
  public void put(String txn,PersistenceKey key, EntityBean b){
    // Replaces any bean already held for this key and transaction.
    if(keysToBean.containsKey(key)){
      Hashtable txnToBean = (Hashtable)keysToBean.get(key);
      txnToBean.put(txn,b);
    }else{
      Hashtable txnToBean = new Hashtable();
      txnToBean.put(txn,b);
      keysToBean.put(key,txnToBean);
    }
  }
  /**
   * Remove the previously registered EntityBean with a client.
   * After remove the client's view of this PersistenceKey is undefined
   * until a new EntityBean is registered.
   */
  public void remove(String txn,PersistenceKey key){
    Hashtable txnToBean = (Hashtable)keysToBean.get(key);
    if(txnToBean!=null) {
      txnToBean.remove(txn);
      // Empty inner tables are removed, so keysToBean only holds keys that still have at least one
      // bean.
      if(txnToBean.size()==0) keysToBean.remove(key);
    }
  }
}
