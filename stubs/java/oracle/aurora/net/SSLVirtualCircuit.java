// Stand-in for the database host's SSL virtual circuit: a session's client connection over SSL (JSSE).
package oracle.aurora.net;

import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

public class SSLVirtualCircuit extends VirtualCircuit {
    public SSLVirtualCircuit(SSLSocket socket) throws IOException {
        super(socket);
    }

    /** The client's certificate (DER), or null when the client sent none. */
    public byte[] getPeerCert() {
        try {
            return ((SSLSocket)socket).getSession().getPeerCertificates()[0].getEncoded();
        } catch (SSLPeerUnverifiedException | CertificateEncodingException e) {
            return null;
        }
    }

    public SSLSocket getSSLSocket() {
        return (SSLSocket)socket;
    }
}
