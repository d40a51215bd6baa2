// Stand-in for the vendor's server-side XA resource: the branch is the database session's own work, on its default
// connection, handed on to H2's two-phase commit (PREPARE COMMIT, COMMIT/ROLLBACK TRANSACTION, INFORMATION_SCHEMA.IN_DOUBT).
package oracle.jdbc.xa.server;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

import oracle.jdbc.driver.OracleDriver;
import oracle.jdbc.xa.OracleXid;

public class OracleXAResource extends oracle.jdbc.xa.OracleXAResource {
    static final Pattern NAME = Pattern.compile("XA_(-?\\d+)_(\\p{XDigit}*)_(\\p{XDigit}*)");
    static final int TRANSACTION_NOT_FOUND = 90129;   // H2's code for an unknown in-doubt transaction

    /** The session's branch (by its H2 transaction name), null if none; whether it is prepared or marked to fail. */
    private String branch;
    private boolean prepared, failed, autoCommit;
    private int timeout;
    private long deadline;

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
        String name = name(xid);
        if (branch != null) {   // one branch at a time: the session's connection is the branch
            if (!branch.equals(name))
                throw new XAException(XAException.XAER_PROTO);
            if (flags == TMNOFLAGS)
                throw new XAException(XAException.XAER_DUPID);
            return;   // TMJOIN, TMRESUME: the work goes on in the same H2 transaction
        }
        if (flags == TMRESUME)
            throw new XAException(XAException.XAER_NOTA);
        try {
            Connection c = connection();
            autoCommit = c.getAutoCommit();
            c.setAutoCommit(false);
        } catch (SQLException e) {
            throw error(e);
        }
        branch = name;
        prepared = failed = false;
        deadline = timeout > 0 ? System.currentTimeMillis() + timeout * 1000L : 0;
    }

    /** TMSUCCESS and TMSUSPEND leave the work in the session's transaction; TMFAIL marks the branch to roll back. */
    public void end(Xid xid, int flags) throws XAException {
        check(xid);
        if (flags == TMFAIL)
            failed = true;
    }

    public int prepare(Xid xid) throws XAException {
        check(xid);
        if (prepared)
            throw new XAException(XAException.XAER_PROTO);
        mayCommit();
        try (Statement s = connection().createStatement()) {
            s.execute("prepare commit \"" + branch + "\"");
        } catch (SQLException e) {
            throw error(e);
        }
        prepared = true;
        return XA_OK;
    }

    /** The session's branch commits on its connection (H2 does the same for COMMIT TRANSACTION of the session's own
     *  prepared transaction); a branch in doubt from an earlier session is resolved by name. */
    public void commit(Xid xid, boolean onePhase) throws XAException {
        String name = name(xid);
        if (!name.equals(branch)) {
            if (onePhase)
                throw new XAException(XAException.XAER_NOTA);
            resolve("commit", name);
            return;
        }
        if (prepared == onePhase)
            throw new XAException(XAException.XAER_PROTO);
        if (onePhase)
            mayCommit();
        try {
            connection().commit();
        } catch (SQLException e) {
            finish(false);
            XAException x = new XAException(XAException.XA_RBROLLBACK);
            x.initCause(e);
            throw x;
        }
        finish(true);
    }

    public void rollback(Xid xid) throws XAException {
        String name = name(xid);
        if (!name.equals(branch))
            resolve("rollback", name);
        else
            finish(false);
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
        return r instanceof OracleXAResource;   // all work on the same session connection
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

    private void check(Xid xid) throws XAException {
        if (!name(xid).equals(branch))
            throw new XAException(XAException.XAER_NOTA);
    }

    /** A branch marked to fail or past its timeout rolls back here. */
    private void mayCommit() throws XAException {
        if (failed || deadline != 0 && System.currentTimeMillis() > deadline) {
            int code = failed ? XAException.XA_RBROLLBACK : XAException.XA_RBTIMEOUT;
            finish(false);
            throw new XAException(code);
        }
    }

    /** Ends the session's branch: rolls its work back unless it committed, and gives the connection its old auto-commit. */
    private void finish(boolean committed) throws XAException {
        branch = null;
        prepared = false;
        try {
            Connection c = connection();
            if (!committed)
                c.rollback();
            c.setAutoCommit(autoCommit);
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
