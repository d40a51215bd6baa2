// Stand-in for the vendor's server-side XA resource: each branch is the work of its own H2 connection (as the session's
// user), which the session's connection goes on over while the branch is associated with the session; handed on to H2's
// two-phase commit (PREPARE COMMIT, COMMIT/ROLLBACK TRANSACTION, INFORMATION_SCHEMA.IN_DOUBT).
package oracle.jdbc.xa.server;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

import oracle.jdbc.driver.OracleDriver;
import oracle.jdbc.xa.OracleXid;

public class OracleXAResource extends oracle.jdbc.xa.OracleXAResource {
    static final Pattern NAME = Pattern.compile("XA_(-?\\d+)_(\\p{XDigit}*)_(\\p{XDigit}*)");
    static final int TRANSACTION_NOT_FOUND = 90129;   // H2's code for an unknown in-doubt transaction

    /** A branch: its connection, whether it is prepared or marked to fail, when it times out. */
    static class Branch {
        Connection c;
        boolean prepared, failed;
        long deadline;
    }

    /** The session's open branches by their H2 transaction names; the one associated with the session, or null. */
    private final Map<String, Branch> branches = new HashMap<>();
    private Branch active;
    private int timeout;

    public OracleXAResource() {
    }

    /** The vendor's context of a new branch: the database session that holds it (H2's session id). */
    public byte[] newTxnCtx() throws XAException {
        try (Statement s = connection().createStatement(); ResultSet r = s.executeQuery("select session_id()")) {
            r.next();
            return ByteBuffer.allocate(4).putInt(r.getInt(1)).array();
        } catch (SQLException e) {
            throw error(e);
        }
    }

    public void start(Xid xid, int flags) throws XAException {
        Branch b = branches.get(name(xid));
        if (flags == TMNOFLAGS) {
            if (b != null)
                throw new XAException(XAException.XAER_DUPID);
            b = new Branch();
            try {
                b.c = OracleDriver.open();
                b.c.setAutoCommit(false);
            } catch (SQLException e) {
                throw error(e);
            }
            b.deadline = timeout > 0 ? System.currentTimeMillis() + timeout * 1000L : 0;
            branches.put(name(xid), b);
        } else if (b == null)
            throw new XAException(XAException.XAER_NOTA);
        OracleDriver.associate(b.c);   // TMJOIN, TMRESUME: the work goes on in the branch's H2 transaction
        active = b;
    }

    /** The session's work leaves the branch (TMSUCCESS, TMSUSPEND); TMFAIL marks the branch to roll back. */
    public void end(Xid xid, int flags) throws XAException {
        Branch b = check(xid);
        if (flags == TMFAIL)
            b.failed = true;
        if (b == active)
            detach();
    }

    public int prepare(Xid xid) throws XAException {
        Branch b = check(xid);
        if (b.prepared)
            throw new XAException(XAException.XAER_PROTO);
        mayCommit(xid, b);
        try (Statement s = b.c.createStatement()) {
            s.execute("prepare commit \"" + name(xid) + "\"");
        } catch (SQLException e) {
            throw error(e);
        }
        b.prepared = true;
        return XA_OK;
    }

    /** A branch commits on its connection (H2 does the same for COMMIT TRANSACTION of the connection's own prepared
     *  transaction); a branch in doubt from an earlier session is resolved by name. */
    public void commit(Xid xid, boolean onePhase) throws XAException {
        Branch b = branches.get(name(xid));
        if (b == null) {
            if (onePhase)
                throw new XAException(XAException.XAER_NOTA);
            resolve("commit", name(xid));
            return;
        }
        if (b.prepared == onePhase)
            throw new XAException(XAException.XAER_PROTO);
        if (onePhase)
            mayCommit(xid, b);
        try {
            b.c.commit();
        } catch (SQLException e) {
            finish(xid, b, false);
            XAException x = new XAException(XAException.XA_RBROLLBACK);
            x.initCause(e);
            throw x;
        }
        finish(xid, b, true);
    }

    public void rollback(Xid xid) throws XAException {
        Branch b = branches.get(name(xid));
        if (b == null)
            resolve("rollback", name(xid));
        else
            finish(xid, b, false);
    }

    /** H2 never completes a branch on its own (heuristically), so there is none to forget. */
    public void forget(Xid xid) throws XAException {
        throw new XAException(XAException.XAER_NOTA);
    }

    /** The prepared branches H2 holds in doubt (that the session's user may see), at the start of a scan. */
    public Xid[] recover(int flag) throws XAException {
        List<Xid> xids = new ArrayList<>();
        if ((flag & TMSTARTRSCAN) != 0)
            try (Statement s = connection().createStatement();
                 ResultSet r = s.executeQuery("select TRANSACTION_NAME from INFORMATION_SCHEMA.IN_DOUBT")) {
                while (r.next()) {
                    Matcher m = NAME.matcher(r.getString(1));
                    if (m.matches())
                        xids.add(new OracleXid(Integer.parseInt(m.group(1)), HexFormat.of().parseHex(m.group(2)),
                            HexFormat.of().parseHex(m.group(3)), null));
                }
            } catch (SQLException e) {
                throw error(e);
            }
        return xids.toArray(new Xid[0]);
    }

    public boolean isSameRM(javax.transaction.xa.XAResource r) {
        return r instanceof OracleXAResource;   // all branches of the session's database
    }

    public int getTransactionTimeout() {
        return timeout;
    }

    /** For branches started from now on: past it, the branch rolls back instead of preparing or committing. */
    public boolean setTransactionTimeout(int seconds) {
        timeout = seconds;
        return true;
    }

    public void join(Xid xid, int timeout) throws XAException {
        setTransactionTimeout(timeout);
        start(xid, TMJOIN);
    }

    public void resume(Xid xid, int timeout) throws XAException {
        start(xid, TMRESUME);
    }

    public void suspend(Xid xid) throws XAException {
        end(xid, TMSUSPEND);
    }

    private Connection connection() throws SQLException {
        return new OracleDriver().defaultConnection();
    }

    /** H2's name of the branch's transaction. */
    static String name(Xid xid) {
        return "XA_" + xid.getFormatId() + "_" + HexFormat.of().formatHex(xid.getGlobalTransactionId()) + "_"
            + HexFormat.of().formatHex(xid.getBranchQualifier());
    }

    private Branch check(Xid xid) throws XAException {
        Branch b = branches.get(name(xid));
        if (b == null)
            throw new XAException(XAException.XAER_NOTA);
        return b;
    }

    /** The session's work goes on over its own connection. */
    private void detach() {
        OracleDriver.associate(null);
        active = null;
    }

    /** A branch marked to fail or past its timeout rolls back here. */
    private void mayCommit(Xid xid, Branch b) throws XAException {
        if (b.failed || b.deadline != 0 && System.currentTimeMillis() > b.deadline) {
            int code = b.failed ? XAException.XA_RBROLLBACK : XAException.XA_RBTIMEOUT;
            finish(xid, b, false);
            throw new XAException(code);
        }
    }

    /** Ends a branch: rolls its work back unless it committed, and closes its connection. */
    private void finish(Xid xid, Branch b, boolean committed) throws XAException {
        branches.remove(name(xid));
        if (b == active)
            detach();
        try {
            if (!committed)
                b.c.rollback();
            b.c.close();
        } catch (SQLException e) {
            throw error(e);
        }
    }

    /** Commits or rolls back a branch H2 holds in doubt (this needs the rights of an administrator in H2). */
    private void resolve(String how, String name) throws XAException {
        try (Statement s = connection().createStatement()) {
            s.execute(how + " transaction \"" + name + "\"");
        } catch (SQLException e) {
            throw error(e);
        }
    }

    private static XAException error(SQLException e) {
        XAException x = new XAException(e.getErrorCode() == TRANSACTION_NOT_FOUND ? XAException.XAER_NOTA
            : XAException.XAER_RMERR);
        x.initCause(e);
        return x;
    }
}
