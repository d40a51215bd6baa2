/*
 * Starts a host process with the session-IIOP presentation and loads a class whose static method
 * returns the current schema's name as text. It then looks up the execute object through a context
 * built with the credential authentication constant and checks that the call reports SCOTT, the
 * user the context logged in as. The host is stopped in finally, so a failed assertion does not
 * leave the process running.
 */
package oracle.aurora.jndi.sess_iiop;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.util.Map;

import oracle.aurora.AuroraServices.Executioner;
import oracle.aurora.server.HostProcess;
import org.junit.Test;
import org.omg.CORBA.StringHolder;

/** A client of its own that logs in with Credential: each request carries the user's security context. */
public class CredentialTest {
    @Test
    public void credentialLoginRunsAsTheUser() throws Exception {
        HostProcess host = new HostProcess("-user", "scott/tiger", "-presentation", "oracle.aurora.server.SGiopServer");
        try {
            host.load(Files.createTempDirectory("cred").toFile(), Map.of("who/Am",
                "package who; public class Am { public static String i(String[] a) {"
                + " return oracle.aurora.rdbms.Schema.currentSchema().toString(); } }"));
            Executioner executioner = (Executioner)HostProcess.scott(ServiceCtx.NON_SSL_CREDENTIAL)
                .lookup("sess_iiop://localhost:" + host.iiop + ":ORCL/etc/execute");
            assertEquals("SCOTT", executioner.exec(new StringHolder(), "who.Am", "i", new String[0]));
        } finally {
            host.stop();
        }
    }
}
