// Stand-in for the database host's sign-in protocol: challenge/response over the user's key, checked by a database login.
package oracle.aurora.rdbms;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.aurora.net.Presentation;
import oracle.jdbc.driver.OracleDriver;
import oracle.security.o3logon.O3LoginProtocolHelper;

public abstract class O3LoginProtocol {
    public String username;
    byte[] challenge;

    O3LoginProtocol(String username) {
        this.username = username.toUpperCase();
    }

    public byte[] getChallengeBytes() {
        challenge = new byte[16];
        new SecureRandom().nextBytes(challenge);
        return challenge.clone();
    }

    /** A wrong password is refused from the key the host keeps, without a failing (and delayed) database login. */
    public boolean authenticate(String password) throws SQLException {
        String key = O3LoginProtocolHelper.key(username, password);
        return key.equals(Presentation.keys.apply(username)) && login(key);
    }

    /** Checks the response to the last challenge. */
    public boolean authenticate(Object context, byte[] response) throws SQLException {
        String key = Presentation.keys.apply(username);
        return challenge != null && key != null && response != null
            && MessageDigest.isEqual(O3LoginProtocolHelper.response(key, challenge), response) && login(key);
    }

    /** Logs in to the database as the user with the key: false when the database refuses it. */
    boolean login(String key) throws SQLException {
        Properties info = new Properties();
        info.put("user", username);
        info.put("password", key);
        info.put("password_hash", "true");
        Connection c;
        try {
            c = new OracleDriver().connect(Presentation.database, info);
        } catch (SQLException e) {
            if (e.getErrorCode() == 1017)
                return false;
            throw e;
        }
        loggedIn(c);
        return true;
    }

    /** What the protocol does with the checked login. */
    abstract void loggedIn(Connection c) throws SQLException;
}
