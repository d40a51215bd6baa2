// Stand-in for the vendor JDBC driver: the statement interface the tools cast to.
package oracle.jdbc.driver;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface OraclePreparedStatement extends PreparedStatement {
    /** Sends the queued rows; statements run at once here, so none are queued. */
    int sendBatch() throws SQLException;
}
