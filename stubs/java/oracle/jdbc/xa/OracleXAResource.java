// Stand-in for the vendor JDBC driver's XA resource: XA with the vendor's calls to join, suspend and resume a branch.
package oracle.jdbc.xa;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public abstract class OracleXAResource implements XAResource {
    /** Takes part in the branch xid (starting it here if it is not yet), with a timeout in seconds for a branch it starts. */
    public abstract void join(Xid xid, int timeout) throws XAException;

    /** Goes on with the suspended branch xid. */
    public abstract void resume(Xid xid, int timeout) throws XAException;

    /** Leaves the branch xid for now; resume goes on with it. */
    public abstract void suspend(Xid xid) throws XAException;
}
