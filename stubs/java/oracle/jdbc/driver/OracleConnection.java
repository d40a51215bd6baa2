// Stand-in for the vendor JDBC driver: the connection interface the tools cast to.
package oracle.jdbc.driver;

import java.sql.Connection;

public interface OracleConnection extends Connection {
    /** Statements run at once here, so the batch size is only kept. */
    void setDefaultExecuteBatch(int rows);

    /** Whether XA errors are reported (set while a distributed transaction runs; none do here). */
    boolean getXAErrorFlag();
}
