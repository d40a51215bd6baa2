/*
 * Starts a host with two users, each logging in through its own session. session finds the naming
 * root over IIOP, activates etc/login as a login server and authenticates there, then returns the
 * root for later calls. The test publishes mine.Refs as scott and runs it. It then sets the
 * object's attributes with a list naming SCOTT and a user that does not exist, and expects blake's
 * activation to fail with NO_PERMISSION.
 */
package oracle.aurora.server.publishing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Map;

import oracle.aurora.AuroraServices.LoginServerHelper;
import oracle.aurora.AuroraServices.PublishedObjectHelper;
import oracle.aurora.AuroraServices.PublishingContext;
import oracle.aurora.AuroraServices.PublishingContextHelper;
import oracle.aurora.client.Login;
import oracle.aurora.jndi.orb_dep.IRFinder;
import oracle.aurora.server.HostProcess;
import org.junit.Test;
import org.omg.CORBA.InitialReferencesHelper;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.StringHolder;
import org.omg.CosNaming.NameComponent;

/** Two sessions, each logged in as its own user: only the owner may run an object it published. */
public class RightsTest {
    /**
     * Fetches the initial references anew with an empty environment on each call, and returns the
     * root only after authenticate has returned true.
     */
    static PublishingContext session(HostProcess host, String user, String password) throws Exception {
        PublishingContext root = PublishingContextHelper.narrow(
            new IRFinder().initialReferences("localhost", host.iiop, "ORCL", new Hashtable()).get("NameService"));
        NameComponent[] login = {new NameComponent("etc", ""), new NameComponent("login", "")};
        assertTrue(new Login(LoginServerHelper.narrow(PublishedObjectHelper.narrow(root.resolve(login))
            .activate(new StringHolder()))).authenticate(user, password, null));
        return root;
    }

    @Test
    public void aUserWithoutRightsCannotRunAnotherUsersObject() throws Exception {
        HostProcess host = new HostProcess("-user", "scott/tiger", "-user", "blake/paper",
            "-presentation", "oracle.aurora.server.SGiopServer");
        try {
            host.load(Files.createTempDirectory("rights").toFile(), Map.of("mine/Refs",
                "package mine; public class Refs extends org.omg.CORBA._InitialReferencesImplBase {"
                + " public String[] list() { return new String[] {\"mine\"}; }"
                + " public org.omg.CORBA.Object get(String id) { return null; } }"));
            NameComponent[] name = {new NameComponent("mine", "")};
            PublishingContext scott = session(host, "scott", "tiger");
            scott.create_object(name, "mine.Refs", "org.omg.CORBA.InitialReferencesHelper");
            assertArrayEquals(new String[] {"mine"}, InitialReferencesHelper.narrow(
                PublishedObjectHelper.narrow(scott.resolve(name)).activate(new StringHolder())).list());
            // The last array lists SCOTT and a user that does not exist, leaving BLAKE out; the
            // NO_PERMISSION expected below depends on it.
            PublishedObjectHelper.narrow(scott.resolve(name)).set_attributes("", new String[0], new String[0],
                new String[] {"SCOTT", "NOBODY_ZQ"});               // no such user: not PUBLIC
            // A second session, separate from scott's, logged in as the other user.
            PublishingContext blake = session(host, "blake", "paper");
            try {
                PublishedObjectHelper.narrow(blake.resolve(name)).activate(new StringHolder());
                fail();
            } catch (NO_PERMISSION e) {
            }
        } finally {
            host.stop();
        }
    }
}
