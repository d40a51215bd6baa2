/*
 * Drives one top-level transaction from creation to completion, acting as its own Coordinator and
 * Terminator. The constructor activates the object on the BOA and points the TransIdentity at
 * itself; resources and synchronizations may register only while the status is active. commit uses
 * one-phase commit for exactly one resource and two-phase otherwise, while rollback rolls back and
 * forgets each resource; both notify the synchronizations before and after, then release the
 * transaction in TransactionFactoryImpl. Subtransactions are refused, so ancestry queries report
 * no relation.
 */
package oracle.aurora.jts.server;

import com.valrovio.vbroker.orb.AnyImpl;
import com.valrovio.vbroker.orb.ORB;

import java.util.Enumeration;
import java.util.Vector;

import oracle.aurora.jndi.orb_dep.Orb;
import oracle.aurora.jts.AuroraJTS._RootCoordinatorImplBase;

import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Coordinator;
import org.omg.CosTransactions.HeuristicCommit;
import org.omg.CosTransactions.HeuristicHazard;
import org.omg.CosTransactions.HeuristicMixed;
import org.omg.CosTransactions.HeuristicRollback;
import org.omg.CosTransactions.Inactive;
import org.omg.CosTransactions.NotPrepared;
import org.omg.CosTransactions.NotSubtransaction;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.RecoveryCoordinator;
import org.omg.CosTransactions.Resource;
import org.omg.CosTransactions.Status;
import org.omg.CosTransactions.SubtransactionAwareResource;
import org.omg.CosTransactions.SubtransactionsUnavailable;
import org.omg.CosTransactions.Synchronization;
import org.omg.CosTransactions.SynchronizationUnavailable;
import org.omg.CosTransactions.Terminator;
import org.omg.CosTransactions.TransIdentity;
import org.omg.CosTransactions.Unavailable;

/**
 *  Root coordinator of a top-level transaction. It acts as both Coordinator and
 *  Terminator and drives the registered XA resources directly. Subtransactions
 *  are not supported.
 */
public class RootCoordinatorImpl extends _RootCoordinatorImplBase
 {
   /**
    * Identity given by the creator; its coord and term are set to this object, and its otid
    * supplies the name and hash.
    */
   private TransIdentity tid;
   /**
    * Synchronizations in registration order; each gets before_completion and after_completion on
    * both commit and rollback.
    */
   private Vector synchronizedObjects = new Vector();
   /**
    * Registered resources; commit and rollback cast each one to XA_JTSResource.
    */
   private Vector resources = new Vector();
   private RecoveryCoordinator recoveryCoordinator = RecoveryCoordinatorImpl.singleton;
   /**
    * Commit moves Active through Preparing, Prepared, Committing and Committed, rollback through
    * RollingBack and RolledBack; both end at NoTransaction.
    */
   private Status status;
   /**
    * Hash of the gtrid key string, computed once and returned for both top-level and transaction
    * hashes.
    */
   private int hash;
   private final static boolean DEBUG = false;
   /**
    * This field, set from the constructor's timeout argument, is put into get_txcontext.
    */
   private int timeout = 60;


   private  RootCoordinatorImpl()      { }
   private  RootCoordinatorImpl(String name) { super (name); }


   RootCoordinatorImpl(TransIdentity TC, int timeout)
   {
     this();
     Orb.init().BOA_init().obj_is_ready(this);
     tid=TC;
     this.timeout = timeout;
     tid.coord=this;
     tid.term=this;
     status = Status.StatusActive;
     hash = (XA_JTSResource.gtridKeyOf(tid.otid.tid)).hashCode();
   }

   private void after_completion()
    {
    Enumeration e = synchronizedObjects.elements();
    while (e.hasMoreElements())
     ((Synchronization)e.nextElement()).after_completion(status);
    }



   /**
    * Called at precommit (before the 2 phase commit really starts)
    */
   private void before_completion()
    {
      Enumeration e = synchronizedObjects.elements();
      while (e.hasMoreElements())
       ((Synchronization)e.nextElement()).before_completion();
    }


   public void commit(boolean report_heuristics) throws HeuristicMixed, HeuristicHazard
    {

      // A transaction marked rollback-only is rolled back, and the caller gets
      // TRANSACTION_ROLLEDBACK instead of a commit.
      if (status.equals(Status.StatusMarkedRollback))
       {
        rollback();
        throw new TRANSACTION_ROLLEDBACK();
       }
      try {
        // A synchronization throwing a runtime exception aborts the commit: resources are rolled
        // back and the exception text goes into the TRANSACTION_ROLLEDBACK.
        before_completion();
      } catch (RuntimeException e) {
        rollback();
        throw new TRANSACTION_ROLLEDBACK(e.toString());
      }

      // Exactly one resource needs no prepare round; with zero resources twoPhaseCommit runs,
      // finds nothing to prepare or commit, and the status still reaches Committed.
      if (resources.size()==1)
       onePhaseCommit(report_heuristics);
      else
       twoPhaseCommit(report_heuristics);

      // Synchronizations see the final commit status before it is reset to NoTransaction.
      after_completion();
      status = Status.StatusNoTransaction;

      // Now notify TS that a coordinator has completed
      TransactionFactoryImpl.releaseTxn(tid);
    }



   public Control create_subtransaction()
    throws SubtransactionsUnavailable, Inactive
    {
    // Nested transactions are not supported, so every request for one fails.
    throw new SubtransactionsUnavailable();
    }


   void deactivate()
    {
    // Withdraws this object from the BOA, undoing obj_is_ready in the constructor.
    Orb.init().BOA_init().deactivate_obj(this);
    }


   public Coordinator get_coordinator() throws Unavailable  { return this; }
   public Status get_parent_status()    { return status; }
   public Status get_status()           { return status; }
   public Terminator get_terminator() throws Unavailable  { return this; }
   public Status get_top_level_status() { return status; }

   public String get_transaction_name()
    {
      // The name is the gtrid key of the otid, the same string the hash is taken from.
      return XA_JTSResource.gtridKeyOf(tid.otid.tid);
    }

   /**
    * This transaction context only contains the transaction id (and a 32-bit
    * number representing the timeout agreed to for the transaction). These
    * context IDs only have meaning in the context of the transaction service
    * implementation which has sent them on the propagation context.
    */
   public PropagationContext get_txcontext( ) throws Unavailable
    {
    PropagationContext ctx = new PropagationContext();
    ctx.current = tid;
    ctx.timeout = timeout;
    // An empty parents list marks the context as top-level.
    ctx.parents = new TransIdentity[0];

    AnyImpl any = new AnyImpl();
    Object[] args = new Object[1];
    // The implementation-specific data is a new Any set up against the default ORB and holding a
    // fixed short value.
    any.init((ORB)org.omg.CORBA.ORB.init(),args);
    ctx.implementation_specific_data = any;
    ctx.implementation_specific_data.insert_short((short)35);
    return ctx;
    }


   public int hash_top_level_tran() { return hash; }
   public int hash_transaction() { return hash; }
   public boolean is_ancestor_transaction(Coordinator tc) { return false; }
   public boolean is_descendant_transaction(Coordinator tc) { return false; }
   public boolean is_related_transaction(Coordinator tc) { return false; }
   public boolean is_same_transaction(Coordinator tc)
    { return _is_equivalent(tc); }
   public boolean is_top_level_transaction() { return true; }



   private void onePhaseCommit(boolean report_heuristics)
    throws HeuristicMixed, HeuristicHazard
    {
      status = Status.StatusCommitting;
      // Only reached with exactly one registered resource, so the first element is that resource.
      XA_JTSResource xajr = (XA_JTSResource)resources.firstElement();
      xajr.commit_one_phase();
      status = Status.StatusCommitted;
    }



   public RecoveryCoordinator register_resource(Resource r)
    throws Inactive
    {
     // Resources cannot join once the transaction is marked rollback-only or has begun completing.
     if (!status.equals(Status.StatusActive))
      throw new Inactive();
     resources.addElement(r);
     return recoveryCoordinator;
    }


   public void register_subtran_aware(SubtransactionAwareResource r)
    throws Inactive, NotSubtransaction
    {
    throw new NotSubtransaction();
    }



   public void register_synchronization(Synchronization sync)
    throws Inactive, SynchronizationUnavailable
    {
     if (!status.equals(Status.StatusActive))
      throw new Inactive();
     synchronizedObjects.addElement(sync);
    }


   public void rollback()
    {
      if (status.equals(Status.StatusRolledBack))
       return;
      // Synchronizations get before_completion on rollback too; a failing one does not stop it.
      try {
        before_completion();
      } catch (RuntimeException e) {
      }
      // Heuristic outcomes from a resource are swallowed, so every resource still gets rollback
      // and forget.
      status = Status.StatusRollingBack;
      Enumeration e = resources.elements();
      while (e.hasMoreElements())
        try{
           XA_JTSResource xjr = (XA_JTSResource)e.nextElement();
           xjr.rollback();
       	   xjr.forget();
	}
         catch (HeuristicMixed _e) {}
         catch (HeuristicCommit _e) {}
         catch (HeuristicHazard _e) {}

      status = Status.StatusRolledBack;
      after_completion();
      status = Status.StatusNoTransaction;

      // Now notify TS that a coordinator has completed
      TransactionFactoryImpl.releaseTxn(tid);
    }


   public void rollback_only() throws Inactive
    {
      if (!status.equals(Status.StatusActive))
      throw new Inactive();
      // Only records the mark; commit checks it and rolls back instead.
      status = Status.StatusMarkedRollback;
    }



   private void twoPhaseCommit(boolean report_heuristics)
    throws HeuristicMixed, HeuristicHazard
    {
      status = Status.StatusPreparing;
    // Every resource is prepared before any commit starts; an exception from a prepare leaves the
    // method before the commit phase.
    Enumeration e = resources.elements();
    while (e.hasMoreElements())
      ((XA_JTSResource)e.nextElement()).prepare();
    status = Status.StatusPrepared;
    status = Status.StatusCommitting;
    e = resources.elements();
    // NotPrepared and HeuristicRollback from one resource do not stop the others from
    // committing; the outcome is then mixed, and reported so once they have.
    boolean mixed = false;
    while (e.hasMoreElements())
      try{
           ((XA_JTSResource)e.nextElement()).commit();
         }
         catch (NotPrepared _e) { mixed = true; }
         catch (HeuristicRollback _e) { mixed = true; }
    status = Status.StatusCommitted;
    if (mixed)
      throw new HeuristicMixed();
    }



 }
