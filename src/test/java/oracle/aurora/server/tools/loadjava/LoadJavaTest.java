/*
 * Starts an in-process database Host on two free ports, creates the users scott and blake, and
 * writes Java sources into a temporary directory. It compiles some of the sources with the system
 * compiler and packs demo.jar from the results. The tests then drive LoadJavaMain, DropJavaMain
 * and IsClassDifferentImpl and check what they did with JDBC queries on user_objects, user_errors,
 * the MD5 table, sys.syn$ and sys.grant$. The static fields host, dir and db are set by start
 * before any test runs, and every helper relies on them.
 */
package oracle.aurora.server.tools.loadjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.tools.ToolProvider;

import oracle.aurora.host.Host;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** loadjava and dropjava against a database host started in this JVM. */
public class LoadJavaTest {
    static Host host;
    static File dir;
    static String db;

    @BeforeClass
    public static void start() throws Exception {
        dir = Files.createTempDirectory("loadjava").toFile();
        host = new Host();
        // Port 0 lets the system pick a free port. Both sockets are open at the same time, so the
        // two ports differ, and both are closed before host.start so that the host can bind them.
        try (ServerSocket s = new ServerSocket(0); ServerSocket i = new ServerSocket(0)) {
            host.port = s.getLocalPort();
            host.iiop = i.getLocalPort();
        }
        host.data = new File(dir, "data");
        host.start();
        host.createUser("scott/tiger");
        host.createUser("blake/paper");
        // User, password and database are joined in one -user value. The test that loads into a
        // separate database argument uses the split form instead.
        db = "scott/tiger@localhost:" + host.port + ":ORCL";
        // Hello depends on Plain and on its nested Inner, so compiling it also gives
        // Hello$Inner.class.
        write("src/demo/Plain.java", "package demo; public class Plain { public static String hi(String s) {"
            + " Runnable r = () -> {}; return \"hi \" + s; } }");
        write("src/demo/Hello.java", "package demo; public class Hello { static class Inner {}"
            + " public static void main(String[] a) { System.out.println(Plain.hi(\"x\") + new Inner()); } }");
        // Uses needs Missing, but only Uses is loaded first in the resolve test, so resolving it
        // fails until Missing is loaded.
        write("src/dep/Uses.java", "package dep; public class Uses { Object o = new Missing(); }");
        write("src/dep/Missing.java", "package dep; public class Missing { }");
        write("Greeter.java", "package greet; public class Greeter { public static String greet() { return demo.Plain.hi(\"g\"); } }");
        write("Broken.java", "package bad;\npublic class Broken { int x = \"s\"; }\n");
        // A return of 0 means all four files compiled into cls. Greeter and Broken are left out
        // because they are loaded as source.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", path("cls"),
            path("src/demo/Plain.java"), path("src/demo/Hello.java"), path("src/dep/Uses.java"), path("src/dep/Missing.java")));
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(path("demo.jar")))) {
            // The jar holds two classes and one resource. Plain is not in it and is loaded as a
            // separate class file.
            for (String n : new String[] {"demo/Hello.class", "demo/Hello$Inner.class", "demo/app.properties"}) {
                z.putNextEntry(new ZipEntry(n));
                // Class entries copy the compiled bytes from cls, and the properties entry gets
                // the text msg=hi.
                z.write(n.endsWith(".class") ? Files.readAllBytes(new File(dir, "cls/" + n).toPath()) : "msg=hi".getBytes());
            }
        }
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    static void write(String name, String text) throws Exception {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    static String path(String name) {
        return new File(dir, name).getPath();
    }

    /**
     * Puts -thin -user db in front of the given arguments. It reports success through
     * LoadJavaMain.success, not through an exit code.
     */
    static boolean loadjava(String... args) {
        List<String> a = new ArrayList<String>(List.of("-thin", "-user", db));
        a.addAll(List.of(args));
        LoadJavaMain m = new LoadJavaMain();
        m.run(a.toArray(new String[0]));
        return m.success();
    }

    /**
     * Opens a new connection as scott for each query and collects column 1 of every row as a
     * string.
     */
    static List<String> rows(String query) throws SQLException {
        List<String> r = new ArrayList<String>();
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:" + host.port + ":ORCL", "scott", "tiger");
             Statement s = c.createStatement(); ResultSet rs = s.executeQuery(query)) {
            while (rs.next())
                r.add(rs.getString(1));
        }
        return r;
    }

    /**
     * Several objects with the same name are joined by commas, for example a class and a source
     * both named greet/Greeter give "JAVA CLASS VALID,JAVA SOURCE VALID".
     */
    static String status(String name) throws SQLException {
        return String.join(",", rows("select object_type || ' ' || status from user_objects where object_name = '" + name + "'"));
    }

    @Test
    public void loadjavaLoadsClassesJarsAndSourcesAndDropjavaRemovesThem() throws Exception {
        String plain = path("cls/demo/Plain.class"), jar = path("demo.jar"), src = path("Greeter.java");
        // -r resolves, -s creates synonyms and -g grants to blake. The synonym and grant queries
        // below check the last two.
        assertTrue(loadjava("-r", "-s", "-g", "blake", plain, jar, src));
        assertEquals("JAVA CLASS VALID", status("demo/Plain"));
        assertEquals("JAVA CLASS VALID", status("demo/Hello$Inner"));
        assertEquals("JAVA RESOURCE VALID", status("demo/app.properties"));
        // Greeter was given as source, so it is stored as a source and compiled into a class.
        assertEquals("JAVA CLASS VALID,JAVA SOURCE VALID", status("greet/Greeter"));
        // One row for each object loaded under demo/: Plain, Hello, Hello$Inner and
        // app.properties.
        assertEquals(4, rows("select name from java$class$md5$table where name like 'demo/%'").size());
        assertEquals(List.of("SCOTT"), rows("select owner from sys.syn$ where name = 'demo/Hello'"));
        assertEquals(List.of("BLAKE"), rows("select grantee from sys.grant$ where name = 'demo/Plain'"));

        // Loading the unchanged Plain again succeeds but is reported as identical in the verbose
        // log that -fileout writes.
        assertTrue(loadjava("-v", "-fileout", path("again.log"), plain));
        assertTrue(Files.readString(new File(dir, "again.log").toPath()).contains("identical: demo/Plain is unchanged"));
        LoadJavaMain apart = new LoadJavaMain();     // the database as an argument of its own
        apart.run(new String[] {"-thin", "-user", "scott/tiger", "@localhost:" + host.port + ":ORCL", plain});
        assertTrue(apart.success());
        // -f makes the same unchanged file be created again, so the log shows "creating" instead
        // of "identical".
        assertTrue(loadjava("-v", "-f", "-fileout", path("force.log"), plain));
        assertTrue(Files.readString(new File(dir, "force.log").toPath()).contains("creating : demo/Plain"));

        // Dropping with the same file list removes every JAVA object and empties the MD5 table for
        // scott.
        DropJavaMain.main(new String[] {"-thin", "-user", db, plain, jar, src});
        assertEquals(List.of(), rows("select object_name from user_objects where object_type like 'JAVA%'"));
        assertEquals(List.of(), rows("select name from java$class$md5$table"));
    }

    @Test
    public void resolveAndCompileErrorsAreReportedAndFail() throws Exception {
        // Without dep/Missing in the database, resolving fails. The class stays loaded but
        // INVALID, with ORA-29521 in user_errors.
        assertFalse(loadjava("-r", path("cls/dep/Uses.class")));
        assertEquals("JAVA CLASS INVALID", status("dep/Uses"));
        assertEquals(List.of("ORA-29521: referenced name dep/Missing could not be found"),
            rows("select text from user_errors where name = 'dep/Uses'"));
        assertFalse(loadjava("-r", path("Broken.java")));
        assertTrue(rows("select text from user_errors where name = 'bad/Broken'").get(0)
            .startsWith("bad/Broken:2: incompatible types"));
        // Once Missing is loaded, Uses is loaded again with -f so that it is processed and
        // resolved even though its bytes did not change.
        assertTrue(loadjava("-r", path("cls/dep/Missing.class")));
        assertTrue(loadjava("-r", "-f", path("cls/dep/Uses.class")));
        assertEquals("JAVA CLASS VALID", status("dep/Uses"));
    }

    @Test
    public void wrongPasswordGivesTheConnectError() {
        LoadJavaMain m = new LoadJavaMain();
        // A wrong password makes the tool fail. The direct JDBC connection below shows the error
        // code 1017 behind it.
        m.run(new String[] {"-thin", "-user", "scott/wrong@localhost:" + host.port + ":ORCL", path("Broken.java")});
        assertFalse(m.success());
        try {
            DriverManager.getConnection("jdbc:oracle:thin:scott/wrong@localhost:" + host.port + ":ORCL");
            fail();
        } catch (SQLException e) {
            assertEquals(1017, e.getErrorCode());
        }
    }

    @Test
    public void hostRaisesTheErrorCodesTheToolsTest() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:" + host.port + ":ORCL", "blake", "paper");
             Statement s = c.createStatement()) {
            // codes[i] is the error code expected for sql[i]. The last statement repeats the
            // create that runs just before the loop, so it must fail as a name already in use.
            int[] codes = {4043, 1432, 955};
            String[] sql = {"drop java class \"no/Such\"", "drop public synonym \"no/Such\"", "create package p is end p;"};
            s.execute("create package p is end p;");
            for (int i = 0; i < codes.length; i++)
                try {
                    s.execute(sql[i]);
                    // fail throws an AssertionError, not a SQLException, so a statement that
                    // unexpectedly succeeds is reported by its SQL text.
                    fail(sql[i]);
                } catch (SQLException e) {
                    assertEquals(codes[i], e.getErrorCode());
                }
        }
    }

    @Test
    public void isClassDifferentComparesTheStoredMd5() throws Exception {
        // In spite of its name, this variable holds the Hello$Inner class file.
        String plain = path("cls/demo/Hello$Inner.class");
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:blake/paper@localhost:" + host.port + ":ORCL")) {
            // Blake gets an MD5 table of his own, which IsClassDifferentImpl compares the class
            // file against.
            c.createStatement().execute("create table java$class$md5$table (name varchar2(200) unique, md5 raw(16))");
        }
        // IsClassDifferentImpl prints its answer to System.out, so the output is captured and the
        // old stream is put back in finally.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            String[] args = {"@localhost:" + host.port + ":ORCL", "-Pblake/paper", plain};
            // Called once before and once after the load. Nothing stored prints TRUE, and a
            // matching stored MD5 prints FALSE.
            new IsClassDifferentImpl().run(args);
            LoadJavaMain m = new LoadJavaMain();
            m.run(new String[] {"-thin", "-user", "blake/paper@localhost:" + host.port + ":ORCL", plain});
            assertTrue(m.success());
            new IsClassDifferentImpl().run(args);
        } finally {
            System.setOut(old);
        }
        // Removing \r makes the check independent of the platform's line separator.
        assertEquals("TRUE\nFALSE\n", out.toString().replace("\r", ""));
    }
}
