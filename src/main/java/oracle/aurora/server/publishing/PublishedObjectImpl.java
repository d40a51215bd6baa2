/*
 * Server-side CORBA servant for one published object, keyed by a numeric node in the namespace
 * database. Clients call activate or activate_no_helper to get a live object. Each opens a
 * transaction and checks execute rights, then _activate loads the stored class in its schema,
 * instantiates it, registers it with the BOA and caches it with a timestamp. Later calls reuse the
 * cached object until the stored row changes. The other public methods read or change attributes,
 * rights, ownership or the published class, each between db.beginTxn and commitROTxn, commitTxn or
 * abortTxn. Rights checks try check_owner first, then the permissions table.
 */
package oracle.aurora.server.publishing;

import com.valrovio.vbroker.orb.ORB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import oracle.aurora.AuroraServices.ActivatableObject;
import oracle.aurora.AuroraServices.ActivationException;
import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.AuroraServices._PublishedObjectImplBase;
import oracle.aurora.AuroraServices.objAttribs;
import oracle.aurora.AuroraServices.objAttribsHolder;
import oracle.aurora.rdbms.DbmsJava;
import oracle.aurora.rdbms.DbmsRealm;
import oracle.aurora.rdbms.ExecutePermissionException;
import oracle.aurora.rdbms.Schema;
import oracle.aurora.vm.ClassNotResolvedException;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.PERSIST_STORE;
import org.omg.CORBA.StringHolder;

public final class PublishedObjectImpl extends _PublishedObjectImplBase implements Node {
  /**
   * Key of this object's row in the namespace tables, used by every query and update below.
   */
  private long             node ;
  /**
   * Cached activated object; null until the first successful activation and again after republish
   * clears it.
   */
  private org.omg.CORBA.Object object;
  /**
   * Time the cached object was built, compared against the row's last-modified time to decide
   * reuse.
   */
  private Date             activated;

  /**
   * The same NamespaceRDBMS instance as PublishingContextImpl, so all servants share its
   * connection and transaction calls.
   */
  protected static NamespaceRDBMS db     = PublishingContextImpl.db;

  private PublishedObjectImpl() { }

  /**
   * Registers the servant with the BOA at construction, so it can take calls at once.
   */
  PublishedObjectImpl(long node) {
    this.node = node;
    ORB myOrb= (ORB) oracle.aurora.server.ORB.init();
    myOrb.BOA_init().obj_is_ready(this);
  }
  
  /** _activate, ending the caller's read-only transaction when activation fails. */
  private org.omg.CORBA.Object activateOrEndTxn() throws ActivationException, SQLException {
    try {
      return _activate();
    }
    catch (ActivationException e) {
      // activate catches only SQLException, so without this commit a failed activation would leave
      // the read-only transaction open.
      db.commitROTxn();
      throw e;
    }
    catch (RuntimeException e) {
      db.commitROTxn();
      throw e;
    }
  }

  private org.omg.CORBA.Object _activate()
      throws SQLException, ActivationException {
    // The cache is reused only when activation is strictly after the last modification; with equal
    // times (activated 10:00:05, modified 10:00:05), after() is false and the object is rebuilt.
    if (object != null) {
      if (activated.after(db.get_last_modified(node))) {
        return object;
      }
      else {
        // Cleared before reloading, so a failed reload leaves no cached object behind.
        object = null;
      }
    }
    // Check if the class exists etc
    Class theClass = null;
    // Element 0 holds the class name and element 1 an Integer schema number, as the casts below
    // require.
    Object[] classAndSchema = db.get_object_class_and_schema(node);
    String className = (String) classAndSchema[0];
    try {
      Schema schema =
        Schema.lookup(((Integer) classAndSchema[1]).intValue());
      theClass = DbmsJava.classForNameAndSchema(className, schema);
    }
    catch (UnsatisfiedLinkError e) {
      // Fall back to the default class loader when the native
      // schema lookup is unavailable
      try {
        theClass = Class.forName(className);
      }
      catch (ClassNotFoundException fe) {
        throw new ActivationException("Class Not Found: "+ className);
      }
    }
    catch (ExecutePermissionException e) {
      throw new ActivationException("User does not have execute " +
                                    "permissions: " + e.getMessage());
    }
    catch (ClassNotResolvedException e) {
      throw new ActivationException("The class has dependencies " +
                                    "which cannot be resolved: " +
                                    e.getMessage());
    }
    catch (ClassNotFoundException e) {
      throw new ActivationException("The class does not exist: " +
                                    e.getMessage());
    }
    // activate object
    try {
      // Check if we are running as the UnAuthenticatedUser user
      // If we are do not allow activation of any object that is
      // not the login service
      Schema unAuthUser = Schema.lookup("AURORA$ORB$UNAUTHENTICATED");
      // NO_PERMISSION is a RuntimeException, so activateOrEndTxn commits the read-only transaction
      // before it reaches the caller.
      if (Schema.currentSchema().equals(unAuthUser) &&
          !className.equals("oracle.aurora.server.LoginServerImpl")){
        throw new NO_PERMISSION(MinorCodes.getMessage(18),
                                18,
                                CompletionStatus.COMPLETED_NO);
      }
      // Needs an accessible no-argument constructor; each way this can fail maps to one of the
      // catch blocks below.
      Object instance = theClass.newInstance();
      // An ActivatableObject supplies its own CORBA object, which need not be the new instance
      // itself.
      if (instance instanceof ActivatableObject) {
        object = ((ActivatableObject) instance)._initializeAuroraObject();
      }
      else {
        try {
          // A class that is not a CORBA Object fails this cast and is reported as an
          // ActivationException.
          object = (org.omg.CORBA.Object) instance;
        }
        catch (ClassCastException e) {
          System.err.println("The class: " + theClass +
                             " does not implement the " +
                             "org.omg.CORBA.Object interface");
          throw new ActivationException("The class: " + theClass +
                                        " does not implement the " +
                                        "org.omg.CORBA.Object interface");
        }
      }
      // Stamped only after an object was obtained, so the cache check above never sees a time
      // without an object.
      activated = new Date();
      ORB myOrb= (ORB) oracle.aurora.server.ORB.init();
      myOrb.BOA_init().obj_is_ready(object);
    }
    catch (NoSuchMethodError e) {
      System.err.println("The class: " + theClass + " does not " +
                         "have a public, no argument constructor");
      throw new ActivationException("The class: " + theClass +
                            " does not " +
                            "have a public, no argument constructor");
    }
    catch (ExceptionInInitializerError e ) { 
      System.err.println("An error occured during static " +
                         "initialization of " +
                         theClass + ":" +
                         e.getException().getMessage());
      e.getException().printStackTrace();
      throw new ActivationException("An error occured during " +
                                    "initialization of " +
                                    theClass +
                                    e.getException().getMessage());

    }
    catch (InstantiationException e) {
      System.err.println("An error occured during instantiation of "+
                         theClass);
      throw new ActivationException("An error occured during " +
                                    "instantiation of " +
                                    theClass);
    }
    catch (IllegalAccessException e) {
      System.err.println("The class is not a public class, " +
                         "or the no argument constructor is " +
                         "not declared public in class " +
                         className);
      throw new ActivationException("The class is not a public class, "
                                    + "or the no argument constructor is "
                                    + "not declared public in class " +
                                    className);
    }
    return object;
  }

  /**
   * Rights check, helper lookup and activation all run in one transaction. On success the helper
   * class name is returned through the holder. An SQL failure aborts the transaction and becomes
   * an ActivationException.
   */
  public org.omg.CORBA.Object activate(StringHolder classHelperName)
      throws ActivationException {
    try {
      db.beginTxn();
      if (!check_execute_rights()) {
        db.commitROTxn();
        throw new org.omg.CORBA.NO_PERMISSION();
      }
      // Filled before activation, so the holder already carries the helper name if activation then
      // fails.
      classHelperName.value = db.get_object_helper(node);
      org.omg.CORBA.Object aurora_object = activateOrEndTxn();
      db.commitROTxn();
      return aurora_object;
    }
    catch (SQLException e) {
      db.abortTxn();
      e.printStackTrace();
      throw new ActivationException("SQL Exception: " +
                                    e.getMessage());
    }
  }

  /**
   * Same sequence as activate but without the helper lookup.
   */
  public org.omg.CORBA.Object activate_no_helper()
      throws ActivationException {
    try {
      db.beginTxn();
      if (!check_execute_rights()) {
        db.commitROTxn();
        throw new org.omg.CORBA.NO_PERMISSION();
      }
      org.omg.CORBA.Object aurora_object = activateOrEndTxn();
      db.commitROTxn();
      return aurora_object;
    }
    catch (SQLException e) {
      db.abortTxn();
      e.printStackTrace();
      throw new ActivationException("SQL Exception: " +
                                    e.getMessage());
    }
  }

  /**
   * Delegates to check_rights, so an owner passes without any execute entry.
   */
  boolean check_execute_rights() throws SQLException {
    return check_rights(NamespaceRDBMS.EXECUTE);
  }

  /**
   * The system schema passes without a query. Otherwise the node's owner must be the PUBLIC owner
   * number, the current schema, or a role enabled in this session. A missing row yields false.
   */
  boolean check_owner() throws SQLException {
    Schema currentSchema = Schema.currentSchema();
    if (currentSchema == DbmsRealm.theSystemSchema) return true;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      pstmt = db.con.prepareStatement("select owner from " +
				     db.inode + " where node = ?");
      pstmt.setLong(1, node);
      rs = db.execute(pstmt);
      if (rs.next()) {
        int owner = rs.getInt(1);
	// For example, an owner column equal to the PUBLIC schema's owner number grants ownership to
	// every caller.
	boolean isOwner = ((owner == ((Schema) DbmsRealm.thePublicSchema).ownerNumber()) || 
			   currentSchema.equals(owner));
	return isOwner ? true : DbmsJava.isRoleEnabled(owner);
      }
      else {
        return false;
      }
    }
    finally {
      // Runs on both the normal and the exception path, so the statement and result set are closed
      // either way.
      db.close(pstmt);
      db.close(rs);
    }
  }

  /**
   * Delegates to check_rights, so an owner passes without any read entry.
   */
  boolean check_read_rights() throws SQLException {
    return check_rights(NamespaceRDBMS.READ);
  }

  /**
   * Owners pass every check. Otherwise each permission row of the requested type is scanned, and
   * the first row naming PUBLIC, the caller or an enabled role grants access. No matching row
   * gives false.
   */
  private boolean check_rights(int type) throws SQLException {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    if (check_owner())
      return true;
    Schema self = Schema.currentSchema();
    try {
      pstmt = db.con.prepareStatement("select schema " +
				     "from " + db.permissions + 
				     " where node = :1 " +
				     "and type = :2");
      pstmt.setLong(1, node);
      pstmt.setInt(2, type);
      rs = db.execute(pstmt);
      while (rs.next()) {
        int schema = rs.getInt(1);
	if(schema == ((Schema) DbmsRealm.thePublicSchema).ownerNumber() || self.equals(schema)) 
	  return true;
	if(DbmsJava.isRoleEnabled(schema)) return true;
      }
      return false;
    }
    finally {
      db.close(pstmt);
      db.close(rs);
    }
  }

  /**
   * Delegates to check_rights, so an owner passes without any write entry.
   */
  boolean check_write_rights() throws SQLException {
    return check_rights(NamespaceRDBMS.WRITE);
  }

  /**
   * Only the owner may destroy. The row is deleted, then the node is dropped from the shared
   * activated map and the servant is deactivated. The transaction commits only after all of these
   * steps, and an SQL failure aborts and raises PERSIST_STORE.
   */
  public void destroy() {
    try {
      db.beginTxn();
      if (!check_owner()) {
        db.commitROTxn();
        throw new NO_PERMISSION();
      }
      db.delete(node);
      // The map is shared by all servants, so removal holds its lock; the key is the node boxed as
      // a Long.
      synchronized (PublishingContextImpl.activated) {
        PublishingContextImpl.activated.remove(new Long(node));
      }
      ORB myOrb= (ORB) oracle.aurora.server.ORB.init();
      myOrb.BOA_init().deactivate_obj(this);
      db.commitTxn();
    }
    catch (SQLException e) {
      e.printStackTrace();
      db.abortTxn();
      throw new org.omg.CORBA.PERSIST_STORE("SQL Exception: " +
                                            e.getMessage());
    }
  }

  /**
   * A caller without read rights gets no error, only an attribute record of empty strings and
   * empty arrays.
   */
  public void get_attributes(objAttribsHolder holder) {
    try {
      db.beginTxn();
      if (!check_read_rights()) {
        db.commitROTxn();
        String es = new String("");
        String[] esa = new String[0];
        // Six empty strings followed by three empty string arrays.
        holder.value = new objAttribs(es, es, es, es, es, es, esa, esa, esa);
        return;
      }
      holder.value = db.get_object_attributes(node);
      db.commitROTxn();
    }
    catch (SQLException e) {
      db.abortTxn();
      e.printStackTrace();
      throw new org.omg.CORBA.PERSIST_STORE("SQL Exception: " +
                                            e.getMessage());
    }
  }
  
  public long node() {
    return node;
  }

  /**
   * Treats both null and the empty string as absent.
   */
  private boolean nullString(String input) {
    if (input == null)
      return true;
    else {
      if (input.equals("")) 
        return true;
      else
        return false;
    }
  }

  /**
   * Needs write rights. Clears the cache so the next activation loads the new class or helper, and
   * narrows read, write and execute rights to the current schema. Uses commitTxn rather than
   * commitROTxn because it writes.
   */
  public void republish(String theClass,
                        String theHelper) {
    try {
      db.beginTxn();
      if (!check_write_rights()) {
        db.commitROTxn();
        throw new NO_PERMISSION();
      }
      // De activate the object now because if the class or helper
      // have changed we want to load new versions
      object = null;
      // Make sure only the writer can read, write and execute
      // the object
      String[] rights = new String[1];
      // A single entry, so the republishing schema becomes the only holder of each right.
      rights[0] = Schema.currentSchema().toString();
      db.set_read_rights(node,rights);
      db.set_write_rights(node,rights);
      db.set_execute_rights(node,rights);
      db.republish(node,theClass,theHelper);
      db.commitTxn();
    }
    catch (SQLException e) {
      e.printStackTrace();
      db.abortTxn();
      throw new org.omg.CORBA.PERSIST_STORE("SQL Exception: " +
                                            e.getMessage());
    }
  }

  /**
   * Like republish, but also binds the class to the schema named by the caller, resolved through
   * lookup_schema.
   */
  public void republish_in(String theClass,
                           String schema,
                           String theHelper) {
    // Check if we are running as the UnAuthenticatedUser user
    // If we are do not allow republishing
    Schema unAuthUser = Schema.lookup("AURORA$ORB$UNAUTHENTICATED");
    // Checked before beginTxn, so this rejection leaves no transaction to end.
    if (Schema.currentSchema().equals(unAuthUser) )
      throw new NO_PERMISSION(MinorCodes.getMessage(18),
                              18,
                              CompletionStatus.COMPLETED_NO);
    try {
      db.beginTxn();
      if (!check_write_rights()) {
        db.commitROTxn();
        throw new NO_PERMISSION();
      }
      // De activate the object now because if the class or helper
      // have changed we want to load new versions
      object = null;
      // Make sure only the writer can read, write and execute
      // the object
      String[] rights = new String[1];
      rights[0] = Schema.currentSchema().toString();
      db.set_read_rights(node,rights);
      db.set_write_rights(node,rights);
      db.set_execute_rights(node,rights);
      db.republish(node,
                   theClass,
                   NamespaceRDBMS.lookup_schema(schema),
                   theHelper);
      db.commitTxn();
    }
    catch (SQLException e) {
      e.printStackTrace();
      db.abortTxn();
      throw new org.omg.CORBA.PERSIST_STORE("SQL Exception: " +
                                            e.getMessage());
    }
  }

  /**
   * Only the owner may change rights, and only the system schema may change the owner. A null or
   * empty owner leaves ownership alone, and an empty array leaves that kind of right unchanged.
   */
  public void set_attributes(String owner,
                             String[] read,
                             String[] write,
                             String[] execute) {
    try {
      db.beginTxn();
      if (!check_owner()) {
        db.commitROTxn();
        throw new NO_PERMISSION();
      }
      if (!nullString(owner)) {
        // Compares by identity with the system schema object, as check_owner does.
        if ( Schema.currentSchema() != DbmsRealm.theSystemSchema ) {
          // Only system can change ownership
          db.commitROTxn();
          throw new NO_PERMISSION();
        }
        db.set_owner(node,NamespaceRDBMS.lookup_schema(owner));
      }
      if (read.length > 0)
        db.set_read_rights(node,read);
      if (write.length >0)
        db.set_write_rights(node,write);
      if (execute.length >0)
        db.set_execute_rights(node,execute);
      db.commitTxn();
    }
    catch (SQLException e) {
      e.printStackTrace();
      db.abortTxn();
      throw new org.omg.CORBA.PERSIST_STORE("SQL Exception: " +
                                            e.getMessage());
    }
  }

  /**
   * For example, node 42 prints as "Object : 42".
   */
  public String toString() {
    return "Object : " + node;
  }
}
