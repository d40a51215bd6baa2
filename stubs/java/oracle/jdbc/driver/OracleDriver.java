// Stand-in for the vendor JDBC driver: maps the jdbc:oracle thin, oci8 and kprb URLs to the SQL engine of the
// database host (H2 over TCP, see oracle.aurora.host.Host) and sends the vendor statements H2 lacks to the host.
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sql.BLOB;

public class OracleDriver implements Driver {
    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Java-object DDL, synonyms, grants and packages: carried out by the host (dbms_java.run). */
    static final Pattern HOST_DDL = Pattern.compile("\\s*(create\\s+(or\\s+replace\\s+)?((and\\s+\\w+|noforce)\\s+)*java"
        + "|alter\\s+java|drop\\s+java|(create|drop)\\s+public\\s+synonym|grant\\s+execute"
        + "|create\\s+(or\\s+replace\\s+)?package)\\s.*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /** A PL/SQL block of one call, "begin [:1 | ? :=] f(...); end;": a JDBC call escape. */
    static final Pattern PLSQL_CALL = Pattern.compile("\\s*begin\\s+((?::\\d+|\\?)\\s*:=\\s*)?(.*?);\\s*end;\\s*",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /** The error lines of an object as a REF CURSOR (OUT parameter 1): here the query itself, over user_errors. */
    static final Pattern ERROR_LINES = Pattern.compile("\\s*\\{\\s*\\?\\s*=\\s*call\\s+get_error\\$\\.error_lines\\s*\\(\\s*\\?\\s*\\)\\s*}\\s*",
        Pattern.CASE_INSENSITIVE);
    static final Pattern LOB_SELECT = Pattern.compile("\\s*select\\s+(\\w+)\\s+from\\s+(\\S+)\\s+(where\\s.*)",
        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern ORA = Pattern.compile("ORA-(\\d{5}): ([^\\n]*?)(?:; SQL statement:|\\n|$)");

    /** The connection of the database session this code runs in (set by the host); kprb URLs hand it out. */
    public static Connection session;
    /** The session's own link while a branch's link stands in for it (see associate). */
    static Object own;

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url))
            return null;
        String rest = url.substring(12);
        String kind = rest.substring(0, rest.indexOf(':'));
        String db = rest.substring(kind.length() + 1);
        if (kind.equals("kprb"))
            return defaultConnection();
        String user = info.getProperty("user"), password = info.getProperty("password", "");
        int at = db.indexOf('@');
        if (at > 0) {
            String up = db.substring(0, at);
            int slash = up.indexOf('/');
            user = slash < 0 ? up : up.substring(0, slash);
            if (slash >= 0)
                password = up.substring(slash + 1);
        }
        String[] p = db.substring(at + 1).split(":");
        String host = p.length == 3 ? p[0] : "localhost", port = p.length == 3 ? p[1] : "1521";
        String sid = p[p.length - 1].isEmpty() ? "ORCL" : p[p.length - 1].toUpperCase();
        if (user == null)
            throw new SQLException("ORA-01017: invalid username/password; logon denied", "28000", 1017);
        String schema = user.toUpperCase();
        try {   // the host's own logins give the key it keeps for the user (property password_hash) in place of a password
            Connection c = wrap(DriverManager.getConnection("jdbc:h2:tcp://" + host + ":" + port + "/" + sid
                + ";MODE=Oracle;SCHEMA=" + schema + ";SCHEMA_SEARCH_PATH=" + schema + ",PUBLIC"
                + (info.getProperty("password_hash") != null ? ";PASSWORD_HASH=TRUE" : ""), user, password));
            Handler h = (Handler)Proxy.getInvocationHandler(c);
            h.url = url;
            h.info = info;
            return c;
        } catch (SQLException e) {
            throw map(e);
        }
    }

    /** The session's own connection (the kprb driver). */
    public Connection defaultConnection() throws SQLException {
        if (session == null)
            throw new SQLException("ORA-17002: kprb connects only from a database session", "08000", 17002);
        return session;
    }

    /** The host's session switch: the session's connection goes on over c's link (as c's user); its old link closes. */
    public static void switchSession(Connection c) throws SQLException {
        Handler s = (Handler)Proxy.getInvocationHandler(session), n = (Handler)Proxy.getInvocationHandler(c);
        Connection old = (Connection)s.target;
        s.target = n.target;
        s.info = n.info;
        n.target = old;
        old.close();
    }

    /** A new connection as the session's user, made as the session's was: a transaction branch's own link. */
    public static Connection open() throws SQLException {
        Handler s = (Handler)Proxy.getInvocationHandler(session);
        return new OracleDriver().connect(s.url, s.info);
    }

    /** The session's connection goes on over c's link (a transaction branch's), or again over its own if c is null. */
    public static void associate(Connection c) {
        Handler s = (Handler)Proxy.getInvocationHandler(session);
        if (own == null)
            own = s.target;
        s.target = c == null ? own : ((Handler)Proxy.getInvocationHandler(c)).target;
        if (c == null)
            own = null;
    }

    public static Connection wrap(Connection c) {
        return (Connection)wrap(c, OracleConnection.class, null, null);
    }

    static Object wrap(Object target, Class<?> iface, Connection conn, String sql) {
        Class<?>[] ifaces = iface == OraclePreparedStatement.class && target instanceof CallableStatement
            ? new Class<?>[] {iface, CallableStatement.class} : new Class<?>[] {iface};
        Handler h = new Handler(target, sql);
        Object proxy = Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), ifaces, h);
        h.conn = conn == null ? (Connection)proxy : conn;
        return proxy;
    }

    /** Hands each call on to H2, translating SQL text and mapping errors to the vendor's codes. */
    static class Handler implements InvocationHandler {
        Object target;
        Connection conn;
        String sql, url;            // url and info: a connection's login
        Properties info;
        Object[] params = new Object[0];
        boolean xaError, usingXA;   // a connection's XA flags
        boolean cursor;             // a call whose OUT parameter 1 is a cursor, run as a query over its IN parameters

        Handler(Object target, String sql) {
            this.target = target;
            this.sql = sql;
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String n = m.getName();
            if (n.equals("setDefaultExecuteBatch") || n.equals("sendBatch"))
                return m.getReturnType() == int.class ? 0 : null;
            if (n.equals("getXAErrorFlag"))
                return xaError;
            if (n.equals("setXAErrorFlag")) {
                xaError = (Boolean)args[0];
                return null;
            }
            if (n.equals("setUsingXAFlag")) {
                usingXA = (Boolean)args[0];
                return null;
            }
            if (n.equals("getBLOB"))
                return blob();
            if (n.equals("getConnection") && target instanceof Statement)
                return conn;
            if (n.equals("prepareCall") && ERROR_LINES.matcher((String)args[0]).matches()) {
                Handler h = new Handler(((Connection)target).prepareStatement(
                    "select TEXT from USER_ERRORS where NAME = ? order by SEQUENCE"), null);
                h.conn = conn;
                h.cursor = true;
                return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
                    new Class<?>[] {OraclePreparedStatement.class, CallableStatement.class}, h);
            }
            if (cursor && n.equals("registerOutParameter"))
                return null;
            if (cursor && n.equals("getObject")) {
                m = Statement.class.getMethod("getResultSet");
                args = null;
            }
            if (cursor && n.startsWith("set") && args.length >= 2 && args[0] instanceof Integer)
                args[0] = (Integer)args[0] - 1;
            if (args != null && args.length > 0 && args[0] instanceof String && (n.startsWith("execute")
                    || n.equals("addBatch") || n.equals("prepareStatement") || n.equals("prepareCall")))
                args[0] = translate((String)args[0]);
            if (n.startsWith("execute") && args != null && args.length > 0 && args[0] instanceof String)
                sql = (String)args[0];
            if (n.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer
                    && target instanceof java.sql.PreparedStatement) {
                int i = (Integer)args[0];
                if (i > params.length)
                    params = java.util.Arrays.copyOf(params, i);
                params[i - 1] = args[1];
            }
            Object r;
            try {
                r = m.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof SQLException ? map((SQLException)e.getCause()) : e.getCause();
            }
            if (r instanceof CallableStatement || r instanceof java.sql.PreparedStatement)
                return wrap(r, OraclePreparedStatement.class, conn, (String)args[0]);
            if (r instanceof Statement)
                return wrap(r, Statement.class, conn, null);
            if (r instanceof ResultSet) {
                Object rs = wrap(r, OracleResultSet.class, conn, sql);
                ((Handler)Proxy.getInvocationHandler(rs)).params = params.clone();
                return rs;
            }
            return r;
        }

        /** A locator for the row the query selected: its column is written by an update with the same condition. */
        BLOB blob() throws SQLException {
            Matcher m = sql == null ? null : LOB_SELECT.matcher(sql);
            if (m == null || !m.matches())
                throw new SQLException("ORA-22275: invalid LOB locator specified", "22000", 22275);
            return new BLOB(conn, "update " + m.group(2) + " set " + m.group(1) + " = ? " + m.group(3), params);
        }
    }

    static String translate(String sql) {
        OracleLog.print(sql);
        if (HOST_DDL.matcher(sql).matches())
            return "call dbms_java.run('" + sql.replace("'", "''") + "')";
        Matcher m = PLSQL_CALL.matcher(sql);
        if (m.matches())
            sql = m.group(1) != null ? "{? = call " + m.group(2) + "}" : "{call " + m.group(2) + "}";
        StringBuilder b = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < sql.length(); i++) {
            char c = sql.charAt(i);
            quoted ^= c == '\'';
            if (c == ':' && !quoted && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1))) {
                b.append('?');
                while (i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1)))
                    i++;
            } else
                b.append(c);
        }
        return b.toString();
    }

    /** The vendor's code for an error: the host's own "ORA-nnnnn" errors, or H2's codes for the same faults. */
    static SQLException map(SQLException e) {
        Matcher m = ORA.matcher(e.getMessage() == null ? "" : e.getMessage());
        int code;
        String text = e.getMessage();
        if (m.find()) {
            code = Integer.parseInt(m.group(1));
            text = m.group(2);
        } else {
            switch (e.getErrorCode()) {
            case 23505: code = 1; text = "unique constraint violated: " + text; break;
            case 42101: code = 955; text = "name is already used by an existing object: " + text; break;
            case 42102: code = 942; text = "table or view does not exist: " + text; break;
            case 28000: code = 1017; text = "invalid username/password; logon denied"; break;
            default: return e;
            }
        }
        SQLException r = new SQLException(String.format("ORA-%05d: %s", code, text), e.getSQLState(), code);
        r.initCause(e);
        return r;
    }

    public boolean acceptsURL(String url) {
        return url != null && url.matches("jdbc:oracle:(thin|oci8|kprb):.*");
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() { return 1; }

    public int getMinorVersion() { return 0; }

    public boolean jdbcCompliant() { return false; }

    public Logger getParentLogger() { return Logger.getGlobal(); }
}
