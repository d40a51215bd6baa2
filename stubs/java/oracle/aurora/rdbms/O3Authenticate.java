// Stand-in for the database host's sign-in check: verifies the user's credentials only.
package oracle.aurora.rdbms;

import java.sql.Connection;
import java.sql.SQLException;

public class O3Authenticate extends O3LoginProtocol {
    public O3Authenticate(String username) {
        super(username);
    }

    void loggedIn(Connection c) throws SQLException {
        c.close();
    }
}
