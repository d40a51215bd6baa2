// Stand-in for the database host's sign-in with reauthorization: the session goes on as the user signed in.
package oracle.aurora.rdbms;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.driver.OracleDriver;

public class O3SessionReauth extends O3LoginProtocol {
    public O3SessionReauth(String username) {
        super(username);
    }

    void loggedIn(Connection c) throws SQLException {
        OracleDriver.switchSession(c);
        DbmsRealm.theLoginSchema = Schema.lookup(username);
    }
}
