/*
 * Loads a counter class whose list increments a static field and returns it, and publishes it
 * once. It then opens two named sessions, :one and :two, on the same host and looks the counter up
 * in each. Each session counts from 1 on its own, so the static field belongs to a session. A
 * reference stringified and parsed again still reaches session one's object.
 */
package oracle.aurora.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Map;
import javax.naming.Context;

import oracle.aurora.jndi.orb_dep.Orb;
import oracle.aurora.jndi.sess_iiop.ServiceCtx;
import oracle.aurora.jndi.sess_iiop.SessionCtx;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.InitialReferences;
import org.omg.CORBA.InitialReferencesHelper;
import org.omg.CosNaming.NameComponent;

/** Two named sessions of a session-IIOP host each activate the same published counter and keep their own count. */
public class SGiopServerTest {
    static HostProcess host;

    @BeforeClass
    public static void start() throws Exception {
        host = new HostProcess("-user", "scott/tiger", "-presentation", "oracle.aurora.server.SGiopServer");
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    @Test
    public void namedSessionsKeepTheirOwnState() throws Exception {
        host.load(Files.createTempDirectory("sess").toFile(), Map.of("count/Counter",
            "package count; public class Counter extends org.omg.CORBA._InitialReferencesImplBase {"
            + " static int n; public String[] list() { return new String[] {\"\" + ++n}; }"
            + " public org.omg.CORBA.Object get(String id) { return null; } }"));
        Context ic = HostProcess.scott(ServiceCtx.NON_SSL_LOGIN);
        String url = "sess_iiop://localhost:" + host.iiop + ":ORCL";
        // createSubcontext with a :name opens a named session, and login must succeed before
        // anything is published in it.
        SessionCtx one = (SessionCtx)ic.createSubcontext(url + "/:one");
        assertTrue(one.login());
        one.namingContext.create_object(new NameComponent[] {new NameComponent("counter", "")}, "count.Counter",
            "org.omg.CORBA.InitialReferencesHelper");
        InitialReferences a = (InitialReferences)ic.lookup(url + "/:one/counter");
        assertArrayEquals(new String[] {"1"}, a.list());
        SessionCtx two = (SessionCtx)ic.createSubcontext(url + "/:two");
        assertTrue(two.login());
        // The two session names must give distinct session ids.
        assertTrue(one.sessionId() != two.sessionId());
        InitialReferences b = (InitialReferences)ic.lookup(url + "/:two/counter");
        // b starts at 1 while a continues to 2, then each advances on its own.
        assertArrayEquals(new String[] {"1"}, b.list());
        assertArrayEquals(new String[] {"2"}, a.list());
        assertArrayEquals(new String[] {"2"}, b.list());
        org.omg.CORBA.ORB orb = Orb.init();
        // Round-tripping a's reference through a string keeps it bound to session one, so the
        // count goes on to 3.
        InitialReferences again = InitialReferencesHelper.narrow(orb.string_to_object(orb.object_to_string(a)));
        assertArrayEquals(new String[] {"3"}, again.list());
    }
}
