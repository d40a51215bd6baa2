/*
 * Starts one host with no options for all tests and reaches the initial references of a session
 * over plain IIOP through IRFinder. The first test checks that NameService is the only id listed,
 * that unknown ids give null, that the stringified reference round-trips, and that the IIOP
 * profile inside it carries the host's port and loopback address. The second shows a CORBA user
 * exception and a system exception from the naming root arriving at the client as themselves.
 */
package oracle.aurora.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.orb.GiopInputStream;
import oracle.aurora.AuroraServices.PublishingContext;
import oracle.aurora.AuroraServices.PublishingContextHelper;
import oracle.aurora.jndi.orb_dep.IRFinder;
import oracle.aurora.jndi.orb_dep.Orb;
import oracle.aurora.jndi.sess_iiop.ServiceCtx;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.InitialReferences;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextPackage.InvalidName;

/** A client in this JVM reaches the initial references of a session of a host run as its own process. */
public class GiopServerTest {
    static HostProcess host;
    /**
     * Kept as a short so it compares directly with the port read from the profile body.
     */
    static short iiop;


    @BeforeClass
    public static void start() throws Exception {
        host = new HostProcess();
        iiop = host.iiop;
    }

    @AfterClass
    public static void stop() {
        host.stop();
    }

    static InitialReferences initialReferences() throws Exception {
        Hashtable env = new Hashtable();
        // TRANSPORT_TYPE selects plain IIOP for the finder.
        env.put("TRANSPORT_TYPE", ServiceCtx.IIOP);
        return new IRFinder().initialReferences("localhost", iiop, "ORCL", env);
    }

    @Test
    public void clientReachesTheInitialReferencesOfASession() throws Exception {
        InitialReferences ir = initialReferences();
        assertArrayEquals(new String[] {"NameService"}, ir.list());
        org.omg.CORBA.Object ns = ir.get("NameService");
        assertNull(ir.get("NoSuchService"));

        com.valrovio.vbroker.orb.ORB orb = (com.valrovio.vbroker.orb.ORB)Orb.init((java.util.Properties)null);
        String s = orb.object_to_string(ns);
        // Stringifying, parsing and stringifying again must give the same text.
        assertEquals(s, orb.object_to_string(orb.string_to_object(s)));
        IOR ior = orb.string_to_ior(s);
        assertEquals("IDL:oracle.com/AuroraServices/PublishingContext:1.0", ior.type_id);
        // profile_data is a CDR encapsulation: its first byte is the byte-order flag, read as a
        // boolean and applied to the stream before the profile body is read.
        GiopInputStream in = orb.newGiopInputStream(ior.profiles[0].profile_data);
        in.byteOrder(((org.omg.CORBA.portable.InputStream)in).read_boolean());
        ProfileBody body = ProfileBodyHelper.read(in);
        assertEquals(iiop, body.port);
        assertEquals("127.0.0.1", body.host);
    }

    @Test
    public void servantExceptionsReachTheClientAsThemselves() throws Exception {
        PublishingContext root = PublishingContextHelper.narrow(initialReferences().get("NameService"));
        // The root naming context reports node 1.
        assertEquals(1, root.node());
        try {
            // An empty name is refused with the user exception InvalidName.
            root.resolve(new NameComponent[0]);
            fail();
        } catch (InvalidName e) {
        }
        try {
            // Binding into the root is refused with the system exception NO_PERMISSION, and its
            // minor code must be 18.
            root.bind(new NameComponent[] {new NameComponent("x", "")}, root);
            fail();
        } catch (NO_PERMISSION e) {
            assertEquals(18, e.minor);
        }
    }
}
