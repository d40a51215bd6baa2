/*
 * Acts as a CosTransactions Resource for one XA branch in the database, with every branch
 * operation going through one static OracleXAResource. Each instance splits its transaction's otid
 * into gtrid and bqual and builds an OracleXid. It files itself under its gtridKeyOf key, so the
 * static endTxn, joinTxn, resumeTxn and suspendTxn methods can reach it from a PropagationContext
 * alone. The coordinator calls prepare then commit, or commit_one_phase, or rollback. Each of
 * these three last steps removes the table entry and pops the current transaction context,
 * whatever the outcome.
 */
package oracle.aurora.jts.server;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;

import oracle.aurora.jts.CurrentImpl;
import oracle.aurora.jts.util.NoTransactionServiceException;
import oracle.aurora.jts.util.TS;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;
import oracle.jdbc.xa.OracleXid;
import oracle.jdbc.xa.server.OracleXAResource;

import org.omg.CosTransactions.HeuristicCommit;
import org.omg.CosTransactions.HeuristicHazard;
import org.omg.CosTransactions.HeuristicMixed;
import org.omg.CosTransactions.HeuristicRollback;
import org.omg.CosTransactions.NotPrepared;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.TransIdentity;
import org.omg.CosTransactions.Vote;
import org.omg.CosTransactions._ResourceImplBase;

public class XA_JTSResource extends _ResourceImplBase 
{
    /**
     * Set only when prepare gets XA_OK or XA_RDONLY; commit refuses to run while it is false.
     */
    private boolean prepared = false;
    private TransIdentity tid;
    private OracleXid xid;
    private static final boolean DEBUG = false;
    private short timeout;

  // The openResources Hashtable is used to map the gtrid (as a key) to
  // the XA_JTSResource implementation for that transaction key.
  // It's used by the static endTxn(), joinTxn(), resumeTxn() and
  // suspendTxn() methods.
  // The methods that start and remove entries in the hashtable are
  // locally defined.
    private static final Hashtable openResources = new Hashtable();
    /**
     * One resource for all instances, so each call tells branches apart by xid alone.
     */
    private static final OracleXAResource databaseResource = new OracleXAResource();
  // The platform-dependent interface to the database mechanisms of XA-commit.
    private static Connection conn = null;

    /**
     * createXID runs first, so if newTxnCtx throws, nothing is filed in the table. Once filed, the
     * entry stays until release, even if start is never called.
     */
    public XA_JTSResource (TransIdentity transId, short timeout) throws XAException {
	this.tid = transId;
        createXID();
        remember();
	this.timeout = timeout;
    }

    /**
     * Only valid after prepare voted commit or read-only. The branch was already ended by prepare.
     */
    public void commit() throws NotPrepared,HeuristicRollback,HeuristicMixed,HeuristicHazard {
        // The check sits outside the try, so an unprepared commit leaves the table entry and
        // context untouched.
        if (!prepared) {
           throw new NotPrepared();
        }

         try {
             databaseResource.commit(xid, false);
         } catch (XAException e) {
             e.printStackTrace();
             // XA_HEURMIX maps to HeuristicMixed and XA_HEURRB to HeuristicRollback. Every other
             // code, XA_HEURHAZ included, becomes HeuristicHazard.
             switch (e.errorCode) {
                 case XAException.XA_HEURMIX:
                     throw new HeuristicMixed();
                 case XAException.XA_HEURRB:
                     throw new HeuristicRollback();
                 case XAException.XA_HEURHAZ:
                     throw new HeuristicHazard();
                 default:
                     throw new HeuristicHazard();
             }
         } finally {
             release();
             try {
                ((CurrentImpl)TS.getTS().getCurrent()).popContext();
             } catch (NoTransactionServiceException e) { e.printStackTrace(); }
         }
    }

    /**
     * No prepare is needed here. An XA rollback code becomes TRANSACTION_ROLLEDBACK, any other XA
     * error HeuristicHazard.
     */
    public void commit_one_phase() throws HeuristicHazard { 
         try {
             // The branch is still active here, so it is ended with TMSUCCESS before the one-phase
             // commit. A failure in end reaches the same catch.
             end(true);
             databaseResource.commit(xid, true);
         } catch (XAException e) {
           e.printStackTrace();
           // Any code from XA_RBBASE through XA_RBEND counts as a rollback.
           if (e.errorCode >= XAException.XA_RBBASE && e.errorCode <= XAException.XA_RBEND)
             throw new org.omg.CORBA.TRANSACTION_ROLLEDBACK();
           throw new HeuristicHazard();
         } finally {
           release();
           try {
             ((CurrentImpl)TS.getTS().getCurrent()).popContext();
           } catch (NoTransactionServiceException e) { e.printStackTrace(); }
         }
    }

    private synchronized void createXID() throws XAException {
        // For a 54-byte tid with bqual_length 27, bytes 0 to 26 become gtrid and bytes 27 to 53
        // become bqual.
        int gtrid_length = tid.otid.tid.length - tid.otid.bqual_length;
        final byte gtrid[] = new byte[gtrid_length];
        final byte bqual[] = new byte[tid.otid.bqual_length];
        System.arraycopy(tid.otid.tid, 0, gtrid, 0, gtrid_length);
        System.arraycopy(tid.otid.tid, gtrid_length, bqual, 0, tid.otid.bqual_length);
        final byte txnctx[] = databaseResource.newTxnCtx();
        xid = new OracleXid(tid.otid.formatID, gtrid, bqual, txnctx);
    }

    public void end(boolean success) throws XAException {
	// Errors are printed and rethrown unchanged to the caller.
	try {
            if (success)
        	databaseResource.end(xid, XAResource.TMSUCCESS);
            else
        	databaseResource.end(xid, XAResource.TMFAIL);
        } catch (XAException e) {
           e.printStackTrace();
           throw e;
        }
    }

    /**
     * An unknown key does nothing, and an XAException from end is printed but not passed on.
     */
    public static void endTxn(PropagationContext cxt, boolean success) {
        XA_JTSResource xjr = (XA_JTSResource) 
         openResources.get(gtridKeyOf(cxt.current.otid.tid));
        if (xjr != null) {
          try {
            xjr.end(success);
          } catch (XAException e) {e.printStackTrace();}
        }
    }

    /**
     * release runs whether forget succeeds or not.
     */
    public void forget () {
       try {
        databaseResource.forget(xid);
       } catch (XAException e) {
         //ignored, this is clean up
       }
       release();
    }

    /**
     * On SQLException nothing is cached, so the next call tries again; start turns the null into
     * XAER_RMERR.
     */
    private Connection getDefaultConnection() {
        if (conn != null) return conn;
        try {
            conn = new OracleDriver().defaultConnection();
            return conn;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }	

    /**
     * Uses at most the first 64 bytes of the whole tid, each byte mapped to one char. For a
     * 54-byte tid, the key covers gtrid and bqual.
     */
    static String gtridKeyOf(final byte tid[]) {
	/* Return a String representative of the gtrid element in the tid. */ 
	return new String(tid, 0, 0, (tid.length > 64) ? 64 : tid.length);
    }

    /**
     * Join failures are swallowed and the resource is released.
     */
    public void join () {

        // Joins the existing branch using the stored timeout. On failure the entry this
        // constructor filed is removed again.
        try {
      ((oracle.jdbc.xa.OracleXAResource)databaseResource).join
                          (xid,(int)timeout);
        } catch (XAException e) { e.printStackTrace(); release(); }
    }

    /**
     * Locking openResources makes the lookup and the creation one step for callers of this method.
     * Since the constructor files the new resource, a second call for the same tid returns at
     * once.
     */
    public static void joinTxn(PropagationContext cxt){
       TransIdentity tid = cxt.current;

        //Nothing to do if a resource for this tid is already in the hashtable
       			 	
       synchronized (openResources) {
        if(openResources.get(gtridKeyOf(tid.otid.tid)) != null) return;

       try {
        (new XA_JTSResource(tid, (short)cxt.timeout)).join();
       } catch (XAException e) { } 
       }
    }

    /**
     * Ends the branch with TMSUCCESS before preparing, and any XAException from either call votes
     * rollback. Prepare neither releases the entry nor pops the context; the later commit or
     * rollback does.
     */
    public Vote prepare() {
        int ret;
	try {
            end(true);
            ret = databaseResource.prepare(xid);
        } catch  (XAException e) { 
          return Vote.VoteRollback;
        }
            // A return code other than XA_OK or XA_RDONLY also votes rollback and leaves prepared
            // false.
            switch (ret) {
                case XAResource.XA_OK:
                    prepared = true;
                    return Vote.VoteCommit;
                case XAResource.XA_RDONLY:
                    prepared = true;
                    return Vote.VoteReadOnly;
                default:
                    return Vote.VoteRollback;
            }
    }

    private synchronized void release() {
	// After this, static lookups for the same key find nothing.
	openResources.remove(gtridKeyOf(tid.otid.tid));
    }

    private synchronized void remember() {
	openResources.put(gtridKeyOf(tid.otid.tid), this);
    }

    public void resume() throws XAException {
      try {
        ((oracle.jdbc.xa.OracleXAResource )databaseResource).resume
                          (xid,(int)timeout);
      } catch (XAException e) {
         e.printStackTrace();
         throw e;
      }
    }
	
    public static void resumeTxn(PropagationContext cxt) throws XAException {
        XA_JTSResource xjr = (XA_JTSResource) 
          openResources.get(gtridKeyOf(cxt.current.otid.tid));
        // A context with no filed resource is ignored.
        if (xjr != null)
          xjr.resume();
    }

    public void rollback() throws HeuristicCommit,HeuristicMixed,HeuristicHazard {
	try {
          databaseResource.rollback(xid);
        } catch (XAException e) {
          // XA_HEURMIX gives HeuristicMixed, XA_HEURCOM HeuristicCommit and XA_HEURRB
          // HeuristicHazard. Any other code is not rethrown, so rollback returns normally.
          switch (e.errorCode) {
            case XAException.XA_HEURMIX:
              throw new HeuristicMixed();
            case XAException.XA_HEURCOM:
              throw new HeuristicCommit();
            case XAException.XA_HEURRB:
              throw new HeuristicHazard();
          }
        }
	finally { 
          release();
          try {
             ((CurrentImpl) TS.getTS().getCurrent()).popContext();
          } catch (NoTransactionServiceException e) { e.printStackTrace(); }
        }
	
    }

    public void start() throws XAException {
      // Needs the default server connection. The timeout is set on the shared resource before the
      // branch starts with no flags.
      Connection defConn = getDefaultConnection();
      if (defConn == null) throw new XAException(XAException.XAER_RMERR);
       	((oracle.jdbc.xa.OracleXAResource)databaseResource).setTransactionTimeout((int)timeout);
        // If start throws, the XA flags below are never set.
        databaseResource.start(xid,0);

      // Mark the transaction service and the default server-side
      // connection as taking part in an XA transaction.
      TS.setXAFlag();
      ((OracleConnection)defConn).setUsingXAFlag(true);
   }

    public void suspend() throws XAException {
       try {
        ((oracle.jdbc.xa.OracleXAResource )databaseResource).suspend(xid);
       } catch (XAException e) {
         e.printStackTrace();
         throw e;
       }
    }
    
    public static void suspendTxn(PropagationContext cxt) throws XAException {
        XA_JTSResource xjr = (XA_JTSResource) 
          openResources.get(gtridKeyOf(cxt.current.otid.tid));
        // Does nothing when no resource is filed under the context's key.
        if (xjr != null)
           xjr.suspend();
    }
}
