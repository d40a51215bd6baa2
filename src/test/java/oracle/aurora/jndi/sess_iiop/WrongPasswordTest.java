/*
 * Builds an InitialContext by hand with the right user but a wrong password, instead of going
 * through the shared helper. It expects the lookup of /etc to be refused with either the JNDI
 * NoPermissionException or the CORBA NO_PERMISSION system exception.
 */
package oracle.aurora.jndi.sess_iiop;

import static org.junit.Assert.fail;

import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NoPermissionException;

import oracle.aurora.server.HostProcess;
import org.junit.Test;
import org.omg.CORBA.NO_PERMISSION;

/** A client of its own: the JNDI provider shares one logged-in service context per client program. */
public class WrongPasswordTest {
    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        HostProcess host = new HostProcess("-user", "scott/tiger", "-presentation", "oracle.aurora.server.SGiopServer");
        try {
            Hashtable env = new Hashtable();
            env.put(Context.URL_PKG_PREFIXES, "oracle.aurora.jndi");
            env.put(Context.SECURITY_PRINCIPAL, "scott");
            env.put(Context.SECURITY_CREDENTIALS, "wrong");
            env.put(Context.SECURITY_AUTHENTICATION, ServiceCtx.NON_SSL_LOGIN);
            // This lookup is the first remote call, so the refused login surfaces here; either
            // exception type lets the test pass.
            new InitialContext(env).lookup("sess_iiop://localhost:" + host.iiop + ":ORCL/etc");
            fail();
        } catch (NoPermissionException | NO_PERMISSION e) {
        } finally {
            host.stop();
        }
    }
}
