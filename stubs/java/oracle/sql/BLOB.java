// Stand-in for the vendor BLOB locator: the row it was selected from, written back when the stream closes.
package oracle.sql;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BLOB {
    private Connection conn;
    private String update;
    private Object[] params;

    /** update sets the column from its first parameter, then params pick the row. */
    public BLOB(Connection conn, String update, Object[] params) {
        this.conn = conn;
        this.update = update;
        this.params = params;
    }

    public OutputStream getBinaryOutputStream() {
        return new ByteArrayOutputStream() {
            public void close() throws IOException {
                try (PreparedStatement ps = conn.prepareStatement(update)) {
                    ps.setBytes(1, toByteArray());
                    for (int i = 0; i < params.length; i++)
                        ps.setObject(i + 2, params[i]);
                    ps.executeUpdate();
                } catch (SQLException e) {
                    throw new IOException(e.getMessage(), e);
                }
            }
        };
    }
}
