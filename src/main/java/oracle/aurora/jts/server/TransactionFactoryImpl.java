/*
 * Creates root transactions and keeps each one's coordinator reachable by a string key taken from
 * its transaction id. create fills a root PropagationContext, writes a new id into its
 * TransIdentity, and builds a RootCoordinatorImpl. It stores the coordinator in the static
 * openTransactions table. It then registers and starts an XA_JTSResource for the same identity,
 * and hands the context to the transaction service. recreate looks a coordinator up again from a
 * context, and releaseTxn drops and deactivates it. initialize builds one factory per class,
 * registers it with a new AuroraTransactionService and exports it on the BOA.
 */
package oracle.aurora.jts.server;

import com.valrovio.vbroker.orb.AnyImpl;
import com.valrovio.vbroker.orb.ORB;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.transaction.xa.XAException;

import oracle.aurora.AuroraServices.ActivatableObject;
import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.jndi.orb_dep.Orb;
import oracle.aurora.jts.util.NoTransactionServiceException;
import oracle.aurora.jts.util.TS;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Coordinator;
import org.omg.CosTransactions.Inactive;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.TransIdentity;
import org.omg.CosTransactions.TransactionFactory;
import org.omg.CosTransactions._TransactionFactoryImplBase;
import org.omg.CosTransactions.otid_t;

/**
 * TransactionFactoryImpl class.
 * Implementation of the TransactionFactory interface.
*/

public class TransactionFactoryImpl extends _TransactionFactoryImplBase
    implements TransactionFactory,ActivatableObject
{
  /**
   * Static table from gtridKeyOf key to coordinator, shared by every instance: create adds
   * entries, recreate reads them, releaseTxn removes them.
   */
  private static Hashtable openTransactions = new Hashtable();
  private static TransactionFactoryImpl singleton;
  private static String seed ="ORACLE AURORA";
  /**
   * Static counter bumped once per id, so two ids from the same factory instance never share a
   * suffix.
   */
  private static long NextId =0;

  private static final boolean DEBUG = false;
  private static final int FORMAT_ID = 3552822; //Our formatId
  /**
   * Creation time of this instance in milliseconds, written into every id it makes.
   */
  private final long time = new Date().getTime();

  public TransactionFactoryImpl(){ }

  public TransactionFactoryImpl(String name)
  { super(name); }


  /**
   * Becoming the static singleton makes a later initialize return this object rather than build
   * another.
   */
  public org.omg.CORBA.Object _initializeAuroraObject(){
    singleton = this;
    return this;
  }

  /**
     Create a Transaction Coordinator (Control) with the specified timeout.

     @param time_out This is the timeout value
     @return A control entity with the ORB dependent implementation information.
  */
  public synchronized Control create(int time_out)
  {
    // Create a root propagation context carrying the timeout.

    TransIdentity tid = new TransIdentity();
    PropagationContext cxt = new PropagationContext();
    cxt.current = tid;
    cxt.timeout = time_out;
    cxt.parents = new TransIdentity[0];

    // The implementation-specific Any is initialised against the ORB and then carries a single
    // short value.
    AnyImpl any = new AnyImpl();
    Object obj[] = new Object[1];
    any.init((ORB)org.omg.CORBA.ORB.init(), obj);
    cxt.implementation_specific_data = any;
    cxt.implementation_specific_data.insert_short((short)0x23);

    // The id must be set before the coordinator, table key and resource are made, since all three
    // read tid.otid.
    createXID(tid);

    Coordinator coord = new RootCoordinatorImpl(tid, time_out);

    openTransactions.put(XA_JTSResource.gtridKeyOf(tid.otid.tid), coord);
    // The resource constructor also files itself in XA_JTSResource's own table. start opens the XA
    // branch. Both XAException and Inactive are reported as INVALID_TRANSACTION with minor code
    // 19.
    try {
      XA_JTSResource r = new XA_JTSResource(tid, (short)time_out);
      coord.register_resource(r);
      r.start();
    } catch (XAException e) {
      throw new INVALID_TRANSACTION(MinorCodes.getMessage(19),
                                    19, CompletionStatus.COMPLETED_NO);
    } catch (Inactive inactive) {
                                  // the resource was inactive.
      throw new INVALID_TRANSACTION
          (MinorCodes.getMessage(19),
           19, CompletionStatus.COMPLETED_NO);
    }
	// add the current transaction context to the transaction service
    try{
      ((AuroraTransactionService)TS.getTS()).newTxn(cxt);
    } catch (NoTransactionServiceException e) { 
              // no transaction service to register with
    }
    // The coordinator is returned even when no transaction service was there to take the context.
    return (Control) coord;
  }

  private synchronized void createXID(TransIdentity tid) {
    NextId++;
    // With a 13-digit time and NextId 1 this is the 13 seed characters, then 13 digits, then 1
    // digit: 27 bytes.
    byte bqual[] = new StringBuffer(seed).append(time).append(NextId).toString().getBytes();
    // gtrid is the very same array, so txid is that byte string twice (54 bytes in the example).
    // bqual_length lets XA_JTSResource split it back into two halves.
    byte gtrid[] = bqual;
    byte txid[] = new byte[gtrid.length + bqual.length];
    System.arraycopy(gtrid, 0, txid, 0, gtrid.length);
    System.arraycopy(bqual, 0, txid, gtrid.length, bqual.length);
    tid.otid = new otid_t();
    tid.otid.formatID = FORMAT_ID;
    tid.otid.bqual_length = bqual.length;
    tid.otid.tid = txid;
  }

  /**
   * Rolls back every coordinator still in the static table, including ones created through other
   * instances.
   */
  protected void finalize() { 
    for (Enumeration e = openTransactions.elements(); e.hasMoreElements();)
	((RootCoordinatorImpl) e.nextElement()).rollback();
  }

  /**
   * Later calls return the existing object without touching the transaction service or BOA again.
   */
  public static TransactionFactoryImpl initialize() {
    if (singleton == null) {
      singleton = new TransactionFactoryImpl();
      new AuroraTransactionService(singleton);
      Orb.init().BOA_init().obj_is_ready(singleton);
    }
    return singleton;
  }

  /**
   * Only the current identity is used and parents are ignored. Returns null when no coordinator is
   * stored under the key.
   */
  public synchronized Control recreate(PropagationContext ctx) {
    return (Control) openTransactions.get(XA_JTSResource.gtridKeyOf(ctx.current.otid.tid));
  }

  /**
   * A null identity does nothing. Otherwise the entry leaves the table before its coordinator is
   * deactivated.
   */
  protected static synchronized void releaseTxn(TransIdentity tid) {
    if (tid != null) {
      String key = XA_JTSResource.gtridKeyOf(tid.otid.tid);
      RootCoordinatorImpl ctrl 
         = (RootCoordinatorImpl) openTransactions.get(key);
      openTransactions.remove(key); // remove from the openTx list
      ctrl.deactivate();                   // and unregister
    }
  }
}
