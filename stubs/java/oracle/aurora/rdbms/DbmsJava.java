// Stand-in for the database host's dbms_java session routines: the session's id and start time, roles, login keys.
package oracle.aurora.rdbms;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.aurora.net.Presentation;
import oracle.jdbc.driver.OracleDriver;

public class DbmsJava {
    public static int sessionID(int kind) {
        return Presentation.session;
    }

    /** The start time (milliseconds, 8 bytes big-endian) of this session, or null for another. */
    public static byte[] getSessionCreateTime(int sid) {
        return sid == Presentation.session ? ByteBuffer.allocate(8).putLong(Presentation.created).array() : null;
    }

    /** Granted roles are always in force in the database; true when the role is granted to the session's user. */
    public static boolean setRole(String role) {
        try (PreparedStatement p = new OracleDriver().defaultConnection().prepareStatement(
                "select GRANTEDROLE from INFORMATION_SCHEMA.RIGHTS where GRANTEE = current_user and GRANTEDROLE = ?")) {
            p.setString(1, role);
            return p.executeQuery().next();
        } catch (SQLException e) {
            return false;
        }
    }

    /** The key the host keeps for the user (see O3LoginProtocolHelper), or null. */
    public static byte[] _native_getEncryptedPassword(String user) {
        String key = Presentation.keys.apply(user);
        return key == null ? null : key.getBytes(StandardCharsets.US_ASCII);
    }
}
