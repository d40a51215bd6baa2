/*
 * Starts a host with the default presentation, loads hello.Refs, authenticates with Credential,
 * then fetches the NameService root over IIOP and keeps it for all tests. namingOperations builds
 * and removes contexts and checks the binding table through a separate JDBC session.
 * publishAndActivateAStoredClass publishes hello.Refs and reads its attributes back, and the last
 * test tries to bind under etc and expects NO_PERMISSION. The name helper turns plain strings into
 * name components with empty kinds.
 */
package oracle.aurora.server.publishing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Map;

import oracle.aurora.AuroraServices.Credential;
import oracle.aurora.AuroraServices.PublishedObject;
import oracle.aurora.AuroraServices.PublishedObjectHelper;
import oracle.aurora.AuroraServices.PublishingContext;
import oracle.aurora.AuroraServices.PublishingContextHelper;
import oracle.aurora.AuroraServices.objAttribsHolder;
import oracle.aurora.jndi.orb_dep.IRFinder;
import oracle.aurora.jndi.sess_iiop.ServiceCtx;
import oracle.aurora.server.HostProcess;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.InitialReferencesHelper;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.StringHolder;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/** Naming, publishing and activation on a session's root context, as scott, from a client of a host process. */
public class PublishingTest {
    static HostProcess host;
    static PublishingContext root;

    @BeforeClass
    public static void start() throws Exception {
        host = new HostProcess("-user", "scott/tiger");
        host.load(Files.createTempDirectory("publish").toFile(), Map.of("hello/Refs",
            "package hello; public class Refs extends org.omg.CORBA._InitialReferencesImplBase {"
            + " public String[] list() { return new String[] {\"hello\"}; }"
            + " public org.omg.CORBA.Object get(String id) { return null; } }"));
        // Authentication comes before the root is fetched and before any call on it.
        Credential.authenticate("scott", "tiger", null);
        Hashtable env = new Hashtable();
        env.put("TRANSPORT_TYPE", ServiceCtx.IIOP);
        root = PublishingContextHelper.narrow(
            new IRFinder().initialReferences("localhost", host.iiop, "ORCL", env).get("NameService"));
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    /**
     * Builds a compound name, one component per id with an empty kind; name("a", "b") is the path
     * a/b.
     */
    static NameComponent[] name(String... ids) {
        NameComponent[] n = new NameComponent[ids.length];
        for (int i = 0; i < ids.length; i++)
            n[i] = new NameComponent(ids[i], "");
        return n;
    }

    @Test
    public void namingOperations() throws Exception {
        NamingContext a = root.bind_new_context(name("a"));
        root.bind_new_context(name("a", "b"));
        // b reached from the root as a/b and from a as b must be the same node.
        assertEquals(PublishingContextHelper.narrow(root.resolve(name("a", "b"))).node(),
            PublishingContextHelper.narrow(a.resolve(name("b"))).node());
        BindingListHolder list = new BindingListHolder();
        // Asks for at most 10 bindings in the list, and a must be among them.
        root.list(10, list, new BindingIteratorHolder());
        assertTrue(java.util.Arrays.stream(list.value).anyMatch(b -> b.binding_name[0].id.equals("a")));
        try {
            // A second context under the same name raises AlreadyBound.
            root.bind_new_context(name("a"));
            fail();
        } catch (AlreadyBound e) {
        }
        // bind_context makes c a second name for b; unbinding c removes only that name, and
        // unbinding it again raises NotFound.
        a.bind_context(name("c"), PublishingContextHelper.narrow(a.resolve(name("b"))));
        root.resolve(name("a", "c"));
        a.unbind(name("c"));
        try {
            root.resolve(name("a", "c"));
            fail();
        } catch (NotFound e) {
        }
        try {
            a.unbind(name("c"));
            fail();
        } catch (NotFound e) {
        }
        // Over a separate thin connection, the binding table must hold exactly one row whose id is
        // b.
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:scott/tiger@localhost:" + host.sql + ":ORCL");
             ResultSet rs = c.createStatement().executeQuery("select count(*) from aurora$sns$bindings$ where id = 'b'")) {
            rs.next();
            assertEquals(1, rs.getInt(1));                  // another session sees the binding
        }
    }

    @Test
    public void publishAndActivateAStoredClass() throws Exception {
        // create_object publishes hello.Refs under refs with its helper; the attributes read back
        // name the class, owner, schema and helper.
        PublishedObject published = root.create_object(name("refs"), "hello.Refs", "org.omg.CORBA.InitialReferencesHelper");
        objAttribsHolder attributes = new objAttribsHolder();
        PublishedObjectHelper.narrow(root.resolve(name("refs"))).get_attributes(attributes);
        assertEquals("hello.Refs SCOTT SCOTT org.omg.CORBA.InitialReferencesHelper", attributes.value.class_name + " "
            + attributes.value.owner + " " + attributes.value.schema + " " + attributes.value.helper);
        StringHolder helper = new StringHolder();
        // activate returns the live object and fills helper with the helper's name, which matches
        // the helper used to narrow it.
        assertArrayEquals(new String[] {"hello"}, InitialReferencesHelper.narrow(published.activate(helper)).list());
        assertEquals("org.omg.CORBA.InitialReferencesHelper", helper.value);
    }

    @Test
    public void noBindingWithoutWritePermission() throws Exception {
        try {
            // etc resolves from the root, but creating a context inside it is refused with
            // NO_PERMISSION.
            PublishingContextHelper.narrow(root.resolve(name("etc"))).bind_new_context(name("mine"));
            fail();
        } catch (NO_PERMISSION e) {
        }
    }
}
