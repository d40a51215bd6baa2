/*
 * Serves a CORBA CosNaming naming context whose bindings, owners and permissions are stored in
 * database tables reached through one static NamespaceRDBMS shared by every instance. Each public
 * method that takes a NameComponent array opens a transaction and calls a recursive r_ helper.
 * That helper walks every component but the last through r_resolve, applies a single-component
 * private operation on the final context, and the public method then commits. Every context or
 * published object is a long node id, and its servant is cached per id in the static activated
 * table, so repeated resolves reuse one instance. The single-component operations check read,
 * write or execute rights before touching the store, abort the transaction on SQL errors and map
 * store error codes to naming exceptions.
 */
package oracle.aurora.server.publishing;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.AuroraServices.PublishedObject;
import oracle.aurora.AuroraServices._PublishingContextImplBase;
import oracle.aurora.AuroraServices.ctxAttribs;
import oracle.aurora.AuroraServices.ctxAttribsHolder;
import oracle.aurora.rdbms.DbmsJava;
import oracle.aurora.rdbms.DbmsRealm;
import oracle.aurora.rdbms.Schema;

import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.PERSIST_STORE;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;

public final class PublishingContextImpl extends _PublishingContextImplBase 
  implements Node {

  /**
   * Database id of the namespace node this servant stands for; it is the parent id in every
   * binding this context writes and the key in its owner and permission queries.
   */
  protected long node;
  /**
   * Root context servant, built with node ROOT_CONTEXT by sessionContext and returned by
   * singletonContext.
   */
  protected static PublishingContextImpl singleton;
  /**
   * Store used by all instances; sessionContext(Connection) replaces it, after which every
   * instance talks to the new connection's store.
   */
  protected static NamespaceRDBMS db  = new NamespaceRDBMS();
  /**
   * Maps a Long node id to its servant, either a context or a published object; it is read and
   * written only while synchronized on the table itself, filled on activation or creation and
   * cleared for a node by destroy.
   */
  protected static Hashtable activated = new Hashtable();
  /**
   * Node id of the root namespace context; sessionId also returns it when the native call is
   * unavailable.
   */
  private static final int ROOT_CONTEXT = 1;

  /**
   * Store error code that the bind and create paths turn into AlreadyBound.
   */
  private static final int ERROR_ALREADY_EXIST = 1;
  /**
   * Store error code that rebind and unbind turn into NotFound with reason missing_node.
   */
  private static final int ERROR_NOT_EXIST = 0;


  private PublishingContextImpl() {
  }

  /**
   * Registers the servant with the ORB's BOA at construction, so every activation or creation path
   * yields an object ready for requests.
   */
  private PublishingContextImpl(long n) { 
    node = n;
    com.valrovio.vbroker.orb.ORB _orb = (com.valrovio.vbroker.orb.ORB) oracle.aurora.server.ORB.init();
    _orb.BOA_init().obj_is_ready(this);
  }

  /**
   * Picks the servant type from the stored node kind: context nodes get a PublishingContextImpl,
   * all other nodes a PublishedObjectImpl.
   */
  private org.omg.CORBA.Object activate(long node) throws SQLException {
    if (db.isContext(node)) {
      return activateContext(node);
    }
    return activateObject(node);
  }

  private PublishingContextImpl activateContext(long node) {
    // Lookup and insert run under one lock, so two concurrent resolves of the same node share one
    // servant instead of registering two.
    synchronized (activated) {
      PublishingContextImpl _ctx = (PublishingContextImpl) activated.get(new Long(node));
      if (_ctx == null) {
	_ctx = new PublishingContextImpl(node);
	activated.put(new Long(node), _ctx);
      }
      return _ctx;
    }
  }

  private org.omg.CORBA.Object activateObject(long node) {
      // Same caching rule as activateContext, keyed by the same node ids.
      synchronized (activated) {
          PublishedObjectImpl _obj = (PublishedObjectImpl) activated.get(new Long(node));
          if (_obj == null) {
              _obj = new PublishedObjectImpl(node);
              activated.put(new Long(node), _obj);
          }
          return _obj;
      }
  }

  /**
   * Binds one component of this context to obj with binding type 0, a plain object, which
   * r_resolve later refuses to walk through. obj must implement Node, since its node id is read
   * through that cast.
   */
  private void bind(NameComponent name, org.omg.CORBA.Object obj)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound {
    try {

      // Without write rights the transaction is closed read-only before NO_PERMISSION leaves.
      if (!check_write_rights()) {
	db.commitROTxn();
	throw new NO_PERMISSION();
      }

      long child = ((Node) obj).node();
      db.bind(new Binding(node, child, name.id, name.kind, 0));
    } catch (SQLException e) {
      db.abortTxn();
      // Error code 1 means the name is already taken; any other SQL error becomes CannotProceed
      // naming this component.
      if (e.getErrorCode() == ERROR_ALREADY_EXIST) {
        throw new AlreadyBound();
      }
      e.printStackTrace();
      throw new CannotProceed(this, new NameComponent[] {name});
    }
  }

    public void bind(NameComponent[] name, org.omg.CORBA.Object obj)
		throws NotFound, CannotProceed, InvalidName, AlreadyBound{
	// The unauthenticated schema is refused with minor code 18 before any transaction opens.
	if (Schema.currentSchema().equals(Schema.lookup("AURORA$ORB$UNAUTHENTICATED")))
	    throw new NO_PERMISSION(MinorCodes.getMessage(18),18,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	if (name.length == 0) throw new InvalidName();
	db.beginTxn();
	// If a naming exception comes up from below, commitTxn is skipped; the lower layers abort
	// where they catch SQL errors.
	r_bind(name, obj);
	db.commitTxn();
    }

  /**
   * Like the object bind, but with binding type 1, which marks the child as a context that
   * r_resolve may traverse.
   */
  private void bind_context(NameComponent name, NamingContext context)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound {
    long child = ((Node) context).node();
    try {

      if (!check_write_rights()) {
	db.commitROTxn();
	throw new NO_PERMISSION();
      }

      db.bind(new Binding(node, child, name.id, name.kind, 1));
    } catch (SQLException e) {
      e.printStackTrace();
      db.abortTxn();
      if (e.getErrorCode() == ERROR_ALREADY_EXIST) {
        throw new AlreadyBound();
      }
      throw new CannotProceed(this, new NameComponent[] {name});
    }
  }

  public void bind_context(NameComponent[] name, NamingContext context)
    throws NotFound, CannotProceed, InvalidName, AlreadyBound {
    if (name.length == 0) throw new InvalidName();
    db.beginTxn();
    r_bind_context(name, context);
    db.commitTxn();
  }

  /**
   * Creates a context owned by the caller's schema and binds it here under n; creation and bind
   * run in the caller's one transaction, which is aborted if the bind fails.
   */
  private NamingContext bind_new_context(NameComponent n) 
    throws NotFound, AlreadyBound, CannotProceed, InvalidName {
    try {

      NamingContext _ctx;

      if (!check_write_rights()) {
	db.commitROTxn();
	throw new NO_PERMISSION();
      }

      _ctx = createCtx();

      db.bind(new Binding(node, 
			  ((PublishingContextImpl) _ctx).node, 
			  n.id, n.kind, 1));

      return _ctx;
    } catch (SQLException e) {
      e.printStackTrace();
      db.abortTxn();
      if (e.getErrorCode() == ERROR_ALREADY_EXIST) {
        throw new AlreadyBound();
      }
      NameComponent name[] = {n};
      throw new CannotProceed(this, name);
    }
  }

  /**
   * Returns the new context servant after the whole transaction has committed.
   */
  public NamingContext bind_new_context(NameComponent[] name)
    throws NotFound, AlreadyBound, CannotProceed, InvalidName {
    if (name.length == 0) throw new InvalidName();
    db.beginTxn();
    NamingContext newCtx = r_bind_new_context(name);
    db.commitTxn();
    return newCtx;
  }

  /**
   * Execute rights govern traversal: r_resolve demands them on each context it passes through.
   */
  boolean check_execute_rights() throws SQLException {
    return check_rights(NamespaceRDBMS.EXECUTE);
  }

  /**
   * Grants the system schema outright. Otherwise it reads this node's owner and accepts when it is
   * the public schema's number, matches the current schema or is an enabled role. No row for the
   * node gives false.
   */
  boolean check_owner() throws SQLException {

    Schema schema = Schema.currentSchema();

    // System/SYS has all rights
    if (schema == DbmsRealm.theSystemSchema)
      return true;

    // look up the owner of this node
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {
      // The statement and result set are closed in finally, even when a SQL error escapes to the
      // caller.
      pstmt = NamespaceRDBMS.con.prepareStatement("select owner from " + NamespaceRDBMS.inode + " where node = ?");
      pstmt.setLong(1, node);
      rs = db.execute(pstmt);
      if (rs.next()) {
        int uorid = rs.getInt(1);
        // the owner may be public, the current schema or an enabled role
        if ((uorid == ((Schema) DbmsRealm.thePublicSchema).ownerNumber())
            || 
	    schema.equals(uorid)
	     || (DbmsJava.isRoleEnabled(uorid)))
	    return true;
      }
    } finally {
      db.close(pstmt);
      db.close(rs);
    }

    return false;

  }

  boolean check_read_rights() throws SQLException {
    return check_rights(NamespaceRDBMS.READ);
  }

  /**
   * Owners pass without a permission query. Otherwise every grant row for this node and right type
   * is scanned, and the first grantee that is public, the current schema or an enabled role grants
   * access. Example: rows for grantees 5 and 7 with the caller holding role 7 enabled return true
   * on the second row.
   */
  private boolean check_rights(int right) throws SQLException {
    int rights;
    PreparedStatement pstmt = null;
    ResultSet rs = null;

    // an owner always has rights
    if (check_owner()) return true;

    Schema schema = Schema.currentSchema();

    try {
      pstmt = 
	NamespaceRDBMS.con.prepareStatement(
				"select schema from "
				+ NamespaceRDBMS.permissions
				+ " where node = :1 and type = :2");
      pstmt.setLong(1, node);
      pstmt.setInt(2, right);
      rs = db.execute(pstmt);

      while (rs.next()) {
        rights = rs.getInt(1);

        if ((rights == ((Schema) DbmsRealm.thePublicSchema).ownerNumber()) 
            ||
            schema.equals(rights) 
             || DbmsJava.isRoleEnabled(rights))
	    return true;
      }
    } finally {
      db.close(pstmt);
      db.close(rs);
    }
    return false;
  }

  boolean check_write_rights() throws SQLException {
    return check_rights(NamespaceRDBMS.WRITE);
  }

  /**
   * Allocates a context node owned by the current schema and caches its servant at once, so a
   * later resolve of that id returns this same instance.
   */
  private PublishingContextImpl createCtx() throws SQLException {
    long id = db.new_context(Schema.currentSchema().ownerNumber());
    PublishingContextImpl newCtx = new PublishingContextImpl(id);
    synchronized (activated) {
      activated.put(new Long(id), newCtx);
    }
    return newCtx;
  }
  /**
   * Creates a published-object node, passing the caller's schema number for both schema arguments;
   * the overload below takes the first from the schema named by schemaName.
   */
  private PublishedObjectImpl createObject(String classname, String helper)
      throws SQLException {
      long id = db.create_object(classname,
				 Schema.currentSchema().ownerNumber(), helper,
				 Schema.currentSchema().ownerNumber());
      PublishedObjectImpl newObj = new PublishedObjectImpl(id);
      synchronized (activated) {
	  activated.put(new Long(id), newObj);
      }
      return newObj;
  }
  private PublishedObjectImpl createObject(String classname,
					   String schemaName, String helper)
      throws SQLException {
      long id = db.create_object(classname,
				 NamespaceRDBMS.lookup_schema(schemaName),
				 helper, 
				 Schema.currentSchema().ownerNumber());
      PublishedObjectImpl newObj = new PublishedObjectImpl(id);
      synchronized (activated) {
	  activated.put(new Long(id), newObj);
      }
      return newObj;
  }

  /**
   * Checks for an existing binding before creating, so a taken name aborts before any object row
   * is made. The following bind repeats the write check and adds its own error mapping.
   */
  private PublishedObject create_object( NameComponent name,
					 String classname, String helper)
			throws NotFound, CannotProceed, InvalidName, AlreadyBound {
	try {
	    PublishedObjectImpl _obj;
	    if (!check_write_rights()) {
		db.commitROTxn();
		throw new NO_PERMISSION();
	    }

	    // check first, whether the object already exists.
	    if ( db.exists(node, name) ) {
		db.abortTxn();
		throw new AlreadyBound();
	    }

	    _obj = createObject(classname,helper);

	    bind(name,_obj);
	    return _obj;
	} catch (SQLException e) {
	    e.printStackTrace();
	    db.abortTxn();
	    if (e.getErrorCode() == ERROR_ALREADY_EXIST)
		throw new AlreadyBound();
	    NameComponent n[] = {name};
	    throw new CannotProceed(this, n);
	}
    }
    /**
     * Public entry: one transaction around the recursive walk and the final create-and-bind.
     */
    public PublishedObject create_object(NameComponent[] name,
					 String classname, String helper)
			throws NotFound, CannotProceed, InvalidName, AlreadyBound {
      if (name.length == 0) throw new InvalidName();
      db.beginTxn();
      PublishedObject _obj = r_create_object(name,classname,helper);
      db.commitTxn();
      return _obj;
    }
    /**
     * Same steps as create_object, but the new object's schema comes from schemaName.
     */
    private PublishedObject create_object_in( NameComponent name, 
			String classname, String schemaName, String helper)
			throws NotFound, CannotProceed, InvalidName, AlreadyBound {
	try {
	    PublishedObjectImpl _obj;
	    if (!check_write_rights()) {
		db.commitROTxn();
		throw new NO_PERMISSION();
	    }
	    // check first, whether the object already exists.
	    if ( db.exists(node, name) ) {
		db.abortTxn();
		throw new AlreadyBound();
	    }

	    _obj = createObject(classname, schemaName, helper);
	    bind(name,_obj);
	    return _obj;
	} catch (SQLException e) {
	    e.printStackTrace();
	    db.abortTxn();
	    if (e.getErrorCode() == ERROR_ALREADY_EXIST)
		throw new AlreadyBound();
	    NameComponent n[] = {name};
	    throw new CannotProceed(this, n);
	}
    }
    /**
     * Refuses the unauthenticated schema with minor code 18, then creates and binds the object
     * inside one transaction.
     */
    public PublishedObject create_object_in( NameComponent[] name, 
			String classname, String schemaName, String helper)
			throws NotFound, CannotProceed, InvalidName, AlreadyBound {
	if (Schema.currentSchema().equals(Schema.lookup("AURORA$ORB$UNAUTHENTICATED")))
	    throw new NO_PERMISSION(MinorCodes.getMessage(18),18,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	if (name.length == 0) throw new InvalidName();
	db.beginTxn();
	PublishedObject _obj = r_create_object_in(name,classname,schemaName,helper);
	db.commitTxn();
	return _obj;
    }
    /**
     * Owner only. The node is deleted, dropped from the cache and committed before the servant is
     * deactivated in the BOA, so a SQL failure leaves the servant registered and raises
     * PERSIST_STORE.
     */
    public void destroy() throws NotEmpty {
	try {
          db.beginTxn();
	  if (!check_owner()) {
	      db.abortTxn();
	      throw new NO_PERMISSION();
	  }
          db.delete(node);
          synchronized (activated) {
              activated.remove(new Long(node));
          }
          db.commitTxn();
          com.valrovio.vbroker.orb.ORB _orb = (com.valrovio.vbroker.orb.ORB) oracle.aurora.server.ORB.init();
          _orb.BOA_init().deactivate_obj(this);
	} catch (SQLException e) {
	    e.printStackTrace();
	    db.abortTxn();
	    throw new PERSIST_STORE("SQLException: " + e.getMessage());
	}
    }
    /**
     * A caller without read rights gets an empty attribute record, with empty strings and
     * zero-length arrays, rather than an exception; otherwise the stored attributes are returned.
     */
    public void get_attributes(ctxAttribsHolder attribs) 
{
    try {
	db.beginTxn();

	if (!check_read_rights()) {
	    db.commitROTxn();
	    String es = "";
	    String[] sc = new String[0];
	    attribs.value = new ctxAttribs(es, es, sc, sc, sc);
	    return;
	}

	attribs.value = db.get_context_attributes(node);
	db.commitROTxn();
    } catch (SQLException e) {
	db.abortTxn();
	e.printStackTrace();
	throw new PERSIST_STORE("SQL Exception: " + e.getMessage());
    }
}
    /**
     * Final component of a name; callers pass only names of length two or more.
     */
    private NameComponent last(NameComponent[] n) {
	return n[n.length-1];
    }
    /**
     * All but the last component, e.g. [a,b,c] gives [a,b]; the public entry points reject length
     * 0 before this could get a negative size.
     */
    private NameComponent[] lead(NameComponent[] n) {
      NameComponent[] ret = new NameComponent[n.length-1];
      System.arraycopy(n,0,ret,0,ret.length);
      return ret;
    }
/**
 * Returns at most how_many bindings in bl. If the store's enumeration still has elements, the rest
 * go to a BindingIteratorImpl over that same enumeration; otherwise bi is left as given. Without
 * read rights an empty list comes back. The outer finally ends the read-only transaction on every
 * path.
 */
public void list(int how_many, BindingListHolder bl, BindingIteratorHolder bi)
 {
 try {
    try {
      db.beginTxn();

      if (!check_read_rights()) {
	db.commitROTxn();
	bl.value = new org.omg.CosNaming.Binding[0];
	return;
      }

      Enumeration e = db.list_context(node);
      Vector bindings = new Vector();
      int i;

      // Example: how_many 2 with five stored bindings puts two in bl and leaves three to the
      // iterator; how_many 0 leaves bl empty and all five to the iterator.
      for (i = 0; i < how_many && e.hasMoreElements(); i++) {
        oracle.aurora.server.publishing.Binding tmp = ( oracle.aurora.server.publishing.Binding) e.nextElement();
        NameComponent[] nc = new NameComponent[1];
        nc[0] = new NameComponent(tmp.id, tmp.kind);
        // Each stored binding becomes a single-component CosNaming binding, its type turned from
        // its int value by BindingType.from_int.
        bindings.addElement(new org.omg.CosNaming.Binding(nc, BindingType.from_int(tmp.binding_type)));
      }
      if (e.hasMoreElements())
          bi.value = new BindingIteratorImpl(e);
      bl.value = new org.omg.CosNaming.Binding[bindings.size()];
      bindings.copyInto(bl.value);

      return;
    } catch (SQLException e) {
      e.printStackTrace();
      throw new PERSIST_STORE(e.getMessage());
    }
 } finally {
      db.commitROTxn();
 }
  }
  /**
   * Creates an unbound context in its own transaction; no rights check runs on this path.
   */
  public NamingContext new_context() {
    try {
      db.beginTxn();
      NamingContext newCtx = createCtx();
      db.commitTxn();
      return newCtx;
    } catch (SQLException e) {
      e.printStackTrace();
      db.abortTxn();
      throw new PERSIST_STORE(e.getMessage());
    }
  }
  public long node() {
    return node;
  }
  /**
   * Null or empty both count as absent; set_attributes uses this to decide whether an owner change
   * was requested.
   */
  private boolean nullString(String s) {
    if (s == null) return true;
    if (s.equals("")) return true;
    return false;
  }
/**
 * binds a <code>name</code> to an object <code>obj</code>, resolving intermediate contexts.
 * @param name required name
 * @param obj object to bind
 * @throws NotFound the <code>name</code> cannot be resolved
 * @throws CannotProceed intermediate <code>Contexts</code> are missing or invalid.
 * @throws InvalidName the <code>name</code> is invalid
 * @throws AlreadyBound the <code>name</code> is already bound
 */
    private void r_bind(NameComponent[] name, org.omg.CORBA.Object obj)
	  throws NotFound, CannotProceed, InvalidName, AlreadyBound  {
	// Base case: the name ends in this context, so the single-component bind applies here.
	if (name.length == 1) {
	    bind(name[0],obj);
	    return;
	}
	// Resolves the leading components to the parent, whose own bind then checks its rights for the
	// final component.
	org.omg.CORBA.Object ctx = r_resolve(lead(name));
	NameComponent n = last(name);
	// A parent that resolves to a published object holds no bindings, so the last component is
	// reported not_context.
	if (!(ctx instanceof PublishingContextImpl)) {
	    db.abortTxn();
	    throw new NotFound(NotFoundReason.not_context, new NameComponent[]{n});
	}
	((PublishingContextImpl) ctx).bind(n,obj);
    }
    /**
     * Same walk as r_bind, ending in a type 1 context binding.
     */
    private void r_bind_context(NameComponent[] name, NamingContext nc)
		throws NotFound, CannotProceed, InvalidName, AlreadyBound {
	if (name.length == 1) {
	    bind_context(name[0], nc);
	    return;
	}
	org.omg.CORBA.Object ctx = r_resolve(lead(name));
	NameComponent n = last(name);
	if (!(ctx instanceof PublishingContextImpl)) {
	    db.abortTxn();
	    throw new NotFound(NotFoundReason.not_context, new NameComponent[]{n});
	}
	((PublishingContextImpl) ctx).bind_context(n,nc);
    }
    /**
     * Same walk, ending in a new context created and bound in the resolved parent.
     */
    private NamingContext r_bind_new_context( NameComponent[] name)
		throws NotFound, AlreadyBound, CannotProceed, InvalidName {
	if (name.length == 1) {
	    return bind_new_context(name[0]);
	}
	org.omg.CORBA.Object ctx = r_resolve(lead(name));
	NameComponent n = last(name);
	if (!(ctx instanceof PublishingContextImpl)) {
	    db.abortTxn();
	    throw new NotFound(NotFoundReason.not_context, new NameComponent[]{n});
	}
	return ((PublishingContextImpl) ctx).bind_new_context(n);
    }
    /**
     * Same walk, ending in object creation in the resolved parent.
     */
    private PublishedObject r_create_object( NameComponent[] name,
			 String classname, String helper)
		throws NotFound, AlreadyBound, CannotProceed, InvalidName {
	if (name.length == 1) {
	    return create_object(name[0],classname,helper);
	}
	org.omg.CORBA.Object ctx = r_resolve(lead(name));
	NameComponent n = last(name);
	if (!(ctx instanceof PublishingContextImpl)) {
	    db.abortTxn();
	    throw new NotFound(NotFoundReason.not_context, new NameComponent[]{n});
	}
	return ((PublishingContextImpl) ctx).create_object(n,classname,helper);
    }
    /**
     * Same walk, ending in object creation in the resolved parent with the given schema.
     */
    private PublishedObject r_create_object_in( NameComponent[] name,
			 String classname, String schemaName, String helper )
		throws NotFound, AlreadyBound, CannotProceed, InvalidName {
	if (name.length == 1) {
	    return create_object_in(name[0],classname,schemaName,helper);
	}
	org.omg.CORBA.Object ctx = r_resolve(lead(name));
	NameComponent n = last(name);
	if (!(ctx instanceof PublishingContextImpl)) {
	    db.abortTxn();
	    throw new NotFound(NotFoundReason.not_context, new NameComponent[]{n});
	}
	return ((PublishingContextImpl) ctx).create_object_in(n,classname,schemaName,helper);
    }
    /**
     * Same walk as r_bind, ending in a replace of the final component's binding.
     */
    private void r_rebind(NameComponent[] name, org.omg.CORBA.Object obj)
	  throws NotFound, CannotProceed, InvalidName  {
	if (name.length == 1) {
	    rebind(name[0], obj);
	    return;
	}
	org.omg.CORBA.Object ctx = r_resolve(lead(name));
	 NameComponent n = last(name);
	if (!(ctx instanceof PublishingContextImpl)) {
	    throw new NotFound(NotFoundReason.not_context, new NameComponent[]{n});
	}
	((PublishingContextImpl) ctx).rebind(n, obj);
    }
    /**
     * Same walk, ending in a replace with a context binding.
     */
    private void r_rebind_context(NameComponent[] name, NamingContext nc)
	  throws NotFound, CannotProceed, InvalidName  {
	if (name.length == 1) {
	    rebind_context(name[0], nc);
	    return;
	}
	org.omg.CORBA.Object ctx = r_resolve(lead(name));
	 NameComponent n = last(name);
	if (!(ctx instanceof PublishingContextImpl)) {
	    throw new NotFound(NotFoundReason.not_context, new NameComponent[]{n});
	}
	((PublishingContextImpl) ctx).rebind_context(n, nc);
    }
    /**
     * Checks execute rights here, looks up the first component, activates its child and recurses
     * into it with the rest. Example: [a,b] from the root finds a in the root, requires it to be a
     * context bound with type 1, then resolves [b] in a under a's own execute check.
     */
    private org.omg.CORBA.Object r_resolve(NameComponent[] name)
	throws NotFound, CannotProceed, InvalidName {

	org.omg.CORBA.Object obj = null;
	Binding b = null;

	try {
	    if (!check_execute_rights()) {
		db.commitROTxn();
		throw new NO_PERMISSION();
	    }

	    b = db.get_binding(node,name[0]);
	    if (b == null)
		throw new NotFound(NotFoundReason.missing_node, tail(name));
	    obj = activate(b.child);
	} catch (SQLException e) {
	    e.printStackTrace();
	    throw new CannotProceed(this, tail(name));
	}
	if (name.length == 1) return obj;
	if (!(obj instanceof PublishingContextImpl))
	    throw new NotFound(NotFoundReason.not_context, tail(name));
	// A context bound as a plain object (type 0) is not walked; CannotProceed carries the
	// remaining name.
	if (b.binding_type == 0)
	    throw new CannotProceed(this, tail(name));
	return ((PublishingContextImpl) obj).r_resolve(tail(name));
    }
    /**
     * Same walk, ending in removal of the final component's binding.
     */
    private void r_unbind(NameComponent[] name)
	  throws NotFound, CannotProceed, InvalidName  {
	if (name.length == 1) {
	    unbind(name[0]);
	    return;
	}
	org.omg.CORBA.Object ctx = r_resolve(lead(name));
	 NameComponent n = last(name);
	if (!(ctx instanceof PublishingContextImpl)) {
	    throw new NotFound(NotFoundReason.not_context, new NameComponent[]{n});
	}
	((PublishingContextImpl) ctx).unbind(n);
    }
    /**
     * Replaces the binding for n with obj as type 0. Error code 0 means there was nothing to
     * replace and becomes NotFound with no rest-of-name.
     */
    private void rebind(NameComponent n, org.omg.CORBA.Object obj)
		throws NotFound, CannotProceed, InvalidName {
	try {
	    if (!check_write_rights()) {
		db.commitROTxn();
		throw new NO_PERMISSION();
	    }

	    long child = ((Node) obj).node();
	    Binding b = new Binding(node, child, n.id, n.kind, 0);
	    db.rebind(b);
	} catch (SQLException e) {
	    e.printStackTrace();
	    db.abortTxn();
	    if (e.getErrorCode() == ERROR_NOT_EXIST)
		throw new NotFound(NotFoundReason.missing_node, null);
	    NameComponent[] name = {n};
	    throw new CannotProceed(this, name);
	}
    }
    public void rebind(NameComponent[] name, org.omg.CORBA.Object obj)
		throws NotFound, CannotProceed, InvalidName {
	if (name.length == 0) throw new InvalidName();
	db.beginTxn();
	r_rebind(name, obj);
	db.commitTxn();
    }
    /**
     * Reads the child id straight from the field, so nc must be a servant of this class; the
     * binding is stored as type 1.
     */
    private void rebind_context(NameComponent n, NamingContext nc)
		throws NotFound, CannotProceed, InvalidName {
	try {
	    if (!check_write_rights()) {
		db.commitROTxn();
		throw new NO_PERMISSION();
	    }

	    long child = ((PublishingContextImpl) nc).node;
	    Binding b = new Binding(node, child, n.id, n.kind, 
				    1);
	    db.rebind(b);
	} catch (SQLException e) {
	    e.printStackTrace();
	    db.abortTxn();
	    if (e.getErrorCode() == ERROR_NOT_EXIST)
		throw new NotFound(NotFoundReason.missing_node, null);
	    NameComponent[] name = {n};
	    throw new CannotProceed(this, name);
	}
    }
    public void rebind_context(NameComponent[] name, NamingContext nc)
		throws NotFound, CannotProceed, InvalidName {
	if (name.length == 0) throw new InvalidName();
	db.beginTxn();
	r_rebind_context(name, nc);
	db.commitTxn();
    }
    /**
     * Resolution only reads, so the transaction ends with the read-only commit.
     */
    public org.omg.CORBA.Object resolve(NameComponent[] name)
		throws NotFound, CannotProceed, InvalidName {
	org.omg.CORBA.Object obj;
	if (name.length == 0) throw new InvalidName();
	db.beginTxn();
	obj = r_resolve(name);
	db.commitROTxn();
	return obj;
    }
/**
 * Builds the root servant on the first call and publishes it as the ORB's initial context through
 * a system property; later calls return the same instance.
 */
public static PublishingContextImpl sessionContext()
 {
      if (singleton == null) {
	singleton = new PublishingContextImpl(ROOT_CONTEXT);
	java.util.Properties p = System.getProperties();
	p.put("oracle.aurora.server.ORB.INITIAL_CONTEXT",singleton);
      }

      return singleton;
  }
  /**
   * Replaces the shared store with one on conn and builds and registers a fresh root servant on
   * every call; it does not set the initial-context property.
   */
  public static PublishingContextImpl sessionContext(Connection conn) {
    db = new NamespaceRDBMS(conn);
    singleton = new PublishingContextImpl(ROOT_CONTEXT);
    com.valrovio.vbroker.orb.ORB _orb = (com.valrovio.vbroker.orb.ORB) oracle.aurora.server.ORB.init();
    _orb.BOA_init().obj_is_ready(singleton);
    return singleton;
  }
    /**
     * Falls back to ROOT_CONTEXT when the native library behind sessionID is not linked.
     */
    public int sessionId() {

	try {
            return oracle.aurora.rdbms.DbmsJava.sessionID(ROOT_CONTEXT);
        } catch( UnsatisfiedLinkError ule ) {
            return ROOT_CONTEXT;
        }

    }
    /**
     * Owner only. A non-empty owner name also requires the system schema and is turned into a
     * schema number. Each rights array is applied only when non-empty, so an empty array leaves
     * that right unchanged; all changes commit together.
     */
    public void set_attributes(String owner, String[] read, String[] write, String[] execute) {
	try {
	    db.beginTxn();
	    if (!check_owner()) {
		db.abortTxn();
		throw new NO_PERMISSION();
	    }

	    // only SYS may change the owner
	    if (!nullString(owner)) { 
		if (oracle.aurora.rdbms.Schema.currentSchema() != 
		    oracle.aurora.rdbms.DbmsRealm.theSystemSchema) {
		    db.abortTxn();
		    throw new NO_PERMISSION();
		}
		db.set_owner(node, NamespaceRDBMS.lookup_schema(owner));
	    } 
		  
	    if (read.length > 0) db.set_read_rights(node, read);
	    if (write.length > 0) db.set_write_rights(node, write);
	    if (execute.length > 0) db.set_execute_rights(node, execute);

	    db.commitTxn();
	} catch (SQLException e) {
	    e.printStackTrace();
	    db.abortTxn();
	    throw new PERSIST_STORE("SQL Exception: " + e.getMessage());
	}
    }
    /**
     * Root servant, or null until a sessionContext call has run.
     */
    public static PublishingContextImpl singletonContext() {
	return singleton;
    }
    /**
     * All but the first component, e.g. [a,b,c] gives [b,c] and [a] gives an empty array.
     */
    private NameComponent[] tail(NameComponent[] n) {
	NameComponent[] ret = new NameComponent[n.length-1];
	System.arraycopy(n,1,ret,0,ret.length);
	return ret;
    }
    public String toString() {
      return "Context : " + node;
    }
    /**
     * Removes the binding for n after a write check; error code 0 becomes NotFound naming n.
     */
    private void unbind(NameComponent n) throws NotFound, CannotProceed, InvalidName {
      try {

	if (!check_write_rights()) {
	  db.commitROTxn();
	  throw new NO_PERMISSION();
	}

        db.unbind(node, n);
      } catch (SQLException e) {
        e.printStackTrace();
	db.abortTxn();
        if (e.getErrorCode() == ERROR_NOT_EXIST)
          throw new NotFound(NotFoundReason.missing_node, new NameComponent[] {n});
        NameComponent[] name = {n};
        throw new CannotProceed(this, name);
      }
    }
  /**
   * Public entry: one transaction around the walk to the parent and the final unbind.
   */
  public void unbind(NameComponent[] name)
			throws NotFound, CannotProceed, InvalidName { 
    if (name.length == 0) throw new InvalidName();
    db.beginTxn();
    r_unbind(name);
    db.commitTxn();
  }
}
