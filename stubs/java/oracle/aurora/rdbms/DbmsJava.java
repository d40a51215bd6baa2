// Stand-in for the database host's dbms_java session routines: the session's id and start time, roles, login keys.
package oracle.aurora.rdbms;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import oracle.aurora.host.SchemaLoader;
import oracle.aurora.net.Presentation;
import oracle.aurora.vm.ClassNotResolvedException;
import oracle.jdbc.driver.OracleDriver;

public class DbmsJava {
    public static int sessionID(int kind) {
        return Presentation.session;
    }

    /** The start time (milliseconds, 8 bytes big-endian) of this session, or null for another. */
    public static byte[] getSessionCreateTime(int sid) {
        return sid == Presentation.session ? ByteBuffer.allocate(8).putLong(Presentation.created).array() : null;
    }

    /** Granted roles are always in force in the database; true when the role is granted to the session's user. */
    public static boolean setRole(String role) {
        try (PreparedStatement p = new OracleDriver().defaultConnection().prepareStatement(
                "select GRANTEDROLE from INFORMATION_SCHEMA.RIGHTS where GRANTEE = current_user and GRANTEDROLE = ?")) {
            p.setString(1, role);
            return p.executeQuery().next();
        } catch (SQLException e) {
            return false;
        }
    }

    /** The key the host keeps for the user (see O3LoginProtocolHelper), or null. */
    public static byte[] _native_getEncryptedPassword(String user) {
        String key = Presentation.keys.apply(user);
        return key == null ? null : key.getBytes(StandardCharsets.US_ASCII);
    }

    /** Whether the owner number names a role granted to the session's user. */
    public static boolean isRoleEnabled(int owner) {
        Schema s = Schema.lookup(owner);
        return s != null && setRole(s.name);
    }

    /** Whether the role (owner number) is granted to the user (owner number). */
    public static boolean hasRole(int user, int role) {
        Schema u = Schema.lookup(user), r = Schema.lookup(role);
        try (PreparedStatement p = new OracleDriver().defaultConnection().prepareStatement(
                "select GRANTEDROLE from INFORMATION_SCHEMA.RIGHTS where GRANTEE = ? and GRANTEDROLE = ?")) {
            p.setString(1, u == null ? null : u.name);
            p.setString(2, r == null ? null : r.name);
            return p.executeQuery().next();
        } catch (SQLException e) {
            return false;
        }
    }

    static final Map<String, SchemaLoader> loaders = new HashMap<String, SchemaLoader>();

    /**
     * A class as the schema sees it (the system's classes, then its own and public synonyms), if it is
     * resolved and the current user may execute it.
     */
    public static Class classForNameAndSchema(String name, Schema schema)
            throws ClassNotFoundException, ExecutePermissionException, ClassNotResolvedException {
        try {
            SchemaLoader loader;
            synchronized (loaders) {
                loader = loaders.get(schema.name);
                if (loader == null)
                    loaders.put(schema.name, loader = new SchemaLoader(new OracleDriver().defaultConnection(),
                        schema.name, DbmsJava.class.getClassLoader()));
            }
            Class c = loader.loadClass(name.replace('/', '.'));
            ClassHandle h = ClassHandle.lookup(c);
            if (h.owner != null && h.status() != 1)
                throw new ClassNotResolvedException(h.name);
            if (!h.hasExecutePrivilege(Schema.currentSchema().ownerNumber(), null))
                throw new ExecutePermissionException(h.name);
            return c;
        } catch (SQLException | ObjectTypeChangedException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    /** The same for a schema named by the caller; an unresolved or forbidden class is not found. */
    public static Class classForNameAndSchema(String name, String schema) throws ClassNotFoundException {
        Schema s = Schema.lookup(schema);
        if (s == null)
            throw new ClassNotFoundException(name);
        try {
            return classForNameAndSchema(name, s);
        } catch (ExecutePermissionException | ClassNotResolvedException e) {
            throw new ClassNotFoundException(e.toString(), e);
        }
    }
}
