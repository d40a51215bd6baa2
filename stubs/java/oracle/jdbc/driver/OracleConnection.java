// Stand-in for the vendor JDBC driver: the connection interface the tools cast to.
package oracle.jdbc.driver;

import java.sql.Connection;

public interface OracleConnection extends Connection {
    /** Statements run at once here, so the batch size is only kept. */
    void setDefaultExecuteBatch(int rows);

    /** Whether XA errors are reported on this connection (the transaction service sets it while a branch is away). */
    boolean getXAErrorFlag();

    void setXAErrorFlag(boolean on);

    /** Marks the connection as doing the work of an XA branch. */
    void setUsingXAFlag(boolean on);
}
