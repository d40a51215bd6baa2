// Part of the database host stand-in: the Java-object statements (create, alter and drop java; public
// synonyms; grants; packages), the dbms_java routines and those of the loadlobs package, run in the host on
// the session's own connection.
package oracle.aurora.host;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import oracle.aurora.util.classfile.Dig;
import oracle.aurora.util.classfile.Dig$Class;
import oracle.aurora.util.classfile.Dig$ConstantPool;
import oracle.aurora.util.classfile.Raw$Class;

import org.h2.jdbc.JdbcConnection;

/**
 * Parses each statement with regular expressions and keeps Java classes, sources, resources,
 * packages, public synonyms, grants and compiler options as rows of SYS tables on the caller's
 * connection. Classes are resolved by loading them and everything their constant pool, fields and
 * methods name through a SchemaLoader. Sources are compiled with the system Java compiler in a
 * temporary directory, and the classes it writes replace those stored from the same source before.
 * Loadlobs progress is kept per H2 session in a weak map.
 */
public class JavaObjects {
    static final String NAME = "(?:(\\w+)\\.)?\"([^\"]+)\"";
    static final int CI = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;
    static final Pattern CREATE = Pattern.compile("\\s*create\\s+(or\\s+replace\\s+)?((?:(?:and\\s+\\w+|noforce)\\s+)*)"
        + "java\\s+(class|source|resource)\\s+(?:schema\\s+(\\w+)\\s+|named\\s+" + NAME + "\\s*)?.*?(?:using\\s+'((?:[^']|'')*)'\\s*|\\bas\\s(.*))", CI);
    static final Pattern ALTER = Pattern.compile("\\s*alter\\s+java\\s+(class|source)\\s+" + NAME + "\\s+(compile|resolve)\\s*", CI);
    static final Pattern DROP = Pattern.compile("\\s*drop\\s+java\\s+(class|source|resource)\\s+" + NAME + "\\s*", CI);
    static final Pattern SYNONYM = Pattern.compile("\\s*create\\s+public\\s+synonym\\s+" + NAME + "\\s+for\\s+" + NAME + "\\s*", CI);
    static final Pattern DROP_SYNONYM = Pattern.compile("\\s*drop\\s+public\\s+synonym\\s+" + NAME + "\\s*", CI);
    static final Pattern GRANT = Pattern.compile("\\s*grant\\s+execute\\s+on\\s+(?:java\\s+(?:class|source|resource)\\s+)?"
        + NAME + "\\s+to\\s+(.+?)\\s*", CI);
    static final Pattern COMMITS = Pattern.compile(".*function\\s+endload\\s(?:(?!\\send;).)*\\scommit;.*", CI);
    static final Pattern PACKAGE = Pattern.compile("\\s*create\\s+(or\\s+replace\\s+)?package\\s+(body\\s+)?(\\w+)\\s.*", CI);

    /** dbms_java.run: carries out one statement the vendor driver handed over. */
    public static void run(Connection c, String sql) throws SQLException {
        String user = c.getMetaData().getUserName().toUpperCase();
        Matcher m;
        if ((m = CREATE.matcher(sql)).matches()) {
            String type = "JAVA " + m.group(3).toUpperCase();
            String owner = owner(m.group(4) != null ? m.group(4) : m.group(5), user);
            byte[] bits = m.group(7) != null ? lob(c, m.group(7).replace("''", "'"))
                : m.group(8).getBytes(Charset.forName("UTF-8"));
            String name = type.equals("JAVA CLASS") ? className(bits)
                : type.equals("JAVA SOURCE") ? m.group(6).replace('.', '/') : m.group(6);
            store(c, owner, name, type, type.equals("JAVA RESOURCE") ? "VALID" : "INVALID", null, bits);
            if (m.group(2).trim().length() > 0)
                compile(c, owner, name, type);
        } else if ((m = ALTER.matcher(sql)).matches()) {
            String type = "JAVA " + m.group(1).toUpperCase(), name = m.group(3).replace('.', '/');
            String owner = owner(m.group(2), user);
            if (data(c, owner, name, type) == null)
                throw ora(4043, "object " + name + " does not exist");
            compile(c, owner, name, type);
        } else if ((m = DROP.matcher(sql)).matches()) {
            String type = "JAVA " + m.group(1).toUpperCase(), owner = owner(m.group(2), user);
            String name = type.equals("JAVA RESOURCE") ? m.group(3) : m.group(3).replace('.', '/');
            if (update(c, "delete from SYS.OBJ$ where OWNER = ? and NAME = ? and TYPE = ?", owner, name, type) == 0)
                throw ora(4043, "object " + name + " does not exist");
            update(c, "delete from SYS.OBJ$ where OWNER = ? and SOURCE = ?", owner, name);
            update(c, "delete from SYS.ERROR$ where OWNER = ? and NAME = ?", owner, name);
        } else if ((m = SYNONYM.matcher(sql)).matches()) {
            if (query(c, "select NAME from SYS.SYN$ where NAME = ?", m.group(2)) != null)
                throw ora(955, "name is already used by an existing object");
            update(c, "insert into SYS.SYN$ values (?, ?, ?)", m.group(2), owner(m.group(3), user), m.group(4));
        } else if ((m = DROP_SYNONYM.matcher(sql)).matches()) {
            if (update(c, "delete from SYS.SYN$ where NAME = ?", m.group(2)) == 0)
                throw ora(1432, "public synonym to be dropped does not exist");
        } else if ((m = GRANT.matcher(sql)).matches()) {
            String owner = owner(m.group(1), user), name = m.group(2);
            if (query(c, "select NAME from SYS.OBJ$ where OWNER = ? and NAME in (?, ?)", owner, name, name.replace('.', '/')) == null)
                throw ora(4042, "procedure, function, package, or package body does not exist");
            for (String grantee : m.group(3).split("\\s*,\\s*")) {
                grantee = grantee.startsWith("\"") ? grantee.replace("\"", "") : grantee.toUpperCase();
                if (!grantee.equals("PUBLIC") && query(c, "select SCHEMA_NAME from INFORMATION_SCHEMA.SCHEMATA"
                        + " where SCHEMA_NAME = ?", grantee) == null)
                    throw ora(1917, "user or role '" + grantee + "' does not exist");
                update(c, "delete from SYS.GRANT$ where OWNER = ? and NAME = ? and GRANTEE = ?", owner, name, grantee);
                update(c, "insert into SYS.GRANT$ values (?, ?, ?)", owner, name, grantee);
            }
        } else if ((m = PACKAGE.matcher(sql)).matches()) {
            String type = m.group(2) == null ? "PACKAGE" : "PACKAGE BODY", name = m.group(3).toUpperCase();
            if (m.group(1) == null && data(c, user, name, type) != null)
                throw ora(955, "name is already used by an existing object");
            store(c, user, name, type, "VALID", null, sql.getBytes(Charset.forName("UTF-8")));
        } else
            throw ora(900, "invalid SQL statement");
        // Oracle Database also commits before a DDL statement, so work pending when the statement
        // fails is committed there; here a statement that throws commits nothing.
        c.commit();                                         // a DDL statement commits, as in the database
    }

    /** dbms_java.shortname: names are kept whole here, so a name is its own short name. */
    public static String shortname(String name) {
        // Oracle Database returns a generated shorter name for a name longer than its identifier
        // limit; here even such a name comes back unchanged.
        return name;
    }

    public static void setCompilerOption(Connection c, String name, String option, String value) throws SQLException {
        resetCompilerOption(c, name, option);
        update(c, "insert into SYS.OPTION$ values (?, ?, ?, ?)", user(c), name.replace('.', '/'), option, value);
    }

    public static void resetCompilerOption(Connection c, String name, String option) throws SQLException {
        update(c, "delete from SYS.OPTION$ where OWNER = ? and NAME = ? and OPT = ?", user(c), name.replace('.', '/'), option);
    }

    /** dbms_java.set_verifier: the host's class loader always verifies, so the setting has no effect here. */
    public static void setVerifier(int on) {
    }

    public static byte[] emptyBlob() {
        return new byte[0];
    }

    /** The loadlobs package state of each session: the name of the LOB being loaded and the offset of its next piece. */
    static final Map<Object, Object[]> LOADS = Collections.synchronizedMap(new WeakHashMap<Object, Object[]>());

    /** loadlobs.beginload: a new empty LOB row for the file; null ('') on success, or the error's text. */
    public static String beginload(Connection c, String classfile) throws SQLException {
        body(c, "BEGINLOAD");
        Object[] load = {null, 1L};
        LOADS.put(((JdbcConnection)c).getSession(), load);
        try {
            update(c, "delete from CREATE$JAVA$LOB$TABLE where name = ?", classfile);
            update(c, "insert into CREATE$JAVA$LOB$TABLE (name, lob, loadtime) values (?, empty_blob(), sysdate)", classfile);
            lob(c, classfile);
            load[0] = classfile;
            return null;
        } catch (SQLException e) {
            return e.getMessage();
        }
    }

    /** loadlobs.appendpiece: writes the first len bytes of piece at the offset, which then moves on by len. */
    public static void appendpiece(Connection c, byte[] piece, int len) throws SQLException {
        body(c, "APPENDPIECE");
        Object[] load = LOADS.get(((JdbcConnection)c).getSession());
        if (load == null || load[0] == null)
            throw ora(22275, "invalid LOB locator specified");
        int at = ((Long)load[1]).intValue() - 1;
        byte[] lob = lob(c, (String)load[0]), bits = Arrays.copyOf(lob, Math.max(lob.length, at + len));
        System.arraycopy(piece, 0, bits, at, len);
        update(c, "update CREATE$JAVA$LOB$TABLE set lob = ? where name = ?", bits, load[0]);
        load[1] = (Long)load[1] + len;
    }

    /** loadlobs.endload: checks the LOB's length against the pieces written (and commits if the stored body does). */
    public static String endload(Connection c, String classfile) throws SQLException {
        String body = body(c, "ENDLOAD");
        Object[] load = LOADS.get(((JdbcConnection)c).getSession());
        try {
            if (load != null && load[0] != null) {
                long sum = (Long)load[1] - 1, length = lob(c, (String)load[0]).length;
                if (sum != length)
                    return "length mismatch: sum of piece lengths = " + sum + ", while dbms_lob.getlength = " + length;
            }
            if (COMMITS.matcher(body).matches())
                c.commit();
            return null;
        } catch (SQLException e) {
            return e.getMessage();
        }
    }

    /** The text of the session user's loadlobs package body, which must have been created. */
    static String body(Connection c, String routine) throws SQLException {
        byte[] body = data(c, user(c), "LOADLOBS", "PACKAGE BODY");
        if (body == null)
            throw ora(6550, "PLS-00201: identifier 'LOADLOBS." + routine + "' must be declared");
        return new String(body, Charset.forName("UTF-8"));
    }

    /** Resolves a class (every class it names must be found), or compiles a source into its classes. */
    static void compile(Connection c, String owner, String name, String type) throws SQLException {
        List<String> errors = new ArrayList<String>();
        if (type.equals("JAVA CLASS")) {
            SchemaLoader loader = new SchemaLoader(c, owner, JavaObjects.class.getClassLoader());
            try {
                loader.loadClass(name.replace('/', '.'));
                Dig$Class k = new Dig(new Raw$Class(new ByteArrayInputStream(data(c, owner, name, type)))).getClazz();
                Dig$ConstantPool pool = k.getConstants();
                Set<String> refs = new LinkedHashSet<String>();
                StringBuilder descriptors = new StringBuilder();
                for (int i = 1; i < pool.size(); i++)
                    if (pool.is(i, 7))
                        descriptors.append(pool.getClass(i).startsWith("[") ? pool.getClass(i) : "L" + pool.getClass(i) + ";");
                    else if (pool.isRef(i))
                        descriptors.append(pool.getDescriptorOfRef(i));
                for (int i = 0; i < k.getFields().count(); i++)
                    descriptors.append(k.getFields().get(i).getDescriptor());
                for (int i = 0; i < k.getMethods().count(); i++)
                    descriptors.append(k.getMethods().get(i).getDescriptor());
                for (Matcher r = Pattern.compile("L([^;]+);").matcher(descriptors); r.find(); )
                    refs.add(r.group(1));
                for (String ref : refs)
                    try {
                        loader.loadClass(ref.replace('/', '.'));
                    } catch (ClassNotFoundException | LinkageError e) {
                        errors.add("ORA-29521: referenced name " + ref + " could not be found");
                    }
            } catch (Exception | LinkageError e) {
                errors.add("ORA-29521: referenced name " + e.getMessage().replace('.', '/') + " could not be found");
            }
        } else if (type.equals("JAVA SOURCE"))
            javac(c, owner, name, errors);
        update(c, "update SYS.OBJ$ set STATUS = ? where OWNER = ? and NAME = ? and TYPE = ?",
            errors.isEmpty() ? "VALID" : "INVALID", owner, name, type);
        update(c, "delete from SYS.ERROR$ where OWNER = ? and NAME = ?", owner, name);
        for (int i = 0; i < errors.size(); i++)
            update(c, "insert into SYS.ERROR$ values (?, ?, ?, ?, ?)", owner, name, type, i + 1, errors.get(i));
    }

    /** Compiles a stored source against the schema's classes; its classes replace those it made before. */
    static void javac(Connection c, String owner, String name, List<String> errors) throws SQLException {
        try {
            Path dir = Files.createTempDirectory("javac"), cp = dir.resolve("cp"), out = dir.resolve("out");
            Path src = dir.resolve("src").resolve(name + ".java");
            Files.createDirectories(src.getParent());
            String enc = query(c, "select VAL from SYS.OPTION$ where OWNER = ? and NAME = ? and OPT = 'encoding'", owner, name);
            Files.write(src, Sqlj.translate(data(c, owner, name, "JAVA SOURCE")));
            try (PreparedStatement p = c.prepareStatement("select NAME, DATA from SYS.OBJ$ where OWNER = ? and TYPE = 'JAVA CLASS'"
                    + " and (SOURCE is null or SOURCE <> ?)")) {
                p.setString(1, owner);
                p.setString(2, name);
                ResultSet rs = p.executeQuery();
                while (rs.next()) {
                    Path f = cp.resolve(rs.getString(1) + ".class");
                    Files.createDirectories(f.getParent());
                    Files.write(f, rs.getBytes(2));
                }
            }
            Files.createDirectories(out);
            JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
            DiagnosticCollector<JavaFileObject> d = new DiagnosticCollector<JavaFileObject>();
            StandardJavaFileManager fm = jc.getStandardFileManager(d, null, null);
            boolean ok = jc.getTask(null, fm, d, List.of("-d", out.toString(), "-encoding", enc == null ? "UTF-8" : enc,
                "-classpath", cp + File.pathSeparator + System.getProperty("java.class.path"), "-nowarn"),
                null, fm.getJavaFileObjects(src.toFile())).call();
            for (Diagnostic<? extends JavaFileObject> e : d.getDiagnostics())
                if (e.getKind() == Diagnostic.Kind.ERROR)
                    errors.add(name + ":" + e.getLineNumber() + ": " + e.getMessage(null));
            update(c, "delete from SYS.OBJ$ where OWNER = ? and SOURCE = ?", owner, name);
            if (ok)
                try (Stream<Path> classes = Files.walk(out)) {
                    for (Path f : (Iterable<Path>)classes.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        String n = out.relativize(f).toString().replace(File.separatorChar, '/');
                        store(c, owner, n.substring(0, n.length() - 6), "JAVA CLASS", "VALID", name, Files.readAllBytes(f));
                    }
                }
        } catch (java.io.IOException e) {
            errors.add(name + ": " + e);
        }
    }

    static String owner(String schema, String user) {
        return schema == null ? user : schema.toUpperCase();
    }

    static String user(Connection c) throws SQLException {
        return c.getMetaData().getUserName().toUpperCase();
    }

    static String className(byte[] bits) throws SQLException {
        try {
            return new Dig(new Raw$Class(new ByteArrayInputStream(bits))).getClazz().getName().replace('.', '/');
        } catch (Exception e) {
            throw ora(29518, "this is not a valid class file: " + e.getMessage());
        }
    }

    static byte[] lob(Connection c, String key) throws SQLException {
        try (PreparedStatement p = c.prepareStatement("select LOB from CREATE$JAVA$LOB$TABLE where NAME = ?")) {
            p.setString(1, key);
            ResultSet rs = p.executeQuery();
            if (!rs.next())
                throw ora(29536, "no data loaded under the name " + key);
            return rs.getBytes(1);
        }
    }

    static void store(Connection c, String owner, String name, String type, String status, String source, byte[] bits)
            throws SQLException {
        update(c, "merge into SYS.OBJ$ (OWNER, NAME, TYPE, STATUS, SOURCE, DATA, CREATED) key (OWNER, NAME, TYPE)"
            + " values (?, ?, ?, ?, ?, ?, current_timestamp)", owner, name, type, status, source, bits);
        update(c, "delete from SYS.ERROR$ where OWNER = ? and NAME = ?", owner, name);
    }

    static byte[] data(Connection c, String owner, String name, String type) throws SQLException {
        try (PreparedStatement p = c.prepareStatement("select DATA from SYS.OBJ$ where OWNER = ? and NAME = ? and TYPE = ?")) {
            p.setString(1, owner);
            p.setString(2, name);
            p.setString(3, type);
            ResultSet rs = p.executeQuery();
            return rs.next() ? rs.getBytes(1) : null;
        }
    }

    /** The first column of the first row, or null. */
    static String query(Connection c, String sql, Object... values) throws SQLException {
        try (PreparedStatement p = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                p.setObject(i + 1, values[i]);
            ResultSet rs = p.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static int update(Connection c, String sql, Object... values) throws SQLException {
        try (PreparedStatement p = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++)
                p.setObject(i + 1, values[i]);
            return p.executeUpdate();
        }
    }

    static SQLException ora(int code, String text) {
        return new SQLException(String.format("ORA-%05d: %s", code, text), "42000", code);
    }
}
