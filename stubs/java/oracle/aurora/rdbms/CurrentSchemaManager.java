// Stand-in for the database host's current-schema switch: to the user of an external name, or to a run-as schema.
package oracle.aurora.rdbms;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.aurora.net.Presentation;
import oracle.jdbc.driver.OracleDriver;

public class CurrentSchemaManager {
    protected CurrentSchemaManager() {
    }

    /** Makes the schema (a Schema) the current one, for Schema.currentSchema(); returns the one it replaces. */
    protected Schema __pushSchema(Object schema) {
        Schema old = Schema.currentSchema();
        Schema.current = (Schema)schema;
        return old;
    }

    /** Makes the schema that __pushSchema returned current again (none kept when it is the session's user). */
    protected void __popSchema(Schema schema) {
        Schema.current = null;
        if (Schema.currentSchema() != schema)
            Schema.current = schema;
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
