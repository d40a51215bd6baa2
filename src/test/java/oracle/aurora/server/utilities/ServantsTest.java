/*
 * Starts a HostProcess with the users scott and blake and the SGiopServer presentation, and keeps
 * a JNDI context logged in as scott. Each test looks up a servant under /etc by name and calls it
 * remotely. The loadjava servant creates classes, sources, resources and synonyms, which are
 * checked over JDBC on host.sql. The debug agent and debugmain connect to local listeners, and the
 * interface repository is queried. The static fields host, ic and url are set once in start and
 * shared by all tests.
 */
package oracle.aurora.server.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import javax.naming.Context;
import javax.tools.ToolProvider;

import oracle.aurora.AuroraServices.DebugAgent;
import oracle.aurora.AuroraServices.DebugAgentError;
import oracle.aurora.AuroraServices.Executable;
import oracle.aurora.AuroraServices.LoadJava;
import oracle.aurora.jndi.sess_iiop.ServiceCtx;
import oracle.aurora.server.HostProcess;
import oracle.aurora.server.tools.loadjava.LoadJavaMain;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.Repository;
import org.omg.CORBA.StringHolder;

/** A JNDI client activates the published servants in /etc and calls them. */
public class ServantsTest {
    static HostProcess host;
    static Context ic;
    static String url;

    @BeforeClass
    public static void start() throws Exception {
        host = new HostProcess("-user", "scott/tiger", "-user", "blake/paper", "-presentation", "oracle.aurora.server.SGiopServer");
        ic = HostProcess.scott(ServiceCtx.NON_SSL_LOGIN);
        // The URL ends in /etc/, so each test appends only the servant name.
        url = "sess_iiop://localhost:" + host.iiop + ":ORCL/etc/";
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    @Test
    public void loadjavaServantCreatesAndCompilesAClass() throws Exception {
        File dir = Files.createTempDirectory("servants").toFile(), src = new File(dir, "pt/Pt.java");
        src.getParentFile().mkdirs();
        Files.writeString(src.toPath(), "package pt; public class Pt { public static int one() { return 1; } }");
        Files.writeString(new File(dir, "pt/Uses.java").toPath(), "package pt; public class Uses { Object o = new Gone(); }");
        Files.writeString(new File(dir, "pt/Gone.java").toPath(), "package pt; public class Gone { }");
        // All three sources are compiled into dir, so their class files land under dir/pt.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), src.getPath(),
            new File(dir, "pt/Uses.java").getPath(), new File(dir, "pt/Gone.java").getPath()));
        LoadJava loadjava = (LoadJava)ic.lookup(url + "loadjava");
        StringHolder errors = new StringHolder();
        // create_class returns 1 on success. The errors holder carries the servant's message and
        // serves as the assertion text when the result differs.
        assertEquals(errors.value, 1, loadjava.create_class(errors, "pt/Pt", "", "", "", "",
            Files.readAllBytes(new File(dir, "pt/Pt.class").toPath())));
        // compile returns 1, and the JDBC check confirms the class is VALID in scott's schema.
        assertEquals(errors.value, 1, loadjava.compile(errors, "pt/Pt"));
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:scott/tiger@localhost:" + host.sql + ":ORCL");
             ResultSet rs = c.createStatement().executeQuery("select status from user_objects where object_name = 'pt/Pt'")) {
            assertTrue(rs.next());
            assertEquals("VALID", rs.getString(1));
        }
        // has_changed gives 0 for the MD5 digest of the bytes just loaded. A digest that does not
        // match the stored one gives 1.
        assertEquals(0, loadjava.has_changed("pt/Pt", MessageDigest.getInstance("MD5").digest(
            Files.readAllBytes(new File(dir, "pt/Pt.class").toPath()))));
        assertEquals(1, loadjava.has_changed("pt/Pt", new byte[16]));
        assertEquals(errors.value, 1, loadjava.create_class(errors, "pt/Uses", "", "", "", "",
            Files.readAllBytes(new File(dir, "pt/Uses.class").toPath())));
        // A class whose resolution fails makes compile return 0.
        assertEquals(0, loadjava.compile(errors, "pt/Uses"));     // pt/Gone was never loaded
    }

    @Test
    public void loadjavaServantCreatesSourcesResourcesAndSynonyms() throws Exception {
        LoadJava loadjava = (LoadJava)ic.lookup(url + "loadjava");
        StringHolder errors = new StringHolder();
        String two = "package src; public class Two { public static int two() { return 2; } }";
        // The source is created and compiled in one call, so the listing below shows both a JAVA
        // SOURCE and a JAVA CLASS for src/Two.
        assertEquals(errors.value, 1, loadjava.create_source(errors, "src/Two", "", "", "", "blake", "", 1, two));
        // A source that does not compile returns 0. Its compiler message, which begins with name
        // and line, is left in errors.
        assertEquals(0, loadjava.create_source(errors, "src/Bad", "", "", "", "", "", 1,
            "package src; public class Bad { int i = \"no\"; }"));
        assertTrue(errors.value, errors.value.contains("src/Bad:1: incompatible types"));
        assertEquals(errors.value, 1, loadjava.create_resource(errors, "src/two.properties", "", "two=2".getBytes()));
        // The public synonym for src/Two is what lets blake's class resolve at the end of this
        // test.
        assertEquals(errors.value, 1, loadjava.create_synonym(errors, "src/Two"));
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:scott/tiger@localhost:" + host.sql + ":ORCL");
             ResultSet rs = c.createStatement().executeQuery("select object_name || ' ' || object_type || ' ' || status"
                 + " from user_objects where object_name like 'src/%' order by 1")) {
            StringBuilder objects = new StringBuilder();
            while (rs.next())
                objects.append(rs.getString(1)).append(';');
            // Rows are sorted by the joined text. src/Bad appears only as an INVALID source, with
            // no class.
            assertEquals("src/Bad JAVA SOURCE INVALID;src/Two JAVA CLASS VALID;src/Two JAVA SOURCE VALID;"
                + "src/two.properties JAVA RESOURCE VALID;", objects.toString());
        }
        // Two.java is compiled here only so that Use.java compiles. Only b/Use.class is loaded as
        // blake.
        File dir = Files.createTempDirectory("synonym").toFile(), use = new File(dir, "Use.java");
        Files.writeString(use.toPath(), "package b; public class Use { int two = src.Two.two(); }");
        Files.writeString(new File(dir, "Two.java").toPath(), two);
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), use.getPath(),
            new File(dir, "Two.java").getPath()));
        LoadJavaMain blake = new LoadJavaMain();     // blake's class resolves src.Two through the public synonym
        blake.run(new String[] {"-thin", "-user", "blake/paper@localhost:" + host.sql + ":ORCL", "-r",
            new File(dir, "b/Use.class").getPath()});
        assertTrue(blake.success());
    }

    @Test
    public void debugAgentConnectsAndStops() throws Exception {
        DebugAgent agent = (DebugAgent)ic.lookup(url + "debugagent");
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The agent connects back to the given address and port. accept returning shows that
            // the connection was made.
            agent.start("127.0.0.1", listener.getLocalPort(), 5);
            listener.accept().close();
            agent.stop();
        }
        int refused;
        // A free port is taken and released at once, so nothing listens there and the next start
        // is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            refused = s.getLocalPort();
        }
        try {
            agent.start("127.0.0.1", refused, 5);
            fail();
        } catch (DebugAgentError e) {
            // The refusal arrives as DebugAgentError, whose message contains "Connect".
            assertTrue(e.message, e.message.contains("Connect"));
        }
    }

    @Test
    public void debugMainRunsAsAnExecutable() throws Exception {
        Executable main = (Executable)ic.lookup(url + "debugmain");
        StringHolder out = new StringHolder();
        // With no arguments, main returns 1 and puts a usage text in out.
        assertEquals(1, main.main(out, new String[0]));
        assertTrue(out.value, out.value.contains("usage"));
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // With address, port and 5 it returns 0 and connects to the listener. The agent is
            // then stopped through the debugagent servant.
            assertEquals(0, main.main(out, new String[] {"127.0.0.1", "" + listener.getLocalPort(), "5"}));
            listener.accept().close();
        }
        ((DebugAgent)ic.lookup(url + "debugagent")).stop();
    }

    @Test
    public void interfaceRepositoryAnswersAsEmpty() throws Exception {
        Repository ifr = (Repository)ic.lookup(url + "ifr");
        // An unknown repository id gives null, and listing all kinds gives an empty array.
        assertNull(ifr.lookup_id("IDL:nowhere/Nothing:1.0"));
        assertEquals(0, ifr.contents(DefinitionKind.dk_all, true).length);
    }
}
