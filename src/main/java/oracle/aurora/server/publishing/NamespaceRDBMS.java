/*
 * Keeps a naming tree in Oracle tables: nodes in the inode table, name-to-child links in the
 * bindings table, and per-schema read, write and execute grants in the permissions table. Node
 * creation, linking, relinking, unlinking and grants go through dbms_orb_context PL/SQL calls,
 * while lookups and attribute updates are plain SQL. Every method uses one static connection with
 * autocommit off, so callers open work with beginTxn and end it with commitTxn, commitROTxn or
 * abortTxn. Schema numbers stored in the tables are turned into names, and back, through Schema
 * lookups.
 */
package oracle.aurora.server.publishing;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import oracle.aurora.AuroraServices.ctxAttribs;
import oracle.aurora.AuroraServices.objAttribs;
import oracle.aurora.jts.util.TS;
import oracle.aurora.rdbms.Schema;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;

import org.omg.CosNaming.NameComponent;
import org.omg.CosTransactions.Control;

class NamespaceRDBMS {

    /**
     * Table names are concatenated straight into the SQL text, so each must stay a valid
     * identifier; the trailing "$" is part of the name.
     */
    static String bindings = "aurora$sns$bindings$";
    static String inode = "aurora$sns$inode$";
    static String permissions = "aurora$sns$permissions$";

    /**
     * Right codes written to the type column of the permissions table and passed to addperm;
     * get_rights and set_rights select and replace rows by these values.
     */
    static int READ = 0, WRITE = 1, EXECUTE = 2;
    /**
     * Static, so all instances share one connection, and the one-argument constructor replaces it
     * for every instance.
     */
    static Connection con = null;
    private Control control;

    static {
         try {
             con = (new OracleDriver()).defaultConnection();
             // With autocommit off, each change stays pending until commitTxn or abortTxn ends the
             // local transaction.
             con.setAutoCommit(false);
         } catch (SQLException e) {}
    }

    NamespaceRDBMS() { }

    NamespaceRDBMS(Connection con) {
        this.con = con;
    }

    /**
     * When TS.getXAFlag() is true, the current global transaction is rolled back and any
     * transaction that beginTxn suspended is resumed; otherwise the connection is rolled back.
     * Errors are only printed, so the caller is not told that a rollback failed.
     */
    void abortTxn() {
        try {
            if (TS.getXAFlag()) {
                TS.getTS().getCurrent().rollback();
                if (control != null)
                    TS.getTS().getCurrent().resume(control);
            }
            else
                con.rollback();
        }
        catch (Exception e) {
             e.printStackTrace();
        }
    }

    /**
     * Must run before the work it brackets. If TS.getXAFlag() or the connection's XA error flag is
     * set, a new global transaction begins; the caller's current transaction is suspended into
     * control first, for the ending methods to resume, only when the error flag is clear. With
     * both flags clear nothing happens, since the connection's local transaction starts with its
     * first statement.
     */
    void beginTxn() {
        try {
            if (TS.getXAFlag() || ((OracleConnection)con).getXAErrorFlag()) {
                if (! ((OracleConnection)con).getXAErrorFlag())
                    control = TS.getTS().getCurrent().suspend();
                TS.getTS().getCurrent().begin();
            }
        }
        catch (Exception e) {
             e.printStackTrace();
        }
    }

    /**
     * Links child under parent by name through the link procedure, passing binding_type as well.
     */
    void bind(Binding binding) throws SQLException {
        CallableStatement ps = null;
        try {
            ps = con.prepareCall("begin dbms_orb_context.link(:1, :2, :3, :4, :5); end;");
            ps.setLong(1, binding.parent);
            ps.setLong(2, binding.child);
            ps.setString(3, binding.id);
            // An empty kind is sent as ".", because Oracle reads an empty string as NULL and a
            // NULL never matches "kind = ?"; every lookup maps the kind the same way so the row
            // can be found again.
            ps.setString(4, binding.kind.equals("")? ".": binding.kind);
            ps.setInt(5, binding.binding_type);
            ps.execute();
        } finally {
            close(ps);
        }
    }

    /**
     * The close helpers swallow close errors, so a failure during cleanup in a finally block
     * cannot replace the exception that ended the statement.
     */
    private void close(CallableStatement ps) {
        if (ps == null) return;
        try { ps.close(); } catch (SQLException e) {}
    }

    void close(PreparedStatement ps) {
        if (ps == null) return;
        try { ps.close(); } catch (SQLException e) {}

    }

    void close(ResultSet rs) {
        if (rs == null) return;
        try { rs.close(); } catch (SQLException e) {}
    }

    private void close(Statement st) {
        if (st == null) return;
        try { st.close(); } catch (SQLException e) {}
    }

    /**
     * Under TS.getXAFlag() the global transaction is rolled back rather than committed, and a
     * suspended transaction is resumed; in local mode nothing is done, so the connection's
     * transaction stays open.
     */
    void commitROTxn() {
        try {
            if (TS.getXAFlag()) {
                TS.getTS().getCurrent().rollback();
                if (control != null)
                    TS.getTS().getCurrent().resume(control);
            }
        }
        catch (Exception e) {
             e.printStackTrace();
        }
    }

    /**
     * Unlike abortTxn, a failure here is rethrown as the unchecked CORBA PERSIST_STORE, so callers
     * learn the changes may not be stored.
     */
    void commitTxn() {
        try {
             if (TS.getXAFlag()) {
                 TS.getTS().getCurrent().commit(true);
                 if (control != null)
                     TS.getTS().getCurrent().resume(control);
             }
             else
                 con.commit();
        }
        catch (Exception e) {
             e.printStackTrace();
             throw new org.omg.CORBA.PERSIST_STORE(e.toString());
        }
    }

    /**
     * Creates an object node and gives the owner all three rights; the steps run in this order
     * because every addperm call needs the node number that mkobject returns. Example: owner 7
     * leads to addperm(node, 0, 7), addperm(node, 1, 7) and addperm(node, 2, 7).
     */
    long create_object(String class_name, int schema, String helper, int owner)
         throws SQLException {
             CallableStatement ps = null;
             try {
                ps = con.prepareCall("begin :1 := dbms_orb_context.mkobject(:2, :3, :4, :5); end;");
                // 2 is the NUMBER type code
                ps.registerOutParameter(1, 2);
                ps.setInt(2, owner);
                ps.setInt(3, schema);
                ps.setString(4, class_name);
                ps.setString(5, helper);
                ps.execute();
                long node = ps.getLong(1);
                // Each statement is closed before ps is reassigned; only the last one is left for
                // the finally block.
                close(ps);

                ps = con.prepareCall("begin dbms_orb_context.addperm(:1, :2, :3); end;");
                ps.setLong(1, node);
                ps.setInt(2, READ);
                ps.setInt(3, owner);
                ps.execute();
                close(ps);

                ps = con.prepareCall("begin dbms_orb_context.addperm(:1, :2, :3); end;");
                ps.setLong(1, node);
                ps.setInt(2, WRITE);
                ps.setInt(3, owner);
                ps.execute();
                close(ps);

                ps = con.prepareCall("begin dbms_orb_context.addperm(:1, :2, :3); end;");
                ps.setLong(1, node);
                ps.setInt(2, EXECUTE);
                ps.setInt(3, owner);
                ps.execute();
                return node;
            } finally {
                close(ps);
            }
         }

    /**
     * Removes only the inode row; this statement touches no row in the bindings or permissions
     * tables.
     */
    void delete(long node) throws SQLException {
        PreparedStatement ps = null;
        try {
            ps = con.prepareStatement("delete from " + inode + " where node = ?");
            ps.setLong(1, node);
            ps.execute();
        } finally {
            close(ps);
        }
    }

    /**
     * getResultSet returns null when the statement yields an update count rather than rows.
     */
    ResultSet execute(PreparedStatement ps) throws SQLException {
        ps.execute();
        return ps.getResultSet();
    }

    /**
     * "for update" locks the matching binding row until the transaction ends. Any SQLException is
     * printed and rethrown, so a failed query is not mistaken for a missing name.
     */
    boolean exists(long parent, NameComponent name)
    throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = con.prepareStatement("select child from " + bindings + " where parent = ? and id = ? and kind = ? for update");
            ps.setLong(1, parent);
            ps.setString(2, name.id);
            ps.setString(3, name.kind.equals("")? ".": name.kind);
            ps.execute();
            rs = ps.getResultSet();
            // Only whether a row exists matters; the selected child value is never read.
            if (rs.next()) return true;
            return false;
        }
        catch (SQLException e) {
             e.printStackTrace();
             throw e;
        } finally {
            close(ps); close(rs);
        }
    }

    /**
     * Returns null when no row matches. The returned Binding keeps the caller's kind, so an empty
     * kind comes back empty, not as ".".
     */
    Binding get_binding(long parent, NameComponent name)
    throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = con.prepareStatement("select child, binding_type from " + bindings + " where parent = ? and id = ? and kind = ?");
            ps.setLong(1, parent);
            ps.setString(2, name.id);
            ps.setString(3, name.kind.equals("")? ".": name.kind);
            ps.execute();
            rs = ps.getResultSet();
            if (rs.next())
                return new Binding(parent, rs.getLong(1), name.id, name.kind, rs.getInt(2));
            return null;
        } finally {
            close(ps); close(rs);
        }
    }

    /**
     * Returns null for an unknown node. The owner number is turned into a schema name, and the
     * three rights lists come from three more queries in get_rights while this result set is still
     * open.
     */
    ctxAttribs get_context_attributes(long node)
    throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = con.prepareStatement("select owner, creation_ts from " + inode + " where node = ?");
            ps.setLong(1, node);
            ps.execute();
            rs = ps.getResultSet();
            if (rs.next()) {
                ctxAttribs attribs = new ctxAttribs();
                attribs.owner = lookup_schema(rs.getInt(1));
                attribs.creation_ts = rs.getTimestamp(2).toString();
                attribs.read = get_rights(node, READ);
                attribs.write = get_rights(node, WRITE);
                attribs.execute = get_rights(node, EXECUTE);
                return attribs;
            }
            return null;
        } finally {
            close(ps); close(rs);
        }
    }

    /**
     * Returns the node's last_modified timestamp as a Date, or null when the node has no row.
     */
    Date get_last_modified(long node)
    throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = con.prepareStatement("select last_modified from " + inode + " where node = ?");
            ps.setLong(1, node);
            ps.execute();
            rs = ps.getResultSet();
            if (rs.next()) {
                Date ts = rs.getTimestamp(1);
                return ts;
            }
            return null;
        } finally {
            close(ps); close(rs);
        }
    }

    /**
     * Like get_context_attributes, but it also reads class, schema and helper; the owner and
     * schema columns are both numbers that lookup_schema turns into names.
     */
    objAttribs get_object_attributes(long node)
    throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = con.prepareStatement("select owner, class, schema, helper, creation_ts, last_modified from " + inode + " where node = ?");
            ps.setLong(1, node);
            ps.execute();
            rs = ps.getResultSet();
            if (rs.next()) {
                objAttribs attribs = new objAttribs();
                attribs.owner = lookup_schema(rs.getInt(1));
                attribs.class_name = rs.getString(2);
                attribs.schema = lookup_schema(rs.getInt(3));
                attribs.helper = rs.getString(4);
                attribs.creation_ts = rs.getTimestamp(5).toString();
                attribs.last_modified = rs.getTimestamp(6).toString();
                attribs.read = get_rights(node, READ);
                attribs.write = get_rights(node, WRITE);
                attribs.execute = get_rights(node, EXECUTE);
                return attribs;
            }
            return null;
        } finally {
            close(ps); close(rs);
        }
    }

    /**
     * Returns {class name, schema number as Integer}, or null for an unknown node; the schema
     * stays a number here, whereas get_object_attributes turns it into a name.
     */
    Object[] get_object_class_and_schema(long node)
    throws SQLException {
         PreparedStatement ps = null;
         ResultSet rs = null;
         try {
            ps = con.prepareStatement("select class, schema from " + inode + " where node = ?");
            ps.setLong(1, node);
            ps.execute();
            rs = ps.getResultSet();
            if (rs.next()) {
                Object [] result = new Object[2];
                result[0] = rs.getString(1);
                result[1] = new Integer(rs.getInt(2));
                return result;
            }
            return null;
        } finally {
            close(ps); close(rs);
        }
    }

    /**
     * Returns the helper column, or null when the node has no row.
     */
    String get_object_helper(long node)
    throws SQLException {
         PreparedStatement ps = null;
         ResultSet rs = null;
         try {
            ps = con.prepareStatement("select helper from " + inode + " where node = ?");
            ps.setLong(1, node);
            ps.execute();
            rs = ps.getResultSet();
            if (rs.next()) {
                String helper = rs.getString(1);
                return helper;
            }
            return null;
         } finally {
             close(ps); close(rs);
         }
    }

    /**
     * Collects the schema names that hold one right on a node; numbers that lookup_schema maps to
     * null are dropped, and no matching rows give an empty array rather than null.
     */
    private String[] get_rights(long node, int right)
    throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
         try {
            Vector schemas = new Vector();
            ps = con.prepareStatement("select schema from " + permissions + " where node = :1 and type = :2");
            ps.setLong(1, node);
            ps.setInt(2, right);
            ps.execute();
            rs = ps.getResultSet();
            while (rs.next()) {
                String schema = lookup_schema(rs.getInt(1));
                if (schema != null)
                    schemas.addElement(schema);
            }
            String [] result = new String[schemas.size()];
            schemas.copyInto(result);
            return result;
         } finally {
             close(ps); close(rs);
        }
    }

    /**
     * A node with no row is reported as not a context.
     */
    boolean isContext(long node)
    throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = con.prepareStatement("select type from " + inode + " where node = ?");
            ps.setLong(1, node);
            ps.execute();
            rs = ps.getResultSet();
            if (rs.next()) {
                 // type 1 marks a context node
                 if (rs.getInt(1) == 1)
                     return true;
                 else return false;
            }
            else
                 return false;
        } finally {
            close(ps); close(rs);
        }
    }

    /**
     * Reads all children in one pass, so the Enumeration is a snapshot that stays usable after the
     * statement closes; a node with no children gives an empty Enumeration.
     */
    Enumeration list_context(long node)
    throws SQLException {
         // This local Vector hides the static table name, so the query below has to qualify it as
         // NamespaceRDBMS.bindings.
         Vector bindings = new Vector();
         PreparedStatement ps = null;
         ResultSet rs = null;
        try {
             ps = con.prepareStatement("select child, id, kind, binding_type from " + NamespaceRDBMS.bindings + " where parent = ?");
             ps.setLong(1, node);
             ps.execute();
             rs = ps.getResultSet();
             while (rs.next())
                 bindings.addElement(new Binding(node, rs.getLong(1), rs.getString(2), rs.getString(3), rs.getInt(4)));
             return bindings.elements();
        } finally {
            close(ps); close(rs);
        }
    }

    /**
     * Turns a schema number into a name; when the native lookup is not linked,
     * UnsatisfiedLinkError is caught and "PUBLIC" is returned.
     */
    protected static String lookup_schema(int owner) {
         String schema_name = null;
        try {
              schema_name = Schema.lookupOwnerName(owner, true, false, false, null);
        } catch (UnsatisfiedLinkError e) {
               schema_name = "PUBLIC";
        }
        return schema_name;
   }

    /**
     * The name is upper-cased first, so "hr" and "HR" find the same schema. If the native call is
     * not linked or throws SQLException, 1 is returned instead of an error.
     */
    protected static int lookup_schema(String schema_name) {
        int schema_number = 1;
        try {
             schema_number = Schema.lookupOwnerNumber(schema_name.toUpperCase(), true, false, false, null);
             return schema_number;
        } catch (UnsatisfiedLinkError e) {
             return 1;
        } catch (SQLException e) {
             e.printStackTrace();
             return 1;
        }
   }

    /**
     * Same steps as create_object, but mkcontext makes a context node, after which the owner is
     * granted read, write and execute.
     */
    long new_context(int owner) throws SQLException {
        CallableStatement ps = null;
        try {
            ps = con.prepareCall("begin :1 := dbms_orb_context.mkcontext(:2); end;");
            // 2 is the NUMBER type code
            ps.registerOutParameter(1, 2);
            ps.setInt(2, owner);
            ps.execute();
            long node = ps.getLong(1);
            close(ps);

            ps = con.prepareCall("begin dbms_orb_context.addperm(:1, :2, :3); end;");
            ps.setLong(1, node);
            ps.setInt(2, READ);
            ps.setInt(3, owner);
            ps.execute();
            close(ps);

            ps = con.prepareCall("begin dbms_orb_context.addperm(:1, :2, :3); end;");
            ps.setLong(1, node);
            ps.setInt(2, WRITE);
            ps.setInt(3, owner);
            ps.execute();
            close(ps);

            ps = con.prepareCall("begin dbms_orb_context.addperm(:1, :2, :3); end;");
            ps.setLong(1, node);
            ps.setInt(2, EXECUTE);
            ps.setInt(3, owner);
            ps.execute();
            return node;
        }
        finally {
            close(ps);
        }
    }

    /**
     * Points an existing name under parent at a new child through relink; binding_type is not
     * passed.
     */
    void rebind(Binding binding) throws SQLException {
        CallableStatement ps = null;
        try {
            ps = con.prepareCall("begin dbms_orb_context.relink(:1, :2, :3, :4); end;");
            ps.setLong(1, binding.parent);
            ps.setString(2, binding.id);
            ps.setString(3, binding.kind.equals("")? ".": binding.kind);
            ps.setLong(4, binding.child);
            ps.execute();
        } finally {
            close(ps);
        }
    }

    /**
     * Replaces class, schema and helper, and SYSDATE stamps last_modified with the database clock.
     */
    void republish(long node, String class_name, int schema, String helper) throws SQLException {
        PreparedStatement ps = null;
        try {
            ps = con.prepareStatement("update " + inode + " set last_modified = SYSDATE, class = ?, schema = ?, helper = ? where node = ?");
            ps.setString(1, class_name);
            ps.setInt(2, schema);
            ps.setString(3, helper);
            ps.setLong(4, node);
            ps.execute();
        } finally {
            close(ps);
        }
    }

    /**
     * Writes initializer into the class column and leaves the schema column as it is.
     */
    void republish(long node, String initializer, String helper) throws SQLException {
        PreparedStatement ps = null;
        try {
            ps = con.prepareStatement("update " + inode + " set last_modified = SYSDATE, class = ?, helper = ? where node = ?");
            ps.setString(1, initializer);
            ps.setString(2, helper);
            ps.setLong(3, node);
            ps.execute();
        } finally {
            close(ps);
        }

    }

    /**
     * Names become schema numbers first, then set_rights replaces every execute grant on the node
     * with that list; an empty array removes them all.
     */
    void set_execute_rights(long node, String [] users) throws SQLException {
        int schemas[] = new int[users.length];
        for (int i = 0; i < users.length; i++)
            schemas[i] = lookup_schema(users[i]);
        set_rights(node, EXECUTE, schemas);
    }

    /**
     * An owner of -1 means "leave the owner unchanged", and the method returns before any
     * statement is prepared.
     */
    void set_owner(long node, int owner) throws SQLException {
        PreparedStatement ps = null;
        if (owner == -1) return;

        ResultSet rs = null;
        try {
            ps = con.prepareStatement("update " + inode + " set owner = ? where node = ?");
            ps.setInt(1, owner);
            ps.setLong(2, node);
            ps.execute();
        } finally {
            close(ps); close(rs);
        }
    }

    /**
     * Same as set_execute_rights, but for the read right.
     */
    void set_read_rights(long node, String [] users) throws SQLException {
        int schemas[] = new int[users.length];
        for (int i = 0; i < users.length; i++)
            schemas[i] = lookup_schema(users[i]);
        set_rights(node, READ, schemas);
    }

    /**
     * Replaces rather than merges: all rows of this right type are deleted, then one row is
     * inserted per schema, skipping -1. Example: schemas {3, -1, 8} with rights 1 leave two rows,
     * (node, 3, 1) and (node, 8, 1). One insert statement is reused for every row by resetting its
     * parameters.
     */
    private void set_rights(long node, int rights, int [] schemas) throws SQLException {
        PreparedStatement ps = null;
        try {
            ps = con.prepareStatement("delete from " + permissions + " where node = :1 and type = :2");
            ps.setLong(1, node);
            ps.setInt(2, rights);
            ps.execute();
            close(ps);

            ps = con.prepareStatement("insert into " + permissions + " (node, schema, type) values (:1, :2, :3)");
            for (int i = 0; i < schemas.length; i++)
                if (schemas[i] != -1) {
                    ps.setLong(1, node);
                    ps.setInt(2, schemas[i]);
                    ps.setInt(3, rights);
                    ps.execute();
                }
        } finally {
            close(ps);
        }

    }

    /**
     * Same as set_execute_rights, but for the write right.
     */
    void set_write_rights(long node, String [] users) throws SQLException {
        int schemas[] = new int[users.length];
        for (int i = 0; i < users.length; i++)
            schemas[i] = lookup_schema(users[i]);
        set_rights(node, WRITE, schemas);
    }

    /**
     * Removes the name from parent through unlink, with the same "." mapping for an empty kind.
     */
    void unbind(long parent, NameComponent name) throws SQLException {
        CallableStatement ps = null;
        try {
            ps = con.prepareCall("begin dbms_orb_context.unlink(:1, :2, :3); end;");
            ps.setLong(1, parent);
            ps.setString(2, name.id);
            ps.setString(3, name.kind.equals("")? ".": name.kind);
            ps.execute();
        } finally {
            close(ps);
        }
    }
}
