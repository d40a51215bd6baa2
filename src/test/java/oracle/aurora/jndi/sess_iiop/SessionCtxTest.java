/*
 * One host process and one JNDI context serve every test. start launches the host, loads
 * hello.Refs, builds the context and lists /etc once; stop destroys the process after the last
 * test. The tests publish hello.Refs into the default session and then look it up, call its static
 * greet through the execute object, rebuild that object from its stringified reference, and bind,
 * list and unbind names under a new subcontext. namingThroughJndi reaches hello.Refs only through
 * the execute object, so it does not depend on the publishing test having run first.
 */
package oracle.aurora.jndi.sess_iiop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.naming.NameClassPair;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;

import oracle.aurora.AuroraServices.ExecutionError;
import oracle.aurora.AuroraServices.Executioner;
import oracle.aurora.jndi.AuroraJNDIReference;
import oracle.aurora.jndi.CORBAObjectFactory;
import oracle.aurora.server.HostProcess;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.InitialReferences;
import org.omg.CORBA.StringHolder;
import org.omg.CosNaming.NameComponent;

/** A JNDI client logs in to a session-IIOP host, publishes a class loaded with loadjava, looks it up and calls it. */
public class SessionCtxTest {
    static HostProcess host;
    static Context ic;
    static String url;
    /**
     * Names found under /etc, filled once in start and checked later by namingThroughJndi.
     */
    static List<String> etc = new ArrayList<String>();

    @BeforeClass
    public static void start() throws Exception {
        host = new HostProcess("-user", "scott/tiger", "-presentation", "oracle.aurora.server.SGiopServer");
        // greet prints to standard output, which the execute test reads back through the holder;
        // list and get let the same class serve as an InitialReferences object once published.
        host.load(Files.createTempDirectory("jndi").toFile(), Map.of("hello/Refs",
            "package hello; public class Refs extends org.omg.CORBA._InitialReferencesImplBase {"
            + " public String[] list() { return new String[] {\"hello\"}; }"
            + " public org.omg.CORBA.Object get(String id) { return null; }"
            + " public static int greet(String[] a) { System.out.println(\"hi \" + a[0]); return 7; } }"));
        ic = HostProcess.scott(ServiceCtx.NON_SSL_LOGIN);
        url = "sess_iiop://localhost:" + host.iiop + ":ORCL";
        // The names are collected here so namingThroughJndi can check them without listing /etc
        // again.
        for (NamingEnumeration e = ic.list(url + "/etc"); e.hasMore(); )      // the client's first call
            etc.add(((NameClassPair)e.next()).getName());
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    @Test
    public void loginLookupAndCallAPublishedObject() throws Exception {
        ic.lookup(url + "/etc");
        // The session context's namingContext publishes hello.Refs under the name hello with the
        // InitialReferences helper, so looking up /hello yields an object whose list returns
        // hello.
        SessionCtx session = (SessionCtx)ic.lookup(url + "/:default");
        session.namingContext.create_object(new NameComponent[] {new NameComponent("hello", "")}, "hello.Refs",
            "org.omg.CORBA.InitialReferencesHelper");
        assertArrayEquals(new String[] {"hello"}, ((InitialReferences)ic.lookup(url + "/hello")).list());
    }

    @Test
    public void executionerRunsAStoredClass() throws Exception {
        Executioner executioner = (Executioner)ic.lookup(url + "/etc/execute");
        StringHolder out = new StringHolder();
        // exec returns greet's int result as the string 7, while what greet printed comes back in
        // out; trim drops the line end that println adds.
        assertEquals("7", executioner.exec(out, "hello.Refs", "greet", new String[] {"there"}));
        assertEquals("hi there", out.value.trim());
        // A class that does not exist makes exec raise ExecutionError naming
        // ClassNotFoundException instead of returning a value.
        try {
            executioner.exec(out, "hello.NoSuch", "greet", new String[0]);
            fail();
        } catch (ExecutionError e) {
            assertTrue(e.exceptionName.contains("ClassNotFoundException"));
        }
    }

    @Test
    public void corbaObjectFactoryMakesAWorkingObjectOfAReference() throws Exception {
        Executioner executioner = (Executioner)ic.lookup(url + "/etc/execute");
        // The stringified IOR of the looked-up executioner feeds the factory, so the object it
        // makes reaches the same server object.
        String ior = ((org.omg.CORBA.portable.ObjectImpl)executioner)._orb().object_to_string(executioner);
        Executioner made = (Executioner)new CORBAObjectFactory().getObjectInstance(new AuroraJNDIReference(
            "oracle.aurora.AuroraServices.Executioner", "oracle.aurora.AuroraServices.ExecutionerHelper", ior), null, null, null);
        assertEquals("7", made.exec(new StringHolder(), "hello.Refs", "greet", new String[] {"made"}));
        // A reference naming the class x.X with helper x.XHelper makes the factory return null
        // instead of an object.
        assertNull(new CORBAObjectFactory().getObjectInstance(new AuroraJNDIReference("x.X", "x.XHelper", ior), null, null, null));
    }

    @Test
    public void namingThroughJndi() throws Exception {
        // login and transactionFactory must be among the names listed under /etc in start.
        assertTrue(etc.contains("login") && etc.contains("transactionFactory"));
        Context sub = ic.createSubcontext(url + "/:default/jndi");
        Object execute = ((SessionCtx)ic.lookup(url + "/:default"))._lookup("etc/execute");     // a published object
        // Ten bindings here plus x below make eleven, more than one batch of ten, so the eleventh
        // next call has to fetch more.
        for (int i = 0; i < 10; i++)
            ic.bind(url + "/jndi/y" + i, execute);
        ic.bind(url + "/jndi/x", execute);
        NamingEnumeration list = ic.list(url + "/jndi");
        for (int i = 0; i < 11; i++)
            list.next();    // without hasMore: next loads the batch after the first ten
        assertEquals("7", ((Executioner)ic.lookup(url + "/jndi/x")).exec(new StringHolder(), "hello.Refs", "greet",
            new String[] {"x"}));
        // After unbind, the same lookup must fail with NameNotFoundException.
        ic.unbind(url + "/jndi/x");
        try {
            ic.lookup(url + "/jndi/x");
            fail();
        } catch (NameNotFoundException e) {
        }
    }
}
