package oracle.aurora.jndi.sess_iiop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.tools.ToolProvider;

import oracle.aurora.AuroraServices.Executioner;
import oracle.aurora.server.HostProcess;
import oracle.aurora.server.tools.loadjava.LoadJavaMain;
import org.junit.Test;
import org.omg.CORBA.StringHolder;

/** A client of its own that logs in with Credential: each request carries the user's security context. */
public class CredentialTest {
    @Test
    public void credentialLoginRunsAsTheUser() throws Exception {
        HostProcess host = new HostProcess("-user", "scott/tiger", "-presentation", "oracle.aurora.server.SGiopServer");
        try {
            File dir = Files.createTempDirectory("cred").toFile(), src = new File(dir, "who/Am.java");
            src.getParentFile().mkdirs();
            Files.writeString(src.toPath(), "package who; public class Am { public static String i(String[] a) {"
                + " return oracle.aurora.rdbms.Schema.currentSchema().toString(); } }");
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(),
                "-cp", System.getProperty("java.class.path"), src.getPath()));
            LoadJavaMain loadjava = new LoadJavaMain();
            loadjava.run(new String[] {"-thin", "-user", "scott/tiger@localhost:" + host.sql + ":ORCL", "-r",
                new File(dir, "who/Am.class").getPath()});
            assertTrue(loadjava.success());
            Hashtable env = new Hashtable();
            env.put(Context.URL_PKG_PREFIXES, "oracle.aurora.jndi");
            env.put(Context.SECURITY_PRINCIPAL, "scott");
            env.put(Context.SECURITY_CREDENTIALS, "tiger");
            env.put(Context.SECURITY_AUTHENTICATION, ServiceCtx.NON_SSL_CREDENTIAL);
            Executioner executioner = (Executioner)new InitialContext(env)
                .lookup("sess_iiop://localhost:" + host.iiop + ":ORCL/etc/execute");
            assertEquals("SCOTT", executioner.exec(new StringHolder(), "who.Am", "i", new String[0]));
        } finally {
            host.stop();
        }
    }
}
