/*
 * Launches the host's main class in a separate JVM on free ports, blocks until it prints its ready
 * line, then echoes its remaining output on a background thread; stop destroys the process. The
 * public sql and iiop fields give tests the ports to connect to. load compiles source strings and
 * stores the classes in the database over the sql port, and scott builds a JNDI context for the
 * scott/tiger account. Options passed to the constructor are appended to the host's command line,
 * so tests can add users or choose the presentation.
 */
package oracle.aurora.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.tools.ToolProvider;

import oracle.aurora.server.tools.loadjava.LoadJavaMain;

/** The database host run as a process of its own, as its users run it. */
public class HostProcess {
    Process process;
    public int sql;
    public short iiop;

    public HostProcess(String... options) throws Exception {
        // Port 0 yields any free port; the socket is closed at once so the host can bind it.
        try (ServerSocket a = new ServerSocket(0)) {
            sql = a.getLocalPort();
        }
        // Starts at a random port from 20000 to 29999 and moves up one at a time until a
        // ServerSocket can bind it, then closes it for the host.
        for (iiop = (short)(20000 + new java.util.Random().nextInt(10000)); ; iiop++)    // the client takes a short port
            try (ServerSocket b = new ServerSocket(iiop)) {
                break;
            } catch (java.io.IOException e) {
            }
        // The classpath is target/classes plus the text of target/classpath, which must already
        // exist; the child runs on the same JDK as the tests.
        String cp = new File("target/classes").getAbsolutePath() + File.pathSeparator
            + Files.readString(new File("target/classpath").toPath()).trim();
        List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", cp,
            "oracle.aurora.host.Host", "-port", "" + sql, "-iiop", "" + iiop,
            "-data", Files.createTempDirectory("host").toString()));
        command.addAll(List.of(options));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Echoes startup output until a line beginning with database host: shows the host is up;
        // if the process ends first, readLine returns null and this loop throws
        // NullPointerException.
        for (String line = out.readLine(); !line.startsWith("database host:"); line = out.readLine())
            System.out.println(line);
        // Draining the rest of the output keeps the child from blocking on a full pipe.
        new Thread(() -> out.lines().forEach(System.out::println)).start();
    }

    public void stop() {
        process.destroy();
    }

    /** Compiles the sources (class name such as "hello/Refs" -> source text) into dir and loads their classes into scott's schema with loadjava -r. */
    public void load(File dir, Map<String, String> sources) throws Exception {
        // Compiles against the test JVM's own classpath, so the sources can use the server's
        // classes.
        List<String> javac = new ArrayList<String>(List.of("-cp", System.getProperty("java.class.path"), "-d", dir.getPath()));
        List<String> load = new ArrayList<String>(List.of("-thin", "-user", "scott/tiger@localhost:" + sql + ":ORCL", "-r"));
        for (Map.Entry<String, String> e : sources.entrySet()) {
            File src = new File(dir, e.getKey() + ".java");
            src.getParentFile().mkdirs();
            Files.writeString(src.toPath(), e.getValue());
            javac.add(src.getPath());
            // The class file path comes from the same key, so a key like hello/Refs must match the
            // package and class declared in its source for javac to write the file there.
            load.add(new File(dir, e.getKey() + ".class").getPath());
        }
        // run returns 0 only when compilation succeeds; any other result fails the test before
        // loading.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])));
        LoadJavaMain loadjava = new LoadJavaMain();
        loadjava.run(load.toArray(new String[0]));
        assertTrue(loadjava.success());
    }

    /** A JNDI context for scott/tiger with the authentication given (a ServiceCtx constant). */
    public static Context scott(String authentication) throws Exception {
        Hashtable env = new Hashtable();
        env.put(Context.URL_PKG_PREFIXES, "oracle.aurora.jndi");
        env.put(Context.SECURITY_PRINCIPAL, "scott");
        env.put(Context.SECURITY_CREDENTIALS, "tiger");
        env.put(Context.SECURITY_AUTHENTICATION, authentication);
        return new InitialContext(env);
    }
}
