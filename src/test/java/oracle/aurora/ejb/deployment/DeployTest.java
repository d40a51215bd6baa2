package oracle.aurora.ejb.deployment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.ejb.deployment.AccessControlEntry;
import javax.ejb.deployment.ControlDescriptor;
import javax.ejb.deployment.Identity;
import javax.ejb.deployment.SessionDescriptor;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.tools.ToolProvider;

import oracle.aurora.AuroraServices.ArgsHolder;
import oracle.aurora.AuroraServices.DeployEJB;
import oracle.aurora.AuroraServices.EJBGenerationError;
import oracle.aurora.AuroraServices.schemaIdsHolder;
import oracle.aurora.jndi.sess_iiop.ServiceCtx;
import oracle.aurora.jndi.sess_iiop.SessionCtx;
import oracle.aurora.server.HostProcess;
import oracle.aurora.server.tools.loadjava.LoadJavaMain;
import org.junit.Test;
import org.omg.CosNaming.NameComponent;

/** A user loads a session bean with loadjava, sends its descriptor to /etc/deployejb and publishes the home; a client creates, calls and removes the bean. */
public class DeployTest {
    // The bean, its interfaces, and the client-tool artifacts a bean's user loads with it.
    static final Map<String, String> BEAN = Map.ofEntries(
        Map.entry("Hello", "public interface Hello extends Greeter {}"),
        Map.entry("Greeter", "public interface Greeter extends Base {}"),
        Map.entry("Base", "public interface Base extends javax.ejb.EJBObject { String hello(String who) throws java.rmi.RemoteException; }"),
        Map.entry("HelloHome", "public interface HelloHome extends javax.ejb.EJBHome { Hello create() throws javax.ejb.CreateException, java.rmi.RemoteException; }"),
        Map.entry("HelloBean", "public class HelloBean implements javax.ejb.SessionBean { int calls; public void ejbCreate() {}"
            + " public String hello(String who) { return \"hello \" + who + (calls++ > 0 ? \" #\" + calls : \"\"); } public void ejbRemove() {}"
            + " public void setSessionContext(javax.ejb.SessionContext c) {} }"),
        Map.entry("HelloOperations", "public interface HelloOperations extends Hello {}"),
        Map.entry("HelloHomeOperations", "public interface HelloHomeOperations extends HelloHome {}"),
        Map.entry("_tie_Hello", """
            public class _tie_Hello extends javax.ejb._EJBObjectImplBase implements Hello { HelloOperations d;
                public _tie_Hello(HelloOperations d) { this.d = d; }
                public String[] _ids() { return new String[] {HelloHelper.id(), javax.ejb.EJBObjectHelper.id()}; }
                public org.omg.CORBA.portable.MethodPointer[] _methods() {
                    org.omg.CORBA.portable.MethodPointer[] m = java.util.Arrays.copyOf(super._methods(), 6);
                    m[5] = new org.omg.CORBA.portable.MethodPointer("hello_java_lang_String", 1, 0);
                    return m;
                }
                public boolean _execute(org.omg.CORBA.portable.MethodPointer m, org.omg.CORBA.portable.InputStream in,
                        org.omg.CORBA.portable.OutputStream out) {
                    if (m.interface_id != 1) return super._execute(m, in, out);
                    try { out.write_string(hello(in.read_string())); return false; }
                    catch (java.rmi.RemoteException | RuntimeException e) { return HelloHelper.write(out, e); }
                }
                public String hello(String w) throws java.rmi.RemoteException { return d.hello(w); }
                public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException { return d.getEJBHome(); }
                public javax.ejb.Handle getHandle() throws java.rmi.RemoteException { return d.getHandle(); }
                public Object getPrimaryKey() throws java.rmi.RemoteException { return d.getPrimaryKey(); }
                public boolean isIdentical(javax.ejb.EJBObject o) throws java.rmi.RemoteException { return d.isIdentical(o); }
                public void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException { d.remove(); } }"""),
        Map.entry("_tie_HelloHome", """
            public class _tie_HelloHome extends com.inprise.vbroker.CORBA.portable.Skeleton implements HelloHome { HelloHomeOperations d;
                public _tie_HelloHome(HelloHomeOperations d) { this.d = d; }
                public String[] _ids() { return new String[] {HelloHomeHelper.id(), javax.ejb.EJBHomeHelper.id()}; }
                public org.omg.CORBA.portable.MethodPointer[] _methods() {
                    return new org.omg.CORBA.portable.MethodPointer[] {new org.omg.CORBA.portable.MethodPointer("create_", 0, 0),
                        new org.omg.CORBA.portable.MethodPointer("remove_javax_ejb_Handle", 0, 1),
                        new org.omg.CORBA.portable.MethodPointer("remove_java_lang_Object", 0, 2),
                        new org.omg.CORBA.portable.MethodPointer("getEJBMetaData_", 0, 3)};
                }
                public boolean _execute(org.omg.CORBA.portable.MethodPointer m, org.omg.CORBA.portable.InputStream in,
                        org.omg.CORBA.portable.OutputStream out) {
                    try {
                        switch (m.method_id) {
                        case 0: HelloHelper.write(out, create()); return false;
                        case 1: remove((javax.ejb.Handle) ((com.valrovio.vbroker.orb.GiopInputStream) in).read_estruct("javax.ejb.Handle")); return false;
                        case 2: remove(((com.valrovio.vbroker.orb.GiopInputStream) in).read_estruct("java.lang.Object")); return false;
                        case 3: ((com.valrovio.vbroker.orb.GiopOutputStream) out).write_estruct(getEJBMetaData()); return false;
                        default: throw new org.omg.CORBA.MARSHAL();
                        }
                    } catch (java.rmi.RemoteException | javax.ejb.CreateException | javax.ejb.RemoveException | RuntimeException e) {
                        return HelloHelper.write(out, e);
                    }
                }
                public Hello create() throws javax.ejb.CreateException, java.rmi.RemoteException { return d.create(); }
                public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException { return d.getEJBMetaData(); }
                public void remove(javax.ejb.Handle h) throws java.rmi.RemoteException, javax.ejb.RemoveException { d.remove(h); }
                public void remove(Object k) throws java.rmi.RemoteException, javax.ejb.RemoveException { d.remove(k); } }"""),
        Map.entry("_st_Hello", """
            public class _st_Hello extends javax.ejb._st_EJBObject implements Hello {
                public String[] _ids() { return new String[] {HelloHelper.id(), javax.ejb.EJBObjectHelper.id()}; }
                public String hello(String w) throws java.rmi.RemoteException {
                    org.omg.CORBA.portable.OutputStream out = _request("hello_java_lang_String", true);
                    out.write_string(w);
                    org.omg.CORBA.StringHolder x = new org.omg.CORBA.StringHolder();
                    org.omg.CORBA.portable.InputStream in = _invoke(out, x);
                    if (x.value != null) throw (java.rmi.RemoteException) HelloHelper.read(in, x.value);
                    return in.read_string();
                } }"""),
        Map.entry("_st_HelloHome", """
            public class _st_HelloHome extends javax.ejb._st_EJBHome implements HelloHome {
                public String[] _ids() { return new String[] {HelloHomeHelper.id(), javax.ejb.EJBHomeHelper.id()}; }
                public Hello create() throws javax.ejb.CreateException, java.rmi.RemoteException {
                    org.omg.CORBA.StringHolder x = new org.omg.CORBA.StringHolder();
                    org.omg.CORBA.portable.InputStream in = _invoke(_request("create_", true), x);
                    if (x.value == null) return HelloHelper.read(in);
                    Exception e = HelloHelper.read(in, x.value);
                    if (e instanceof javax.ejb.CreateException) throw (javax.ejb.CreateException) e;
                    throw (java.rmi.RemoteException) e;
                } }"""),
        Map.entry("HelloHelper", """
            public class HelloHelper {
                public static String id() { return "IDL:hello/Hello:1.0"; }
                public static Hello narrow(org.omg.CORBA.Object o) {
                    if (o == null || o instanceof Hello) return (Hello) o;
                    if (!o._is_a(id())) throw new org.omg.CORBA.BAD_PARAM("not a Hello");
                    return read(o);
                }
                public static Hello read(org.omg.CORBA.portable.InputStream in) { org.omg.CORBA.Object o = in.read_Object();
                    return o == null || o instanceof Hello ? (Hello) o : read(o); }
                static Hello read(org.omg.CORBA.Object o) {
                    _st_Hello s = new _st_Hello();
                    s._set_delegate(((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
                    return s;
                }
                public static void write(org.omg.CORBA.portable.OutputStream out, Hello h) { out.write_Object((org.omg.CORBA.Object) h); }
                /** A bean's exception goes back serialized in the tree's EjbRemoteException, as _EJBObjectImplBase sends it. */
                static boolean write(org.omg.CORBA.portable.OutputStream out, Exception e) {
                    if (e instanceof org.omg.CORBA.SystemException) throw (org.omg.CORBA.SystemException) e;
                    java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
                    try (java.io.ObjectOutputStream o = new java.io.ObjectOutputStream(b)) { o.writeObject(e); }
                    catch (java.io.IOException x) { throw new org.omg.CORBA.MARSHAL(x.toString()); }
                    oracle.aurora.ejb.EjbExceptions.EjbRemoteExceptionHelper.write(out, new oracle.aurora.ejb.EjbExceptions.EjbRemoteException(
                        b.toByteArray(), false, e.getClass().getName(), String.valueOf(e.getMessage()), ""));
                    return true;
                }
                /** The exception a user-exception reply carries, as the tree's _st_ stubs rebuild it. */
                static Exception read(org.omg.CORBA.portable.InputStream in, String id) {
                    if (!id.equals(oracle.aurora.ejb.EjbExceptions.EjbRemoteExceptionHelper.id()))
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + id);
                    oracle.aurora.ejb.EjbExceptions.EjbRemoteException e = oracle.aurora.ejb.EjbExceptions.EjbRemoteExceptionHelper.read(in);
                    if (e.notSerializable) return new oracle.aurora.ejb.CommunicationMarshallingException(e);
                    try { Object x = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(e.eBytes)).readObject();
                        return x instanceof RuntimeException ? new oracle.aurora.ejb.RemoteRuntimeException(e) : (Exception) x; }
                    catch (Exception x) { throw new org.omg.CORBA.MARSHAL(x.toString()); }
                } }"""),
        Map.entry("HelloHomeHelper", """
            public class HelloHomeHelper {
                public static String id() { return "IDL:hello/HelloHome:1.0"; }
                public static HelloHome narrow(org.omg.CORBA.Object o) {
                    if (o == null || o instanceof HelloHome) return (HelloHome) o;
                    if (!o._is_a(id())) throw new org.omg.CORBA.BAD_PARAM("not a HelloHome");
                    return read(o);
                }
                public static HelloHome read(org.omg.CORBA.portable.InputStream in) { org.omg.CORBA.Object o = in.read_Object();
                    return o == null || o instanceof HelloHome ? (HelloHome) o : read(o); }
                static HelloHome read(org.omg.CORBA.Object o) {
                    _st_HelloHome s = new _st_HelloHome();
                    s._set_delegate(((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
                    return s;
                }
                public static void write(org.omg.CORBA.portable.OutputStream out, HelloHome h) { out.write_Object((org.omg.CORBA.Object) h); } }"""));

    @Test
    public void deployASessionBean() throws Exception {
        HostProcess host = new HostProcess("-user", "scott/tiger", "-presentation", "oracle.aurora.server.SGiopServer");
        try {
            File dir = new File("target/test-classes");    // the client needs the user-side classes too
            List<String> javac = new ArrayList<String>(List.of("-d", dir.getPath(), "-cp", System.getProperty("java.class.path")));
            for (Map.Entry<String, String> e : BEAN.entrySet()) {
                File f = new File(dir, "hello/" + e.getKey() + ".java");
                f.getParentFile().mkdirs();
                Files.writeString(f.toPath(), "package hello; " + e.getValue());
                javac.add(f.getPath());
            }
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])));
            List<String> load = new ArrayList<String>(List.of("-thin", "-user", "scott/tiger@localhost:" + host.sql + ":ORCL", "-r"));
            for (String c : BEAN.keySet())
                load.add(new File(dir, "hello/" + c + ".class").getPath());
            LoadJavaMain loadjava = new LoadJavaMain();
            loadjava.run(load.toArray(new String[0]));
            assertTrue(loadjava.success());

            SessionDescriptor dd = new SessionDescriptor();
            dd.setBeanHomeName(new CompositeName("test/Hello"));
            dd.setHomeInterfaceClassName("hello.HelloHome");
            dd.setRemoteInterfaceClassName("hello.Hello");
            dd.setEnterpriseBeanClassName("hello.HelloBean");
            dd.setAccessControlEntries(new AccessControlEntry[] {new AccessControlEntry(null, new Identity[] {new Identity("PUBLIC")})});
            ControlDescriptor cd = new ControlDescriptor();
            cd.setRunAsMode(ControlDescriptor.CLIENT_IDENTITY);
            dd.setControlDescriptors(new ControlDescriptor[] {cd});
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(dd);

            Hashtable env = new Hashtable();
            env.put(Context.URL_PKG_PREFIXES, "oracle.aurora.jndi");
            env.put(Context.SECURITY_PRINCIPAL, "scott");
            env.put(Context.SECURITY_CREDENTIALS, "tiger");
            env.put(Context.SECURITY_AUTHENTICATION, ServiceCtx.NON_SSL_LOGIN);
            Context ic = new InitialContext(env);
            String url = "sess_iiop://localhost:" + host.iiop + ":ORCL";
            ArgsHolder names = new ArgsHolder();
            DeployEJB deployejb = (DeployEJB)ic.lookup(url + "/etc/deployejb");
            deployejb.generate(names, bytes.toByteArray());
            assertArrayEquals(new String[] {"oracle.aurora.ejb.gen.test_Hello.EjbHome_HelloHome", "hello.HelloHomeHelper"}, names.value);
            try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:scott/tiger@localhost:" + host.sql + ":ORCL")) {
                for (String cls : new String[] {"EjbHome_HelloHome", "EjbObject_Hello"}) {
                    ResultSet rs = c.createStatement().executeQuery("select status from user_objects where object_type = 'JAVA CLASS'"
                        + " and object_name = 'oracle/aurora/ejb/gen/test_Hello/" + cls + "'");
                    assertTrue(cls, rs.next());
                    assertEquals("VALID", rs.getString(1));
                }
            }
            // The deployment tool publishes the home where the descriptor names it.
            SessionCtx session = (SessionCtx)ic.lookup(url + "/:default");
            session.namingContext.bind_new_context(new NameComponent[] {new NameComponent("test", "")});
            session.namingContext.create_object(new NameComponent[] {new NameComponent("test", ""), new NameComponent("Hello", "")},
                names.value[0], names.value[1]);
            // A client creates a bean through the published home, calls it and removes it.
            javax.ejb.EJBHome home = (javax.ejb.EJBHome)ic.lookup(url + "/test/Hello");
            javax.ejb.EJBObject hello = (javax.ejb.EJBObject)home.getClass().getMethod("create").invoke(home);
            assertEquals("hello world", hello.getClass().getMethod("hello", String.class).invoke(hello, "world"));
            javax.ejb.EJBMetaData md = home.getEJBMetaData();    // the metadata, and a handle reaching the same bean
            assertTrue(md.isSession() && md.getHomeInterfaceClass() == Class.forName("hello.HelloHome")
                && md.getRemoteInterfaceClass() == Class.forName("hello.Hello"));
            javax.ejb.EJBObject again = hello.getHandle().getEJBObject();
            assertEquals("hello world #2", again.getClass().getMethod("hello", String.class).invoke(again, "world"));
            hello.remove();
            try {
                hello.getClass().getMethod("hello", String.class).invoke(hello, "again");
                fail();
            } catch (java.lang.reflect.InvocationTargetException e) {
                assertTrue(e.getCause().toString(), e.getCause() instanceof org.omg.CORBA.OBJECT_NOT_EXIST);
            }
            schemaIdsHolder ids = new schemaIdsHolder();
            deployejb.translateUsers(ids, new String[] {"PUBLIC", "SCOTT", "NOBODY"});
            assertTrue(ids.value[0] == 1 && ids.value[1] > 1 && ids.value[2] == -1);
            dd.setRemoteInterfaceClassName("hello.Missing");
            bytes.reset();
            new ObjectOutputStream(bytes).writeObject(dd);
            try {
                deployejb.generate(names, bytes.toByteArray());
                fail();
            } catch (EJBGenerationError e) {
                assertTrue(e.message, e.message.contains("hello.Missing"));
            }
        } finally {
            host.stop();
        }
    }
}
