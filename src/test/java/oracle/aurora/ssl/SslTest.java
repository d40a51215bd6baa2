/*
 * Makes RSA keys with keytool and a truststore holding scott's certificate. It starts three SSL
 * hosts that differ only in their truststore and certificate-mapping options. Through the client
 * ORB's certificate manager it trusts the host certificate, then logs in with a password and
 * checks the cipher suite and peer certificate, also from the host side through a loaded servant.
 * It then installs scott's certificate and key: the mapping host accepts the login and the host
 * that only trusts the certificate refuses it. The static dir must be set before key and host are
 * called, and every host is stopped in finally.
 */
package oracle.aurora.ssl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NoPermissionException;

import oracle.aurora.AuroraServices.LoginServer;
import oracle.aurora.jndi.sess_iiop.ServiceCtx;
import oracle.aurora.jndi.sess_iiop.SessionCtx;
import oracle.aurora.server.HostProcess;
import org.junit.Test;
import org.omg.CORBA.InitialReferences;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;

/**
 * A JNDI client over SSL, with keys made here: it logs in to one host with SecureCredential, then with a client
 * certificate to a host that maps the certificate to the user, and is refused by one that trusts it but maps it to no one.
 */
public class SslTest {
    static File dir;

    static KeyStore.PrivateKeyEntry key(String alias, String dn) throws Exception {
        File store = new File(dir, alias + ".p12");
        // keytool must exit with 0. Store and key share the password "secret", and the certificate
        // is valid for 2 days.
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", alias,
            "-keyalg", "RSA", "-keysize", "2048", "-dname", dn, "-validity", "2", "-storetype", "PKCS12",
            "-keystore", store.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        // The store is read back with the same password, and the private key with its certificate
        // is returned.
        return (KeyStore.PrivateKeyEntry)keys.getEntry(alias, new KeyStore.PasswordProtection("secret".toCharArray()));
    }

    /** Starts a host with the key made for it and the options given; returns its SSL port. */
    static int host(List<HostProcess> hosts, String... options) throws Exception {
        // Starts at a random port from 20000 to 29999 and steps up until a bind succeeds. The
        // socket is closed at once so the host can take the port.
        int ssl = 20000 + new java.util.Random().nextInt(10000);      // the client takes a short port
        for (; ; ssl++)
            try (ServerSocket s = new ServerSocket(ssl)) {
                break;
            } catch (java.io.IOException e) {
            }
        // Every host gets scott and the key in host.p12, so key("host", ...) must run before host.
        // The given options are appended last.
        List<String> all = new ArrayList<String>(List.of("-user", "scott/tiger", "-presentation", "oracle.aurora.server.SGiopServer",
            "-ssl", "" + ssl, "-keystore", new File(dir, "host.p12").getPath(), "-storepass", "secret"));
        all.addAll(List.of(options));
        hosts.add(new HostProcess(all.toArray(new String[0])));
        return ssl;
    }

    /**
     * The principal is always scott. A credential is only set when password is not null, which the
     * client-certificate logins need.
     */
    static LoginServer login(int ssl, String authentication, String password) throws Exception {
        Hashtable env = new Hashtable();
        env.put(Context.URL_PKG_PREFIXES, "oracle.aurora.jndi");
        env.put(Context.SECURITY_PRINCIPAL, "scott");
        if (password != null)
            env.put(Context.SECURITY_CREDENTIALS, password);
        env.put(Context.SECURITY_AUTHENTICATION, authentication);
        return (LoginServer)new InitialContext(env).lookup("sess_iiop://localhost:" + ssl + ":ORCL/etc/login");
    }

    @Test
    public void secureCredentialThenClientCertificates() throws Exception {
        dir = Files.createTempDirectory("ssl").toFile();
        // CN=localhost matches the host name used in every URL.
        KeyStore.PrivateKeyEntry server = key("host", "CN=localhost"), scott = key("scott", "CN=scott, O=example");
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("scott", scott.getCertificate());
        File truststore = new File(dir, "trusted.p12");
        try (FileOutputStream out = new FileOutputStream(truststore)) {
            trusted.store(out, "secret".toCharArray());
        }
        List<HostProcess> hosts = new ArrayList<HostProcess>();
        try {
            // Only the mapping host maps scott to the subject of scott's certificate. The trusting
            // host trusts that certificate but maps it to no user.
            int plain = host(hosts), mapping = host(hosts, "-truststore", truststore.getPath(), "-global",
                "scott=CN=scott,O=example"),
                trusting = host(hosts, "-truststore", truststore.getPath());
            ORB orb = ServiceCtx.init(null, null, null, true, null);
            AuroraCertificateManager manager = AuroraCertificateManagerHelper.narrow(orb.resolve_initial_references(Init.CERTIFICATE_MANAGER));
            // Once the host certificate is trusted, the client accepts the server's chain during
            // the handshake.
            manager.addTrustedCertificate(server.getCertificate().getEncoded());

            LoginServer login = login(plain, ServiceCtx.SSL_CREDENTIAL, "tiger");
            assertEquals(0, login.getCharSet());
            AuroraCurrent current = AuroraCurrentHelper.narrow(orb.resolve_initial_references(Init.CURRENT));
            assertTrue(current.getNegotiatedCipherSuite(login).startsWith("TLS_"));
            // Element 0 of the peer chain is the host's own certificate.
            assertArrayEquals(server.getCertificate().getEncoded(), current.getPeerDERCertChain(login)[0]);
            // hosts.get(0) is the plain host, so the servant runs where the password login was
            // made.
            hosts.get(0).load(dir, Map.of("cur/Suite",     // a servant that returns what AuroraCurrent reports on the host
                "package cur; import oracle.aurora.ssl.*; public class Suite extends org.omg.CORBA._InitialReferencesImplBase {"
                + " public String[] list() { try { AuroraCurrent c = AuroraCurrentHelper.narrow(_orb().resolve_initial_references(Init.CURRENT));"
                + " return new String[] {c.getNegotiatedCipherSuite(this), \"\" + c.getPeerDERCertChain(this).length}; }"
                + " catch (org.omg.CORBA.ORBPackage.InvalidName e) { return null; } }"
                + " public org.omg.CORBA.Object get(String id) { return null; } }"));
            Context ic = HostProcess.scott(ServiceCtx.SSL_CREDENTIAL);
            SessionCtx session = (SessionCtx)ic.createSubcontext("sess_iiop://localhost:" + plain + ":ORCL/:cur");
            assertTrue(session.login());
            // Registers suite under the session's naming context with class cur.Suite, which the
            // lookup below returns as an InitialReferences.
            session.namingContext.create_object(new NameComponent[] {new NameComponent("suite", "")}, "cur.Suite",
                "org.omg.CORBA.InitialReferencesHelper");
            String[] reported = ((InitialReferences)ic.lookup("sess_iiop://localhost:" + plain + ":ORCL/:cur/suite")).list();
            assertTrue(reported[0].startsWith("TLS_"));
            assertEquals("0", reported[1]);     // the client sent no certificate

            manager.setCertificateChain(new byte[][] {scott.getCertificate().getEncoded()});     // for the connections from now on
            manager.setEncryptedPrivateKey(scott.getPrivateKey().getEncoded(), null);
            // No password is given, so the login succeeds only because the host maps the client
            // certificate to scott.
            assertEquals(0, login(mapping, ServiceCtx.SSL_CLIENT_AUTH, null).getCharSet());
            try {
                // The trusting host accepts the handshake but maps the certificate to no user, so
                // the login ends in NoPermissionException.
                login(trusting, ServiceCtx.SSL_CLIENT_AUTH, null);
                fail();
            } catch (NoPermissionException e) {
            }
        } finally {
            // Hosts are added as they start, so a failure partway still stops every host already
            // running.
            hosts.forEach(HostProcess::stop);
        }
    }
}
