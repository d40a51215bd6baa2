// Stand-in for the database host's handles on stored objects: a class's owner and name, and who may execute it.
package oracle.aurora.rdbms;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleDriver;

public class Handle {
    /** owner is null for a class of the JDK or the class path, which all may execute. */
    final String owner, name;

    Handle(String owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    /** The class of that name as stored in the current schema. */
    public static Handle lookupClass(String name) {
        return new ClassHandle(Schema.currentSchema().name, name.replace('.', '/'));
    }

    /** 1 when the class is resolved (VALID in SYS.OBJ$), else 0. */
    public int status() {
        try (PreparedStatement p = new OracleDriver().defaultConnection().prepareStatement(
                "select STATUS from SYS.OBJ$ where OWNER = ? and NAME = ? and TYPE = 'JAVA CLASS'")) {
            p.setString(1, owner);
            p.setString(2, name);
            ResultSet rs = p.executeQuery();
            return rs.next() && rs.getString(1).equals("VALID") ? 1 : 0;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the user (owner number) owns the class or was granted execute on it, directly or through PUBLIC. */
    public boolean hasExecutePrivilege(int user, Object context) throws ObjectTypeChangedException {
        Schema u = Schema.lookup(user);
        if (owner == null || u != null && u.name.equals(owner))
            return true;
        try (PreparedStatement o = new OracleDriver().defaultConnection().prepareStatement("select OWNER from SYS.OBJ$"
                + " where OWNER = ? and NAME = ? and TYPE = 'JAVA CLASS' union select OWNER from SYS.SYN$ where NAME = ?");
             PreparedStatement g = new OracleDriver().defaultConnection().prepareStatement("select GRANTEE from SYS.GRANT$"
                + " where OWNER = ? and NAME in (?, ?) and GRANTEE in (?, 'PUBLIC')")) {
            o.setString(1, owner);
            o.setString(2, name);
            o.setString(3, name);
            ResultSet rs = o.executeQuery();
            if (!rs.next())
                throw new ObjectTypeChangedException(owner + "." + name + " is no longer a class");
            if (u != null && u.name.equals(rs.getString(1)))
                return true;
            g.setString(1, rs.getString(1));
            g.setString(2, name);
            g.setString(3, name.replace('/', '.'));
            g.setString(4, u == null ? "PUBLIC" : u.name);
            return g.executeQuery().next();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
