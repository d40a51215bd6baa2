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

/** A user loads a session bean with loadjava, sends its descriptor to /etc/deployejb and publishes the home. */
public class DeployTest {
    // The bean, its interfaces, and the client-tool artifacts a bean's user loads with it.
    static final Map<String, String> BEAN = Map.ofEntries(
        Map.entry("Hello", "public interface Hello extends Greeter {}"),
        Map.entry("Greeter", "public interface Greeter extends Base {}"),
        Map.entry("Base", "public interface Base extends javax.ejb.EJBObject { String hello(String who) throws java.rmi.RemoteException; }"),
        Map.entry("HelloHome", "public interface HelloHome extends javax.ejb.EJBHome { Hello create() throws javax.ejb.CreateException, java.rmi.RemoteException; }"),
        Map.entry("HelloBean", "public class HelloBean implements javax.ejb.SessionBean { public void ejbCreate() {}"
            + " public String hello(String who) { return \"hello \" + who; } public void ejbRemove() {}"
            + " public void setSessionContext(javax.ejb.SessionContext c) {} }"),
        Map.entry("HelloOperations", "public interface HelloOperations extends Hello {}"),
        Map.entry("HelloHomeOperations", "public interface HelloHomeOperations extends HelloHome {}"),
        Map.entry("_tie_Hello", "public class _tie_Hello extends org.omg.CORBA.portable.ObjectImpl implements Hello { HelloOperations d;"
            + " public _tie_Hello(HelloOperations d) { this.d = d; } public String[] _ids() { return new String[] {HelloHelper.id()}; }"
            + " public String hello(String w) throws java.rmi.RemoteException { return d.hello(w); }"
            + " public javax.ejb.EJBHome getEJBHome() throws java.rmi.RemoteException { return d.getEJBHome(); }"
            + " public javax.ejb.Handle getHandle() throws java.rmi.RemoteException { return d.getHandle(); }"
            + " public Object getPrimaryKey() throws java.rmi.RemoteException { return d.getPrimaryKey(); }"
            + " public boolean isIdentical(javax.ejb.EJBObject o) throws java.rmi.RemoteException { return d.isIdentical(o); }"
            + " public void remove() throws java.rmi.RemoteException, javax.ejb.RemoveException { d.remove(); } }"),
        Map.entry("_tie_HelloHome", "public class _tie_HelloHome extends org.omg.CORBA.portable.ObjectImpl implements HelloHome { HelloHomeOperations d;"
            + " public _tie_HelloHome(HelloHomeOperations d) { this.d = d; } public String[] _ids() { return new String[] {HelloHomeHelper.id()}; }"
            + " public Hello create() throws javax.ejb.CreateException, java.rmi.RemoteException { return d.create(); }"
            + " public javax.ejb.EJBMetaData getEJBMetaData() throws java.rmi.RemoteException { return d.getEJBMetaData(); }"
            + " public void remove(javax.ejb.Handle h) throws java.rmi.RemoteException, javax.ejb.RemoveException { d.remove(h); }"
            + " public void remove(Object k) throws java.rmi.RemoteException, javax.ejb.RemoveException { d.remove(k); } }"),
        Map.entry("HelloHelper", "public class HelloHelper { public static String id() { return \"IDL:hello/Hello:1.0\"; } }"),
        Map.entry("HelloHomeHelper", "public class HelloHomeHelper { public static String id() { return \"IDL:hello/HelloHome:1.0\"; } }"));

    @Test
    public void deployASessionBean() throws Exception {
        HostProcess host = new HostProcess("-user", "scott/tiger", "-presentation", "oracle.aurora.server.SGiopServer");
        try {
            File dir = Files.createTempDirectory("ejb").toFile();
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
