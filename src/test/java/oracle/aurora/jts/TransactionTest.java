/*
 * Creates table rows_t over a thin JDBC connection and loads and publishes tx.Rows, whose get
 * inserts its argument on the server's default connection, or rolls back the current transaction
 * for abort. Its list demarcates two transactions on the server side. The client initializes the
 * transaction service with the logged-in context, then drives Current through commit, rollback,
 * suspend and resume, a server-side abort and rollback_only. At the end it reads rows_t back,
 * where only kept, free and server-kept should remain; the host is stopped in finally.
 */
package oracle.aurora.jts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Map;
import javax.naming.Context;

import oracle.aurora.AuroraServices.PublishedObject;
import oracle.aurora.jndi.sess_iiop.ServiceCtx;
import oracle.aurora.jndi.sess_iiop.SessionCtx;
import oracle.aurora.jts.client.AuroraTransactionService;
import oracle.aurora.jts.util.TS;
import oracle.aurora.server.HostProcess;
import org.junit.Test;
import org.omg.CORBA.InitialReferences;
import org.omg.CosNaming.NameComponent;
import org.omg.CosTransactions.Current;
import org.omg.CosTransactions.NoTransaction;
import org.omg.CosTransactions.Status;

/** A client begins a transaction, calls a published object that inserts a row on its session's connection, and
 *  commits or rolls back through the transaction service of the host. */
public class TransactionTest {
    @Test
    public void clientCommitsAndRollsBackTheSessionsWork() throws Exception {
        HostProcess host = new HostProcess("-user", "scott/tiger", "-presentation", "oracle.aurora.server.SGiopServer");
        // The thin connection is a separate session of the host, so the final query sees only rows
        // that were committed.
        try (Connection thin = DriverManager.getConnection("jdbc:oracle:thin:scott/tiger@localhost:" + host.sql + ":ORCL")) {
            thin.createStatement().execute("create table rows_t (id varchar(20))");
            host.load(Files.createTempDirectory("jts").toFile(), Map.of("tx/Rows",
                "package tx; public class Rows extends org.omg.CORBA._InitialReferencesImplBase {"
                + " public String[] list() { try { javax.jts.UserTransaction t = new oracle.aurora.jts.AuroraUserTransaction();"
                + " t.begin(); get(\"server-dropped\"); t.rollback(); t.begin(); get(\"server-kept\"); t.commit();"
                + " return new String[0]; } catch (Exception e) { throw new RuntimeException(e); } }"
                + " public org.omg.CORBA.Object get(String id) { try { if (id.equals(\"abort\")) {"
                + " oracle.aurora.jts.util.TS.getTS().getCurrent().rollback(); return null; } java.sql.PreparedStatement s = new oracle.jdbc.driver"
                + ".OracleDriver().defaultConnection().prepareStatement(\"insert into rows_t values (?)\"); s.setString(1, id);"
                + " s.executeUpdate(); return null; } catch (Exception e) { throw new RuntimeException(e); } } }"));
            Context ic = HostProcess.scott(ServiceCtx.NON_SSL_LOGIN);
            String url = "sess_iiop://localhost:" + host.iiop + ":ORCL";
            ic.lookup(url + "/etc");
            ((SessionCtx)ic.lookup(url + "/:default")).namingContext.create_object(
                new NameComponent[] {new NameComponent("rows", "")}, "tx.Rows", "org.omg.CORBA.InitialReferencesHelper");
            InitialReferences rows = (InitialReferences)ic.lookup(url + "/rows");

            // node() is read here with no transaction, to compare with the value read while one is
            // active.
            PublishedObject execute = (PublishedObject)((SessionCtx)ic.lookup(url + "/:default"))._lookup("etc/execute");
            long node = execute.node();

            // The transaction service is initialized with the logged-in context and URL before
            // Current is taken from TS.
            AuroraTransactionService.initialize(ic, url);
            Current current = TS.getTS().getCurrent();
            current.begin();
            assertEquals(Status.StatusActive, current.get_status());
            // The insert of kept runs inside the client's transaction and is committed next.
            rows.get("kept");
            assertEquals(node, execute.node());             // a reply body behind the transaction's context
            current.commit(true);
            assertEquals(Status.StatusNoTransaction, current.get_status());
            current.begin();
            // dropped is inserted in this transaction and rolled back below.
            rows.get("dropped");
            ic.lookup(url + "/rows");
            org.omg.CosTransactions.Control suspended = current.suspend();
            // free is inserted while the transaction is suspended, so it is not part of it and
            // survives the rollback.
            rows.get("free");
            current.resume(suspended);
            current.rollback();
            assertEquals(Status.StatusNoTransaction, current.get_status());
            // With no transaction, commit raises NoTransaction.
            try {
                current.commit(true);
                fail();
            } catch (NoTransaction e) {
            }
            current.begin();
            // After the server's rollback, the client's rollback finds the transaction gone as
            // OBJECT_NOT_EXIST, and Current still ends with no transaction.
            rows.get("abort");                              // the server rolls the client's transaction back
            try {
                current.rollback();
                fail();
            } catch (org.omg.CORBA.OBJECT_NOT_EXIST e) {
            }
            assertEquals(Status.StatusNoTransaction, current.get_status());
            current.begin();
            // marked is inserted, then rollback_only makes commit raise TRANSACTION_ROLLEDBACK, so
            // marked never reaches the table.
            rows.get("marked");
            current.rollback_only();
            try {
                current.commit(true);
                fail();
            } catch (org.omg.CORBA.TRANSACTION_ROLLEDBACK e) {
            }

            // Inside list, server-dropped is rolled back and server-kept committed by the server's
            // own transactions.
            rows.list();                                    // the server demarcates its own transactions

            // Descending order gives server-kept, kept, free; dropped, marked and server-dropped
            // must be absent, and no fourth row may follow.
            ResultSet r = thin.createStatement().executeQuery("select id from rows_t order by id desc");
            assertTrue(r.next());
            assertEquals("server-kept", r.getString(1));
            assertTrue(r.next());
            assertEquals("kept", r.getString(1));
            assertTrue(r.next());
            assertEquals("free", r.getString(1));
            assertFalse(r.next());
        } finally {
            host.stop();
        }
    }
}
