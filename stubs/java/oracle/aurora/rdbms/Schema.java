// Stand-in for the database host's schemas: users and owner numbers (SYS.USER$); the current one is the session's user.
package oracle.aurora.rdbms;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import oracle.jdbc.driver.OracleDriver;

public class Schema {
    static final Map<Integer, Schema> schemas = new HashMap<Integer, Schema>();
    public final String name;
    final int number;

    Schema(int number, String name) {
        this.number = number;
        this.name = name;
    }

    /** The schema of that name, or null. */
    public static Schema lookup(String name) {
        return find("NAME = ?", name.toUpperCase());
    }

    /** The schema of that owner number, or null. */
    public static Schema lookup(int number) {
        return find("ID = ?", number);
    }

    /** The schema a bean's run-as identity made current (CurrentSchemaManager), or null: the session's user. */
    static Schema current;

    public static Schema currentSchema() {
        if (current != null)
            return current;
        try {
            return lookup(new OracleDriver().defaultConnection().getMetaData().getUserName());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized Schema find(String where, Object key) {
        try (PreparedStatement p = new OracleDriver().defaultConnection().prepareStatement(
                "select ID, NAME from SYS.USER$ where " + where)) {
            p.setObject(1, key);
            ResultSet rs = p.executeQuery();
            if (!rs.next())
                return null;
            if (!schemas.containsKey(rs.getInt(1)))
                schemas.put(rs.getInt(1), new Schema(rs.getInt(1), rs.getString(2)));
            return schemas.get(rs.getInt(1));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The role of that name (a user number of SYS.USER$ that H2 knows as a role), or null. */
    public static Schema lookupRole(String name) {
        try (PreparedStatement p = new OracleDriver().defaultConnection().prepareStatement(
                "select ROLE_NAME from INFORMATION_SCHEMA.ROLES where ROLE_NAME = ?")) {
            p.setString(1, name.toUpperCase());
            return p.executeQuery().next() ? lookup(name) : null;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public String name() {
        return name;
    }

    public int ownerNumber() {
        return number;
    }

    /** Whether this is the schema given (a Schema, or DbmsRealm's Object-typed ones). */
    public boolean resolvesTo(Object schema) {
        return schema instanceof Schema && ((Schema)schema).number == number;
    }

    public boolean equals(int ownerNumber) {
        return number == ownerNumber;
    }

    public String toString() {
        return name;
    }

    /** The name of an owner number; the flags and the last argument of the host's call are not needed here. */
    public static String lookupOwnerName(int number, boolean a, boolean b, boolean c, Object d) {
        Schema s = lookup(number);
        return s == null ? null : s.name;
    }

    /** The owner number of a name; -1 when there is no such user. */
    public static int lookupOwnerNumber(String name, boolean a, boolean b, boolean c, Object d) throws SQLException {
        Schema s = lookup(name);
        return s == null ? -1 : s.number;
    }
}
