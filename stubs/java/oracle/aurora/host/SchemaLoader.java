// Part of the database host stand-in: defines the classes stored in a schema, found there or through a public synonym.
package oracle.aurora.host;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SchemaLoader extends ClassLoader {
    final Connection conn;
    public final String owner;

    public SchemaLoader(Connection conn, String owner, ClassLoader parent) {
        super(parent);
        this.conn = conn;
        this.owner = owner;
    }

    protected Class<?> findClass(String name) throws ClassNotFoundException {
        String n = name.replace('.', '/');
        try {
            byte[] bits = JavaObjects.data(conn, owner, n, "JAVA CLASS");
            if (bits == null)
                try (PreparedStatement p = conn.prepareStatement("select OWNER, TARGET from SYS.SYN$ where NAME = ?")) {
                    p.setString(1, n);
                    ResultSet rs = p.executeQuery();
                    if (rs.next())
                        bits = JavaObjects.data(conn, rs.getString(1), rs.getString(2), "JAVA CLASS");
                }
            if (bits == null)
                throw new ClassNotFoundException(n);
            return defineClass(name, bits, 0, bits.length);
        } catch (SQLException e) {
            throw new ClassNotFoundException(n, e);
        }
    }
}
