// Stand-in for the database host's current-schema switch: to the user an external name maps to (SYS.USER$.EXTNAME).
package oracle.aurora.rdbms;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.aurora.net.Presentation;
import oracle.jdbc.driver.OracleDriver;

public class CurrentSchemaManager {
    protected CurrentSchemaManager() {
    }

    /** Sets rh.dbuser and switches the session to that user: 0, or the vendor error code. */
    protected int __reauthorize(ReauthHolder rh, int type, int mode) {
        try (PreparedStatement p = new OracleDriver().defaultConnection().prepareStatement(
                "select NAME from SYS.USER$ where EXTNAME = ?")) {
            p.setString(1, rh.extuser);
            ResultSet rs = p.executeQuery();
            if (!rs.next())
                return 1017;
            rh.dbuser = rs.getString(1);
            String key = Presentation.keys.apply(rh.dbuser);
            return key != null && new O3SessionReauth(rh.dbuser).login(key) ? 0 : 1017;
        } catch (SQLException e) {
            return e.getErrorCode() == 0 ? 1017 : e.getErrorCode();
        }
    }
}
