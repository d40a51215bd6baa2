/*
 * The BEAN map holds source text for three beans, a session bean, an entity that stores itself
 * through JDBC and one whose fields the container maps to columns, together with the stubs, ties,
 * helpers and the shared Wire and HomeTie classes a client tool would generate for them. load
 * starts one host for the whole class, loads those sources, creates the two tables and the test
 * naming context, and fills the static fields every test uses. Each test then goes through deploy,
 * which serializes a descriptor, has the deploy service generate the container classes, checks
 * them in user_objects and publishes the home under test/<name>. Beans are driven by reflection
 * through call, and sql reads back on a fresh JDBC connection what the beans committed.
 */
package oracle.aurora.ejb.deployment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.ejb.deployment.AccessControlEntry;
import javax.ejb.deployment.ControlDescriptor;
import javax.ejb.deployment.DeploymentDescriptor;
import javax.ejb.deployment.Identity;
import javax.ejb.deployment.SessionDescriptor;
import javax.naming.CompositeName;
import javax.naming.Context;

import oracle.aurora.AuroraServices.ArgsHolder;
import oracle.aurora.AuroraServices.DeployEJB;
import oracle.aurora.AuroraServices.EJBGenerationError;
import oracle.aurora.AuroraServices.schemaIdsHolder;
import oracle.aurora.ejb.OracleEntityDescriptor;
import oracle.aurora.ejb.persistence.ocmp.OcmpBeanMapping;
import oracle.aurora.jndi.sess_iiop.ServiceCtx;
import oracle.aurora.jndi.sess_iiop.SessionCtx;
import oracle.aurora.server.HostProcess;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CosNaming.NameComponent;

/** A user loads beans with loadjava, sends their descriptors to /etc/deployejb and publishes the homes; a client creates, finds, calls and removes the beans. */
public class DeployTest {
    // The beans, their interfaces, and the client-tool artifacts a bean's user loads with them.
    static final Map<String, String> BEAN = Map.ofEntries(
        Map.entry("Hello", "public interface Hello extends Greeter {}"),
        Map.entry("Greeter", "public interface Greeter extends Base {}"),
        Map.entry("Base", "public interface Base extends javax.ejb.EJBObject { String hello(String who) throws java.rmi.RemoteException; }"),
        Map.entry("HelloHome", "public interface HelloHome extends javax.ejb.EJBHome { Hello create() throws javax.ejb.CreateException, java.rmi.RemoteException; }"),
        Map.entry("HelloBean", "public class HelloBean implements javax.ejb.SessionBean { int calls; public void ejbCreate() {}"
            + " public String hello(String who) { return \"hello \" + who + (calls++ > 0 ? \" #\" + calls : \"\"); } public void ejbRemove() {}"
            + " public void setSessionContext(javax.ejb.SessionContext c) {} }"),
        Map.entry("HelloOperations", "public interface HelloOperations extends Hello, javax.ejb.EJBObjectOperations {}"),
        Map.entry("HelloHomeOperations", "public interface HelloHomeOperations extends HelloHome {}"),
        Map.entry("_tie_Hello", """
            public class _tie_Hello extends javax.ejb._tie_EJBObject implements Hello { HelloOperations d;
                public _tie_Hello(HelloOperations d) { super(d); this.d = d; }
                public String[] _ids() { return new String[] {HelloHelper.id(), javax.ejb.EJBObjectHelper.id()}; }
                public org.omg.CORBA.portable.MethodPointer[] _methods() { return Wire.methods(super._methods(), "hello_java_lang_String"); }
                public boolean _execute(org.omg.CORBA.portable.MethodPointer m, org.omg.CORBA.portable.InputStream in,
                        org.omg.CORBA.portable.OutputStream out) {
                    if (m.interface_id != 1) return super._execute(m, in, out);
                    try { out.write_string(hello(in.read_string())); return false; }
                    catch (java.rmi.RemoteException | RuntimeException e) { return Wire.write(out, e); }
                }
                public String hello(String w) throws java.rmi.RemoteException { return d.hello(w); } }"""),
        Map.entry("_tie_HelloHome", """
            public class _tie_HelloHome extends HomeTie implements HelloHome { HelloHomeOperations d;
                public _tie_HelloHome(HelloHomeOperations d) { super(d, HelloHomeHelper.id(), "create_"); this.d = d; }
                void call(int op, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.OutputStream out) throws Exception { HelloHelper.write(out, create()); }
                public Hello create() throws javax.ejb.CreateException, java.rmi.RemoteException { return d.create(); } }"""),
        Map.entry("_st_Hello", """
            public class _st_Hello extends javax.ejb._st_EJBObject implements Hello {
                public String[] _ids() { return new String[] {HelloHelper.id(), javax.ejb.EJBObjectHelper.id()}; }
                public String hello(String w) throws java.rmi.RemoteException {
                    org.omg.CORBA.portable.OutputStream out = _request("hello_java_lang_String", true);
                    out.write_string(w);
                    return Wire.call(this, out).read_string();
                } }"""),
        Map.entry("_st_HelloHome", """
            public class _st_HelloHome extends javax.ejb._st_EJBHome implements HelloHome {
                public String[] _ids() { return new String[] {HelloHomeHelper.id(), javax.ejb.EJBHomeHelper.id()}; }
                public Hello create() throws javax.ejb.CreateException, java.rmi.RemoteException { return HelloHelper.read(Wire.call(this, _request("create_", true))); } }"""),
        Map.entry("HelloHelper", """
            public class HelloHelper {
                public static String id() { return "IDL:hello/Hello:1.0"; }
                public static Hello narrow(org.omg.CORBA.Object o) { return Wire.narrow(o, Hello.class, id(), _st_Hello.class); }
                public static Hello read(org.omg.CORBA.portable.InputStream in) { return narrow(in.read_Object()); }
                public static void write(org.omg.CORBA.portable.OutputStream out, Hello h) { out.write_Object((org.omg.CORBA.Object) h); } }"""),
        Map.entry("HelloHomeHelper", """
            public class HelloHomeHelper {
                public static String id() { return "IDL:hello/HelloHome:1.0"; }
                public static HelloHome narrow(org.omg.CORBA.Object o) { return Wire.narrow(o, HelloHome.class, id(), _st_HelloHome.class); } }"""),
        // The bean-managed entity: an account row per bean.
        Map.entry("AccountPK", "public class AccountPK implements java.io.Serializable { public String id; public AccountPK(String id) { this.id = id; } }"),
        Map.entry("Account", "public interface Account extends javax.ejb.EJBObject { int balance() throws java.rmi.RemoteException;"
            + " void deposit(int n) throws java.rmi.RemoteException; }"),
        Map.entry("AccountHome", "public interface AccountHome extends javax.ejb.EJBHome {"
            + " Account create(String id, int balance) throws javax.ejb.CreateException, java.rmi.RemoteException;"
            + " Account findByPrimaryKey(AccountPK key) throws javax.ejb.FinderException, java.rmi.RemoteException;"
            + " java.util.Enumeration findRich(int min) throws javax.ejb.FinderException, java.rmi.RemoteException; }"),
        Map.entry("AccountBean", """
            public class AccountBean implements javax.ejb.EntityBean { javax.ejb.EntityContext ctx; String id; int balance;
                static java.sql.ResultSet sql(String s, Object... a) throws java.rmi.RemoteException {
                    try {
                        java.sql.PreparedStatement p = new oracle.jdbc.driver.OracleDriver().defaultConnection().prepareStatement(s);
                        for (int i = 0; i < a.length; i++) p.setObject(i + 1, a[i]);
                        return p.execute() ? p.getResultSet() : null;
                    } catch (java.sql.SQLException e) { throw new java.rmi.RemoteException(e.getMessage()); }
                }
                static boolean next(java.sql.ResultSet r) throws java.rmi.RemoteException {
                    try { return r.next(); } catch (java.sql.SQLException e) { throw new java.rmi.RemoteException(e.getMessage()); }
                }
                public AccountPK ejbCreate(String id, int balance) throws java.rmi.RemoteException {
                    sql("insert into account values (?, ?)", id, balance);
                    this.id = id; this.balance = balance; return new AccountPK(id);
                }
                public void ejbPostCreate(String id, int balance) {}
                public AccountPK ejbFindByPrimaryKey(AccountPK k) throws javax.ejb.FinderException, java.rmi.RemoteException {
                    if (next(sql("select id from account where id = ?", k.id))) return k;
                    throw new javax.ejb.FinderException("no account " + k.id);
                }
                public java.util.Enumeration ejbFindRich(int min) throws java.rmi.RemoteException {
                    java.util.Vector v = new java.util.Vector();
                    for (java.sql.ResultSet r = sql("select id from account where balance >= ? order by id", min); next(r); )
                        try { v.addElement(new AccountPK(r.getString(1))); } catch (java.sql.SQLException e) { throw new java.rmi.RemoteException(e.getMessage()); }
                    return v.elements();
                }
                public void ejbLoad() throws java.rmi.RemoteException {
                    id = ((AccountPK) ctx.getPrimaryKey()).id;
                    java.sql.ResultSet r = sql("select balance from account where id = ?", id);
                    try { next(r); balance = r.getInt(1); } catch (java.sql.SQLException e) { throw new java.rmi.RemoteException(e.getMessage()); }
                }
                public void ejbStore() throws java.rmi.RemoteException { sql("update account set balance = ? where id = ?", balance, id); }
                public void ejbRemove() throws java.rmi.RemoteException { sql("delete from account where id = ?", id); }
                public void ejbActivate() {} public void ejbPassivate() {} public void unsetEntityContext() {}
                public void setEntityContext(javax.ejb.EntityContext c) { ctx = c; }
                public int balance() { return balance; }
                public void deposit(int n) throws java.rmi.RemoteException { balance += n; ejbStore(); if (balance < 0) throw new java.rmi.RemoteException("overdrawn"); }
            }"""),
        Map.entry("AccountOperations", "public interface AccountOperations extends Account, javax.ejb.EJBObjectOperations {}"),
        Map.entry("AccountHomeOperations", "public interface AccountHomeOperations extends AccountHome {}"),
        Map.entry("_tie_Account", """
            public class _tie_Account extends javax.ejb._tie_EJBObject implements Account { AccountOperations d;
                public _tie_Account(AccountOperations d) { super(d); this.d = d; }
                public String[] _ids() { return new String[] {AccountHelper.id(), javax.ejb.EJBObjectHelper.id()}; }
                public org.omg.CORBA.portable.MethodPointer[] _methods() { return Wire.methods(super._methods(), "balance_", "deposit_int"); }
                public boolean _execute(org.omg.CORBA.portable.MethodPointer m, org.omg.CORBA.portable.InputStream in,
                        org.omg.CORBA.portable.OutputStream out) {
                    if (m.interface_id != 1) return super._execute(m, in, out);
                    try { if (m.method_id == 0) out.write_long(balance()); else deposit(in.read_long()); return false; }
                    catch (java.rmi.RemoteException | RuntimeException e) { return Wire.write(out, e); }
                }
                public int balance() throws java.rmi.RemoteException { return d.balance(); }
                public void deposit(int n) throws java.rmi.RemoteException { d.deposit(n); } }"""),
        Map.entry("_tie_AccountHome", """
            public class _tie_AccountHome extends HomeTie implements AccountHome { AccountHomeOperations d;
                public _tie_AccountHome(AccountHomeOperations d) {
                    super(d, AccountHomeHelper.id(), "create_java_lang_String_int", "findByPrimaryKey_hello_AccountPK", "findRich_int"); this.d = d; }
                void call(int op, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.OutputStream out) throws Exception {
                    com.valrovio.vbroker.orb.GiopInputStream i = (com.valrovio.vbroker.orb.GiopInputStream) in;
                    if (op == 0) AccountHelper.write(out, create(in.read_string(), in.read_long()));
                    else if (op == 1) AccountHelper.write(out, findByPrimaryKey((AccountPK) i.read_estruct("hello.AccountPK")));
                    else ((com.valrovio.vbroker.orb.GiopOutputStream) out).write_estruct((java.io.Serializable) findRich(in.read_long()));
                }
                public Account create(String id, int b) throws javax.ejb.CreateException, java.rmi.RemoteException { return d.create(id, b); }
                public Account findByPrimaryKey(AccountPK k) throws javax.ejb.FinderException, java.rmi.RemoteException { return d.findByPrimaryKey(k); }
                public java.util.Enumeration findRich(int m) throws javax.ejb.FinderException, java.rmi.RemoteException { return d.findRich(m); } }"""),
        Map.entry("_st_Account", """
            public class _st_Account extends javax.ejb._st_EJBObject implements Account {
                public String[] _ids() { return new String[] {AccountHelper.id(), javax.ejb.EJBObjectHelper.id()}; }
                public int balance() throws java.rmi.RemoteException { return Wire.call(this, _request("balance_", true)).read_long(); }
                public void deposit(int n) throws java.rmi.RemoteException {
                    org.omg.CORBA.portable.OutputStream out = _request("deposit_int", true);
                    out.write_long(n);
                    Wire.call(this, out);
                } }"""),
        Map.entry("_st_AccountHome", """
            public class _st_AccountHome extends javax.ejb._st_EJBHome implements AccountHome {
                public String[] _ids() { return new String[] {AccountHomeHelper.id(), javax.ejb.EJBHomeHelper.id()}; }
                public Account create(String id, int b) throws javax.ejb.CreateException, java.rmi.RemoteException {
                    org.omg.CORBA.portable.OutputStream out = _request("create_java_lang_String_int", true);
                    out.write_string(id);
                    out.write_long(b);
                    return AccountHelper.read(Wire.call(this, out));
                }
                public Account findByPrimaryKey(AccountPK k) throws javax.ejb.FinderException, java.rmi.RemoteException {
                    org.omg.CORBA.portable.OutputStream out = _request("findByPrimaryKey_hello_AccountPK", true);
                    ((com.valrovio.vbroker.orb.GiopOutputStream) out).write_estruct(k);
                    return AccountHelper.read(Wire.call(this, out));
                }
                public java.util.Enumeration findRich(int m) throws javax.ejb.FinderException, java.rmi.RemoteException {
                    org.omg.CORBA.portable.OutputStream out = _request("findRich_int", true);
                    out.write_long(m);
                    return (java.util.Enumeration) ((com.valrovio.vbroker.orb.GiopInputStream) Wire.call(this, out)).read_estruct("java.util.Enumeration");
                } }"""),
        Map.entry("AccountHelper", """
            public class AccountHelper {
                public static String id() { return "IDL:hello/Account:1.0"; }
                public static Account narrow(org.omg.CORBA.Object o) { return Wire.narrow(o, Account.class, id(), _st_Account.class); }
                public static Account read(org.omg.CORBA.portable.InputStream in) { return narrow(in.read_Object()); }
                public static void write(org.omg.CORBA.portable.OutputStream out, Account a) { out.write_Object((org.omg.CORBA.Object) a); } }"""),
        Map.entry("AccountHomeHelper", """
            public class AccountHomeHelper {
                public static String id() { return "IDL:hello/AccountHome:1.0"; }
                public static AccountHome narrow(org.omg.CORBA.Object o) { return Wire.narrow(o, AccountHome.class, id(), _st_AccountHome.class); } }"""),
        // The container-managed entity: a customer row per bean, mapped field by field.
        Map.entry("CustomerPK", "public class CustomerPK implements java.io.Serializable { private static final long serialVersionUID = 1L; public int id; }"),
        Map.entry("Customer", "public interface Customer extends javax.ejb.EJBObject { String name() throws java.rmi.RemoteException;"
            + " void rename(String name) throws java.rmi.RemoteException; }"),
        Map.entry("CustomerHome", "public interface CustomerHome extends javax.ejb.EJBHome {"
            + " Customer create(int id, String name) throws javax.ejb.CreateException, java.rmi.RemoteException;"
            + " Customer findByPrimaryKey(CustomerPK key) throws javax.ejb.FinderException, java.rmi.RemoteException; }"),
        Map.entry("CustomerBean", """
            public class CustomerBean implements javax.ejb.EntityBean { public int id; public String name;
                public CustomerPK ejbCreate(int id, String name) { this.id = id; this.name = name; return null; }
                public void ejbPostCreate(int id, String name) {}
                public void ejbLoad() {} public void ejbRemove() {} public void ejbActivate() {} public void ejbPassivate() {}
                public void ejbStore() throws java.rmi.RemoteException { if (name.equals("nobody")) throw new java.rmi.RemoteException("refused"); }
                public void setEntityContext(javax.ejb.EntityContext c) {} public void unsetEntityContext() {}
                public String name() { return name; }
                public void rename(String name) { this.name = name; }
            }"""),
        Map.entry("CustomerOperations", "public interface CustomerOperations extends Customer, javax.ejb.EJBObjectOperations {}"),
        Map.entry("CustomerHomeOperations", "public interface CustomerHomeOperations extends CustomerHome {}"),
        Map.entry("_tie_Customer", """
            public class _tie_Customer extends javax.ejb._tie_EJBObject implements Customer { CustomerOperations d;
                public _tie_Customer(CustomerOperations d) { super(d); this.d = d; }
                public String[] _ids() { return new String[] {CustomerHelper.id(), javax.ejb.EJBObjectHelper.id()}; }
                public org.omg.CORBA.portable.MethodPointer[] _methods() { return Wire.methods(super._methods(), "name_", "rename_java_lang_String"); }
                public boolean _execute(org.omg.CORBA.portable.MethodPointer m, org.omg.CORBA.portable.InputStream in,
                        org.omg.CORBA.portable.OutputStream out) {
                    if (m.interface_id != 1) return super._execute(m, in, out);
                    try { if (m.method_id == 0) out.write_string(name()); else rename(in.read_string()); return false; }
                    catch (java.rmi.RemoteException | RuntimeException e) { return Wire.write(out, e); }
                }
                public String name() throws java.rmi.RemoteException { return d.name(); }
                public void rename(String n) throws java.rmi.RemoteException { d.rename(n); } }"""),
        Map.entry("_tie_CustomerHome", """
            public class _tie_CustomerHome extends HomeTie implements CustomerHome { CustomerHomeOperations d;
                public _tie_CustomerHome(CustomerHomeOperations d) {
                    super(d, CustomerHomeHelper.id(), "create_int_java_lang_String", "findByPrimaryKey_hello_CustomerPK"); this.d = d; }
                void call(int op, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.OutputStream out) throws Exception {
                    com.valrovio.vbroker.orb.GiopInputStream i = (com.valrovio.vbroker.orb.GiopInputStream) in;
                    CustomerHelper.write(out, op == 0 ? create(in.read_long(), in.read_string()) : findByPrimaryKey((CustomerPK) i.read_estruct("hello.CustomerPK")));
                }
                public Customer create(int id, String n) throws javax.ejb.CreateException, java.rmi.RemoteException { return d.create(id, n); }
                public Customer findByPrimaryKey(CustomerPK k) throws javax.ejb.FinderException, java.rmi.RemoteException { return d.findByPrimaryKey(k); } }"""),
        Map.entry("_st_Customer", """
            public class _st_Customer extends javax.ejb._st_EJBObject implements Customer {
                public String[] _ids() { return new String[] {CustomerHelper.id(), javax.ejb.EJBObjectHelper.id()}; }
                public String name() throws java.rmi.RemoteException { return Wire.call(this, _request("name_", true)).read_string(); }
                public void rename(String n) throws java.rmi.RemoteException {
                    org.omg.CORBA.portable.OutputStream out = _request("rename_java_lang_String", true);
                    out.write_string(n);
                    Wire.call(this, out);
                } }"""),
        Map.entry("_st_CustomerHome", """
            public class _st_CustomerHome extends javax.ejb._st_EJBHome implements CustomerHome {
                public String[] _ids() { return new String[] {CustomerHomeHelper.id(), javax.ejb.EJBHomeHelper.id()}; }
                public Customer create(int id, String n) throws javax.ejb.CreateException, java.rmi.RemoteException {
                    org.omg.CORBA.portable.OutputStream out = _request("create_int_java_lang_String", true);
                    out.write_long(id);
                    out.write_string(n);
                    return CustomerHelper.read(Wire.call(this, out));
                }
                public Customer findByPrimaryKey(CustomerPK k) throws javax.ejb.FinderException, java.rmi.RemoteException {
                    org.omg.CORBA.portable.OutputStream out = _request("findByPrimaryKey_hello_CustomerPK", true);
                    ((com.valrovio.vbroker.orb.GiopOutputStream) out).write_estruct(k);
                    return CustomerHelper.read(Wire.call(this, out));
                } }"""),
        Map.entry("CustomerHelper", """
            public class CustomerHelper {
                public static String id() { return "IDL:hello/Customer:1.0"; }
                public static Customer narrow(org.omg.CORBA.Object o) { return Wire.narrow(o, Customer.class, id(), _st_Customer.class); }
                public static Customer read(org.omg.CORBA.portable.InputStream in) { return narrow(in.read_Object()); }
                public static void write(org.omg.CORBA.portable.OutputStream out, Customer a) { out.write_Object((org.omg.CORBA.Object) a); } }"""),
        Map.entry("CustomerHomeHelper", """
            public class CustomerHomeHelper {
                public static String id() { return "IDL:hello/CustomerHome:1.0"; }
                public static CustomerHome narrow(org.omg.CORBA.Object o) { return Wire.narrow(o, CustomerHome.class, id(), _st_CustomerHome.class); } }"""),
        // What the client tool's artifacts share: the home operations of EJBHome, narrowing, and exceptions sent serialized.
        Map.entry("HomeTie", """
            public abstract class HomeTie extends com.inprise.vbroker.CORBA.portable.Skeleton implements javax.ejb.EJBHome { javax.ejb.EJBHome d; String id; String[] ops;
                HomeTie(javax.ejb.EJBHome d, String id, String... ops) { this.d = d; this.id = id; this.ops = ops; }
                public String[] _ids() { return new String[] {id, javax.ejb.EJBHomeHelper.id()}; }
                public org.omg.CORBA.portable.MethodPointer[] _methods() {
                    return Wire.methods(new org.omg.CORBA.portable.MethodPointer[] {new org.omg.CORBA.portable.MethodPointer("remove_javax_ejb_Handle", 0, 0),
                        new org.omg.CORBA.portable.MethodPointer("remove_java_lang_Object", 0, 1), new org.omg.CORBA.portable.MethodPointer("getEJBMetaData_", 0, 2)}, ops);
                }
                public boolean _execute(org.omg.CORBA.portable.MethodPointer m, org.omg.CORBA.portable.InputStream in,
                        org.omg.CORBA.portable.OutputStream out) {
                    com.valrovio.vbroker.orb.GiopInputStream i = (com.valrovio.vbroker.orb.GiopInputStream) in;
                    try {
                        if (m.interface_id == 1) call(m.method_id, in, out);
                        else if (m.method_id == 0) remove((javax.ejb.Handle) i.read_estruct("javax.ejb.Handle"));
                        else if (m.method_id == 1) remove(i.read_estruct("java.lang.Object"));
                        else ((com.valrovio.vbroker.orb.GiopOutputStream) out).write_estruct(getEJBMetaData());
                        return false;
                    } catch (Exception e) { return Wire.write(out, e); }
                }
                abstract void call(int op, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.OutputStream out) throws Exception;
                public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException { return d.getEJBMetaData(); }
                public void remove(javax.ejb.Handle h) throws java.rmi.RemoteException, javax.ejb.RemoveException { d.remove(h); }
                public void remove(Object k) throws java.rmi.RemoteException, javax.ejb.RemoveException { d.remove(k); } }"""),
        Map.entry("Wire", """
            public class Wire {
                static <T> T narrow(org.omg.CORBA.Object o, Class<T> type, String id, Class<? extends org.omg.CORBA.portable.ObjectImpl> stub) {
                    if (o == null || type.isInstance(o)) return type.cast(o);
                    if (!o._is_a(id)) throw new org.omg.CORBA.BAD_PARAM("not a " + id);
                    try {
                        org.omg.CORBA.portable.ObjectImpl s = stub.getDeclaredConstructor().newInstance();
                        s._set_delegate(((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
                        return type.cast(s);
                    } catch (ReflectiveOperationException e) { throw new org.omg.CORBA.BAD_PARAM(e.toString()); }
                }
                static org.omg.CORBA.portable.MethodPointer[] methods(org.omg.CORBA.portable.MethodPointer[] base, String... ops) {
                    org.omg.CORBA.portable.MethodPointer[] m = java.util.Arrays.copyOf(base, base.length + ops.length);
                    for (int i = 0; i < ops.length; i++) m[base.length + i] = new org.omg.CORBA.portable.MethodPointer(ops[i], 1, i);
                    return m;
                }
                /** A bean's exception goes back serialized in the tree's EjbRemoteException, made as _EJBObjectImplBase makes it. */
                static boolean write(org.omg.CORBA.portable.OutputStream out, Exception e) {
                    if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
                    oracle.aurora.ejb.EjbExceptions.EjbRemoteExceptionHelper.write(out, javax.ejb._EJBObjectImplBase._remoteException(e));
                    return true;
                }
                /** Sends the request; a user-exception reply is thrown as the exception it carries, as the tree's _st_ stubs rebuild it. */
                @SuppressWarnings("unchecked")
                static <E extends Exception> org.omg.CORBA.portable.InputStream call(org.omg.CORBA.portable.ObjectImpl stub,
                        org.omg.CORBA.portable.OutputStream out) throws E {
                    org.omg.CORBA.StringHolder x = new org.omg.CORBA.StringHolder();
                    org.omg.CORBA.portable.InputStream in = ((com.inprise.vbroker.CORBA.portable.ObjectImpl) stub)._invoke(out, x);
                    if (x.value == null) return in;
                    if (!x.value.equals(oracle.aurora.ejb.EjbExceptions.EjbRemoteExceptionHelper.id()))
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + x.value);
                    oracle.aurora.ejb.EjbExceptions.EjbRemoteException e = oracle.aurora.ejb.EjbExceptions.EjbRemoteExceptionHelper.read(in);
                    if (e.notSerializable) throw new oracle.aurora.ejb.CommunicationMarshallingException(e);
                    Object t;
                    try { t = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(e.eBytes)).readObject(); }
                    catch (Exception c) { throw new org.omg.CORBA.MARSHAL(c.toString()); }
                    if (t instanceof RuntimeException) throw new oracle.aurora.ejb.RemoteRuntimeException(e);
                    throw (E) t;
                } }"""));

    /**
     * Shared by every test and stopped once in stop; its iiop and sql fields give the ports that
     * url and sql connect to.
     */
    static HostProcess host;
    /**
     * The first user's JNDI context, logged in without SSL and used for every lookup; calls
     * through it run as that user, which the errors test depends on.
     */
    static Context ic;
    /**
     * The sess_iiop root at the host's iiop port, to which the paths /etc/deployejb, /:default and
     * /test/<name> are appended.
     */
    static String url;
    /**
     * The deployment service; the tests call its generate and translateUsers directly.
     */
    static DeployEJB deployejb;

    /** The host, the user's classes loaded with loadjava, the entity's table, and the user's JNDI context. */
    @BeforeClass
    public static void load() throws Exception {
        // The two -user options give two accounts; the second is the only caller the descriptor in
        // errors admits.
        host = new HostProcess("-user", "scott/tiger", "-user", "blake/paper", "-presentation", "oracle.aurora.server.SGiopServer");
        Map<String, String> sources = new LinkedHashMap<String, String>();
        // Keys become "hello/Name" and every text gets the package clause, so each class is
        // hello.Name, the form the descriptors, the repository ids and Class.forName below use.
        BEAN.forEach((name, text) -> sources.put("hello/" + name, "package hello; " + text));
        // The Class.forName identity checks against the bean metadata rely on these same classes
        // being on the test's own class path.
        host.load(new File("target/test-classes"), sources);    // the client needs the user-side classes too
        // The column order id, balance matches AccountBean's positional insert with two
        // placeholders.
        sql("create table account (id varchar(20) primary key, balance int)");
        // ID and NAME are the columns the mapping in containerManagedEntity gives for the fields
        // id and name.
        sql("create table customer (id int primary key, name varchar(20))");

        ic = HostProcess.scott(ServiceCtx.NON_SSL_LOGIN);
        url = "sess_iiop://localhost:" + host.iiop + ":ORCL";
        deployejb = (DeployEJB)ic.lookup(url + "/etc/deployejb");
        // The default session context; its naming context is the root under which test is created
        // here and homes are published in deploy.
        SessionCtx session = (SessionCtx)ic.lookup(url + "/:default");
        // Made once here, since serialize names each home test/<name> and deploy binds it under
        // this context.
        session.namingContext.bind_new_context(new NameComponent[] {new NameComponent("test", "")});
    }

    @AfterClass
    public static void stop() {
        // Stopped once after all tests, which share the host and its tables.
        host.stop();
    }

    /**
     * Runs one statement on a new thin JDBC connection as the first user and returns the first
     * column of the first row as a String, or null for DDL, updates and empty results. Each call
     * has its own connection, so it sees what the beans' transactions committed, not their work in
     * progress.
     */
    static String sql(String query) throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:scott/tiger@localhost:" + host.sql + ":ORCL")) {
            Statement s = c.createStatement();
            if (!s.execute(query))
                return null;
            ResultSet rs = s.getResultSet();
            // getString turns numbers into text, which is why balances and counts are compared
            // with strings such as "15" and "1".
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * Fills the fields every deployment here shares: the home name test/<name>, the three classes
     * in package hello, one access entry and one control descriptor, then Java-serializes the
     * whole descriptor, subclass fields and mapping parameters included, for generate.
     */
    static byte[] serialize(DeploymentDescriptor dd, String name, String home, String remote, String bean, String user) throws Exception {
        dd.setBeanHomeName(new CompositeName("test/" + name));
        dd.setHomeInterfaceClassName("hello." + home);
        dd.setRemoteInterfaceClassName("hello." + remote);
        dd.setEnterpriseBeanClassName("hello." + bean);
        // The entry has no method and lists the single identity user; PUBLIC is passed where any
        // caller may use the bean, and the errors test passes the second user to shut the first
        // out.
        dd.setAccessControlEntries(new AccessControlEntry[] {new AccessControlEntry(null, new Identity[] {new Identity(user)})});
        ControlDescriptor cd = new ControlDescriptor();
        // CLIENT_IDENTITY runs the bean as the calling client.
        cd.setRunAsMode(ControlDescriptor.CLIENT_IDENTITY);
        cd.setTransactionAttribute(ControlDescriptor.TX_REQUIRED);    // an entity's state is kept per transaction
        dd.setControlDescriptors(new ControlDescriptor[] {cd});
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(dd);
        return bytes.toByteArray();
    }

    /** Deploys the bean, checks what was generated, and publishes its home where the descriptor names it, as the deployment tool does. */
    static javax.ejb.EJBHome deploy(DeploymentDescriptor dd, String name, String user, String home, String remote, String bean,
            String... generated) throws Exception {
        // Out parameter that generate fills with the names of the generated home class and the
        // home's helper.
        ArgsHolder names = new ArgsHolder();
        deployejb.generate(names, serialize(dd, name, home, remote, bean, user));
        // Generated classes go to a package per home name ending in test_<name>, e.g.
        // test_Customer, which is also where containerManagedEntity names its persistence manager.
        String pkg = "oracle.aurora.ejb.gen.test_" + name;
        // For HelloHome the two names are pkg + ".EjbHome_HelloHome" and "hello.HelloHomeHelper";
        // generate must return exactly these two, and create_object below takes them.
        assertArrayEquals(new String[] {pkg + ".EjbHome_" + home, "hello." + home + "Helper"}, names.value);
        // Each expected class is looked up by its slash name, e.g. .../test_Hello/EjbObject_Hello,
        // and must have status VALID, with the class name as the failure message; with no names,
        // as in errors, nothing is checked.
        for (String cls : generated)
            assertEquals(cls, "VALID", sql("select status from user_objects where object_type = 'JAVA CLASS' and object_name = '"
                + pkg.replace('.', '/') + "/" + cls + "'"));
        SessionCtx session = (SessionCtx)ic.lookup(url + "/:default");
        // The path is the same test/<name> that serialize put in the descriptor, and the two names
        // come straight from generate.
        session.namingContext.create_object(new NameComponent[] {new NameComponent("test", ""), new NameComponent(name, "")},
            names.value[0], names.value[1]);
        // The lookup goes through JNDI like any client's, so the returned home exercises the
        // binding just made.
        return (javax.ejb.EJBHome)ic.lookup(url + "/test/" + name);
    }

    /** Calls the user's method by name, as a client compiled against the user's interfaces does. */
    static Object call(Object target, String method, Object... args) throws Exception {
        // The hello classes exist only as source text compiled at run time, so the test cannot
        // name their methods. The first public method with the right name and argument count is
        // taken, without matching parameter types, and boxed arguments such as 10 are unboxed for
        // an int parameter, so call(home, "create", x, 10) reaches create(String, int).
        for (java.lang.reflect.Method m : target.getClass().getMethods())
            if (m.getName().equals(method) && m.getParameterCount() == args.length)
                try {
                    return m.invoke(target, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    // The target's own exception is rethrown unwrapped, so tests can catch
                    // FinderException, RemoteException or CORBA system exceptions directly.
                    throw (Exception)e.getCause();
                }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void sessionBean() throws Exception {
        // PUBLIC lets the context's user call; the trailing names are the classes generate must
        // leave VALID.
        javax.ejb.EJBHome home = deploy(new SessionDescriptor(), "Hello", "PUBLIC", "HelloHome", "Hello", "HelloBean", "EjbHome_HelloHome", "EjbObject_Hello");
        // A client creates a bean through the published home, calls it and removes it.
        javax.ejb.EJBObject hello = (javax.ejb.EJBObject)call(home, "create");
        // The request travels as "hello_java_lang_String", which _tie_Hello dispatches as
        // interface 1, method 0; the bean's counter is 0, so no suffix is added and the counter
        // becomes 1.
        assertEquals("hello world", call(hello, "hello", "world"));
        // HomeTie answers getEJBMetaData as interface 0, method 2, writing the metadata with
        // write_estruct.
        javax.ejb.EJBMetaData md = home.getEJBMetaData();    // the metadata, and a handle reaching the same bean
        // The metadata's classes must be the very classes loaded for the test, not just classes of
        // the same name.
        assertTrue(md.isSession() && md.getHomeInterfaceClass() == Class.forName("hello.HelloHome")
            && md.getRemoteInterfaceClass() == Class.forName("hello.Hello"));
        javax.ejb.EJBObject again = hello.getHandle().getEJBObject();
        // The handle reaches the same bean instance: its counter is 1, so 1 > 0 holds, the counter
        // becomes 2 and " #2" is appended.
        assertEquals("hello world #2", call(again, "hello", "world"));
        hello.remove();
        try {
            // After remove the reference is stale, and the call fails with OBJECT_NOT_EXIST
            // instead of reaching a new bean.
            call(hello, "hello", "again");
            fail();
        } catch (org.omg.CORBA.OBJECT_NOT_EXIST e) {
        }
    }

    @Test
    public void beanManagedEntity() throws Exception {
        OracleEntityDescriptor dd = new OracleEntityDescriptor();
        dd.setPrimaryKeyClassName("hello.AccountPK");
        // Bean persistence leaves all SQL to AccountBean, and generate must also produce
        // Bmp_Account.
        dd.setPersistenceType("Bean");
        javax.ejb.EJBHome home = deploy(dd, "Account", "PUBLIC", "AccountHome", "Account", "AccountBean", "Bmp_Account", "EjbHome_AccountHome", "EjbObject_Account");
        // _st_AccountHome sends the id as a string and the balance as a long; ejbCreate inserts
        // the row, and the balance 10 is committed by the time create returns.
        javax.ejb.EJBObject ann = (javax.ejb.EJBObject)call(home, "create", "ann", 10);
        call(home, "create", "bob", 50);
        assertEquals("10", sql("select balance from account where id = 'ann'"));
        // deposit adds 5 to 10, and ejbStore writes 15 within the call's transaction.
        call(ann, "deposit", 5);
        assertEquals("15", sql("select balance from account where id = 'ann'"));
        // The key is built reflectively from the loaded AccountPK class and sent serialized; on
        // the server, "findByPrimaryKey_hello_AccountPK" is the second name given to HomeTie,
        // method 1 of interface 1, so _tie_AccountHome.call reads the key with read_estruct.
        javax.ejb.EJBObject found = (javax.ejb.EJBObject)call(home, "findByPrimaryKey", Class.forName("hello.AccountPK").getConstructor(String.class).newInstance("bob"));
        assertEquals(50, call(found, "balance"));
        javax.ejb.EJBMetaData md = home.getEJBMetaData();    // an entity's metadata, and a handle reaching the same bean
        assertTrue(!md.isSession() && md.getPrimaryKeyClass() == Class.forName("hello.AccountPK"));
        assertEquals(50, call(found.getHandle().getEJBObject(), "balance"));
        List<Object> rich = new ArrayList<Object>();
        // findRich(12) selects balances of at least 12 ordered by id, and both 15 and 50 qualify,
        // the first-created account first; each element is cast to EJBObject, so the home returns
        // references, not the bean's keys.
        for (Enumeration e = (Enumeration)call(home, "findRich", 12); e.hasMoreElements(); )
            rich.add(call(e.nextElement(), "balance"));
        assertEquals(List.of(15, 50), rich);
        // Only the balance 50 passes findRich(20), so the first element is the second account.
        Object richest = ((javax.ejb.EJBObject)((Enumeration)call(home, "findRich", 20)).nextElement()).getHandle();    // a found bean's handle holds its key
        // The handle is the server's entity handle, and the key it holds is an AccountPK whose id
        // field names the row found.
        assertEquals("bob", Class.forName("hello.AccountPK").getField("id").get(((oracle.aurora.ejb.AuroraEntityHandle) richest).getPrimaryKey()));
        try {    // a call that fails after its update leaves the row as it was
            // 15 - 100 = -85: ejbStore writes -85, then deposit throws "overdrawn", which
            // Wire.write sends back serialized and Wire.call rethrows as a RemoteException; the
            // call's transaction, required by serialize, rolls the write back.
            call(ann, "deposit", -100);
            fail();
        } catch (java.rmi.RemoteException e) {
            assertEquals("15", sql("select balance from account where id = 'ann'"));
        }
        // ejbRemove deletes the second account's row, leaving one of the two.
        found.remove();
        assertEquals("1", sql("select count(*) from account"));
        try {
            // The finder's FinderException comes back in the serialized reply, and Wire.call
            // rethrows it as itself, message included, since it is not a RuntimeException.
            call(home, "findByPrimaryKey", Class.forName("hello.AccountPK").getConstructor(String.class).newInstance("bob"));
            fail();
        } catch (javax.ejb.FinderException e) {
            assertEquals("no account bob", e.getMessage());
        }
    }

    @Test
    public void containerManagedEntity() throws Exception {
        OracleEntityDescriptor dd = new OracleEntityDescriptor();
        dd.setPrimaryKeyClassName("hello.CustomerPK");
        // Container persistence with a named provider; the manager class must lie in the package
        // that deploy derives for Customer, test_Customer.
        dd.setPersistenceType("Container");
        dd.setPersistenceProviderName("OracleBaby");
        dd.setPersistenceManager("oracle.aurora.ejb.gen.test_Customer.OcmpManager_Customer");
        // Maps the bean field id to column ID and name to NAME in the CUSTOMER table that load
        // creates; the mapping goes to the descriptor as its only parameter.
        OcmpBeanMapping mapping = new OcmpBeanMapping();
        mapping.setSchema("SCOTT");
        mapping.setTable("CUSTOMER");
        mapping.setMappings(new Hashtable(Map.of("id", "ID", "name", "NAME")));
        dd.addParams(new java.util.Vector(List.of(mapping)));
        // Container persistence adds a manager and an SQL engine class to the home and object
        // classes.
        javax.ejb.EJBHome home = deploy(dd, "Customer", "PUBLIC", "CustomerHome", "Customer", "CustomerBean", "OcmpManager_Customer",
            "OcmpSqlEngine_Customer", "EjbHome_CustomerHome", "EjbObject_Customer");
        // CustomerBean.ejbCreate only sets its fields and returns null, so the row with id 7 is
        // written by the container through the mapping.
        javax.ejb.EJBObject ann = (javax.ejb.EJBObject)call(home, "create", 7, "ann");
        assertEquals("ann", sql("select name from customer where id = 7"));
        // CustomerPK has only the default constructor, so the key is made empty and its id set to
        // 7 by reflection.
        Object key = Class.forName("hello.CustomerPK").getConstructor().newInstance();
        key.getClass().getField("id").setInt(key, 7);
        javax.ejb.EJBObject found = (javax.ejb.EJBObject)call(home, "findByPrimaryKey", key);
        assertEquals("ann", call(found, "name"));
        // rename only changes the field; the container stores it, so the new name is in the table
        // once the call's transaction ends.
        call(found, "rename", "anne");
        assertEquals("anne", sql("select name from customer where id = 7"));
        // The reference from create sees the rename made through the found one, as both reach the
        // row with id 7.
        assertEquals("anne", call(ann, "name"));
        try {    // a store refused at commit rolls the call's transaction back
            // The refusal arrives as the CORBA TRANSACTION_ROLLEDBACK system exception, which call
            // rethrows unwrapped, not as a RemoteException.
            call(found, "rename", "nobody");
            fail();
        } catch (org.omg.CORBA.TRANSACTION_ROLLEDBACK e) {
        }
        // The refused rename left the committed name unchanged.
        assertEquals("anne", sql("select name from customer where id = 7"));
        ann.remove();
        // Removing through the create reference deletes the only customer row.
        assertEquals("0", sql("select count(*) from customer"));
    }

    @Test
    public void translateUsers() throws Exception {
        schemaIdsHolder ids = new schemaIdsHolder();
        // Translates user names to schema ids in one call, in the order given: PUBLIC is 1, an
        // existing user is greater than 1, and an unknown name is -1.
        deployejb.translateUsers(ids, new String[] {"PUBLIC", "SCOTT", "NOBODY"});
        assertTrue(ids.value[0] == 1 && ids.value[1] > 1 && ids.value[2] == -1);
    }

    @Test
    public void errors() throws Exception {
        // Deployed for the second user only, with no generated classes to check.
        javax.ejb.EJBHome home = deploy(new SessionDescriptor(), "Guarded", "BLAKE", "HelloHome", "Hello", "HelloBean");
        try {    // the access control entry lets BLAKE alone call the bean
            // The context calls as the first user, so a RemoteException rejecting that user is
            // expected, whether create or hello raises it.
            call(call(home, "create"), "hello", "scott");
            fail();
        } catch (java.rmi.RemoteException e) {
            assertEquals("Invalid User: SCOTT", e.getMessage());
        }
        try {
            // The remote interface named here, hello.Missing, was never loaded, so generation must
            // fail and name it.
            deployejb.generate(new ArgsHolder(), serialize(new SessionDescriptor(), "Missing", "HelloHome", "Missing", "HelloBean", "PUBLIC"));
            fail();
        } catch (EJBGenerationError e) {
            // The error's message is also the assertion's message, so a failure shows it.
            assertTrue(e.message, e.message.contains("hello.Missing"));
        }
    }
}
