/*
 * Setters only record settings; handshake turns them into JSSE key and trust managers, wraps the
 * plain socket as _ssl and runs the handshake. The session queries, read, write, the stream
 * getters and socket all use _ssl, which handshake sets or AuroraSSLSocket's package constructor
 * assigns directly. Certificate and key problems surface as CORBA BAD_PARAM, stream lookups as
 * COMM_FAILURE, and handshake, read and write failures as IOException.
 */
package oracle.aurora.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import oracle.security.ssl.OracleSSLCredential;

import org.omg.CORBA.BAD_PARAM;

/**
 * An SSL connection over JSSE: the plain socket given by setSocket is
 * wrapped at handshake, with the credentials' certificate chain and key
 * (if any) and their trusted certificates (the JSSE default trust store
 * when there are none).
 */
public class AuroraSSLConnectionImpl implements AuroraSSLConnection {

    /**
     * setCredentials stores the object it is given, and addCertificate, addTrustedCertificate and
     * setPrivateKey change whichever object is current.
     */
    private OracleSSLCredential _credentials = new OracleSSLCredential();
    private Socket _socket;
    SSLSocket _ssl;
    private boolean _clientSide = true;
    private boolean _clientAuth;
    private String _protocol;

    public OracleSSLCredential getCredentials() {
	return _credentials;
    }

    public void setCredentials(OracleSSLCredential cred) {
	_credentials = cred;
    }

    public void setSocket(Socket socket) {
	_socket = socket;
    }

    public void addCertificate(byte[] derEncoded) {
	try {
	    // handshake passes this chain in order with the key, and KeyStore expects the key's own
	    // certificate first, so that one must be added first.
	    _credentials.chain.add(OracleSSLCredential.certificate(derEncoded));
	} catch (GeneralSecurityException e) {
	    throw new BAD_PARAM(e.toString());
	}
    }

    public void addTrustedCertificate(byte[] derEncoded) {
	try {
	    _credentials.trusted.add(OracleSSLCredential.certificate(derEncoded));
	} catch (GeneralSecurityException e) {
	    throw new BAD_PARAM(e.toString());
	}
    }

    public void setClientAuth(boolean value) {
	_clientAuth = value;
    }

    public void setClientSide(boolean value) {
	_clientSide = value;
    }

    public void setPrivateKey(byte[] derEncoded, String password) {
	try {
	    _credentials.setPrivateKey(derEncoded, password);
	} catch (GeneralSecurityException | IOException e) {
	    throw new BAD_PARAM(e.toString());
	}
    }

    /**
     * version is the protocol's wire version: 0x0300 SSL 3.0, 0x0301 TLS 1.0
     * ... 0x0304 TLS 1.3; 0 leaves the choice to JSSE.
     */
    public void setProtocolVersion(int version) {
	if (version == 0)
	    _protocol = null;
	else if (version == 0x0300)
	    _protocol = "SSLv3";
	else if (version >= 0x0301 && version <= 0x0304)
	    _protocol = "TLSv1" + (version == 0x0301 ? "" : "." + (version - 0x0300 - 1));
	else
	    throw new BAD_PARAM("Unknown SSL protocol version " + Integer.toHexString(version));
    }

    public void handshake() throws IOException {
	try {
	    KeyManagerFactory kmf = null;
	    if (_credentials.key != null) {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		// load(null, null) creates the empty in-memory store that setKeyEntry needs.
		keys.load(null, null);
		// The entry's password and the one given to kmf.init are both empty; they must agree for
		// the key manager to read the key.
		keys.setKeyEntry("key", _credentials.key, new char[0],
				 _credentials.chain.toArray(new Certificate[0]));
		kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, new char[0]);
	    }
	    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	    if (_credentials.trusted.isEmpty())
		tmf.init((KeyStore)null);
	    else {
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		for (int i = 0; i < _credentials.trusted.size(); i++)
		    trusted.setCertificateEntry("trusted" + i, _credentials.trusted.get(i));
		tmf.init(trusted);
	    }
	    SSLContext context = SSLContext.getInstance("TLS");
	    context.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
	    // The layered socket gets the peer's address and port, and autoClose true makes closing
	    // _ssl close the plain socket too.
	    _ssl = (SSLSocket)context.getSocketFactory().createSocket(
		_socket, _socket.getInetAddress().getHostAddress(), _socket.getPort(), true);
	} catch (GeneralSecurityException e) {
	    throw new IOException(e.toString(), e);
	}
	// Mode and client authentication take effect only if set before startHandshake; wantClientAuth
	// lets a server go on when the client sends no certificate.
	_ssl.setUseClientMode(_clientSide);
	if (!_clientSide)
	    _ssl.setWantClientAuth(_clientAuth);
	if (_protocol != null)
	    _ssl.setEnabledProtocols(new String[] { _protocol });
	_ssl.startHandshake();
    }

    public String getNegotiatedCipherSuite() {
	return _ssl.getSession().getCipherSuite();
    }

    public String getNegotiatedProtocolVersion() {
	return _ssl.getSession().getProtocol();
    }

    /**
     * The peer's chain, its own certificate first; empty when the peer sent none.
     */
    public byte[][] getPeerDERCertificateChain() {
	try {
	    // getPeerCertificates throws SSLPeerUnverifiedException when the peer did not
	    // authenticate, which yields the empty result.
	    Certificate[] chain = _ssl.getSession().getPeerCertificates();
	    byte[][] der = new byte[chain.length][];
	    for (int i = 0; i < chain.length; i++)
		der[i] = chain[i].getEncoded();
	    return der;
	} catch (SSLPeerUnverifiedException e) {
	    return new byte[0][];
	} catch (GeneralSecurityException e) {
	    throw new BAD_PARAM(e.toString());
	}
    }

    public void read(byte[] buffer, int offset, int length) throws IOException {
	// readFully blocks until exactly length bytes arrive, or throws EOFException if the stream
	// ends first; DataInputStream keeps no buffer, so a new wrapper per call loses nothing.
	new java.io.DataInputStream(_ssl.getInputStream()).readFully(buffer, offset, length);
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
	_ssl.getOutputStream().write(buffer, offset, length);
    }

    public void close() throws IOException {
	// Before a handshake only the plain socket exists to close.
	if (_ssl != null)
	    _ssl.close();
	else if (_socket != null)
	    _socket.close();
    }

    public InputStream getInputStream() {
	try {
	    return _ssl.getInputStream();
	} catch (IOException e) {
	    throw new org.omg.CORBA.COMM_FAILURE(e.toString());
	}
    }

    public OutputStream getOutputStream() {
	try {
	    return _ssl.getOutputStream();
	} catch (IOException e) {
	    throw new org.omg.CORBA.COMM_FAILURE(e.toString());
	}
    }

    Socket socket() {
	return _ssl;
    }
}
