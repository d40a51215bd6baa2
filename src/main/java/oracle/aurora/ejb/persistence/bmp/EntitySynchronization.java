/*
 * Hooks one bean into a transaction's completion callbacks for bean-managed persistence. The
 * constructor activates the object on the ORB. Before completion it calls ejbStore. After
 * completion it drops the bean that BmpManager cached under the key and transaction name, then
 * deactivates itself.
 */
package oracle.aurora.ejb.persistence.bmp;

import javax.ejb.EntityBean;

import oracle.aurora.ejb.persistence.PersistenceKey;
import oracle.aurora.jndi.orb_dep.Orb;

import org.omg.CosTransactions.Status;
import org.omg.CosTransactions.Synchronization;
import org.omg.CosTransactions._SynchronizationImplBase;

public class EntitySynchronization extends _SynchronizationImplBase implements Synchronization {
  EntityBean theBean;
  BmpManager thePM;
  PersistenceKey thePK;
  String theTxName;

  public EntitySynchronization() {}

  public EntitySynchronization(EntityBean b,BmpManager pm,PersistenceKey pk,String tname) {
    theBean = b;
    thePM = pm;
    thePK = pk;
    theTxName = tname;
    Orb.init().BOA_init().obj_is_ready(this);
  }

  /**
   * The status is ignored, so commit and rollback both clear the cached bean.
   */
  public void after_completion(Status status) {
    thePM.clearRegisteredSynchronization(thePK,theTxName);
    Orb.init().BOA_init().deactivate_obj(this);
  }

  public void before_completion() {
    try{
      // Exceptions from ejbStore are reported to the coordinator so the transaction rolls back.
      theBean.ejbStore();
    }catch(Exception e){
      throw new org.omg.CORBA.TRANSACTION_ROLLEDBACK(e.toString());
    }
  }
}
