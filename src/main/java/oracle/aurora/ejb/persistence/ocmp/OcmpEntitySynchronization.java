package oracle.aurora.ejb.persistence.ocmp;

import javax.ejb.EntityBean;

import oracle.aurora.ejb.persistence.PersistenceKey;
import oracle.aurora.jndi.orb_dep.Orb;

import org.omg.CosTransactions.Status;
import org.omg.CosTransactions.Synchronization;
import org.omg.CosTransactions._SynchronizationImplBase;

public class OcmpEntitySynchronization extends _SynchronizationImplBase implements Synchronization {
  EntityBean theBean;
  OcmpManager thePM;
  PersistenceKey thePK;
  String theTxName;
  OcmpSqlEngine theEngine;

  public OcmpEntitySynchronization() {}

  public OcmpEntitySynchronization(EntityBean b,OcmpManager pm,PersistenceKey pk,String tname,
                                 OcmpSqlEngine e) {
    theBean = b;
    thePM = pm;
    thePK = pk;
    theTxName = tname;
    theEngine = e;
    // Activated on the BOA so the transaction coordinator can call back on this object.
    Orb.init().BOA_init().obj_is_ready(this);
  }

  public void after_completion(Status status) {
    // Runs for every outcome status, then deactivates this object.
    thePM.clearRegisteredSynchronization(thePK,theTxName);
    Orb.init().BOA_init().deactivate_obj(this);
  }

  public void before_completion() {
    try{
      // ejbStore runs before update, so the engine writes the values the bean settled on. An
      // exception from either call stops there and is raised so the transaction rolls back.
      theBean.ejbStore();
      theEngine.update(theBean,thePK);
    }catch(Exception e){
      throw new org.omg.CORBA.TRANSACTION_ROLLEDBACK(e.toString());
    }
  }
}
