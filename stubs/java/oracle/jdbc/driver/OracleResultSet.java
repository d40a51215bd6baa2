// Stand-in for the vendor JDBC driver: the result set interface the tools cast to.
package oracle.jdbc.driver;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.BLOB;

public interface OracleResultSet extends ResultSet {
    BLOB getBLOB(int column) throws SQLException;
}
