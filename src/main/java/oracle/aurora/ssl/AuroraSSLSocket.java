package oracle.aurora.ssl;

import com.valrovio.vbroker.orb.BaseSocket;
import com.valrovio.vbroker.orb.ORB;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.omg.CORBA.ORBPackage.InvalidName;

/**
 * The socket under an SSL TcpConnection: a TCP socket with an SSL
 * connection over it, using the credentials of the ORB's certificate
 * manager.
 */
public class AuroraSSLSocket extends BaseSocket {

    private AuroraSSLConnectionImpl _connection = new AuroraSSLConnectionImpl();

    public AuroraSSLSocket() {
    }

    /** The host's end of a session's SSL circuit, as AuroraCurrent reads it. */
    AuroraSSLSocket(javax.net.ssl.SSLSocket ssl) {
	_connection._ssl = ssl;
    }

    /**
     * params[0], a Boolean, tells whether this is the client end.
     */
    public void init(ORB orb, Object[] params) {
	_connection.setClientSide(((Boolean)params[0]).booleanValue());
	try {
	    AuroraCertificateManagerImpl manager = (AuroraCertificateManagerImpl)
		AuroraCertificateManagerHelper.narrow(orb.resolve_initial_references(Init.CERTIFICATE_MANAGER));
	    _connection.setCredentials(manager.getCredentials());
	} catch (InvalidName e) {
	    // No SSL service in this ORB: no own certificate, the default trusted ones
	}
    }

    AuroraSSLConnection connection() {
	return _connection;
    }

    public void connect(String host, int port, String localHost, int localPort) throws IOException {
	Socket socket = new Socket();
	try {
	    if (localHost != null)
		socket.bind(new InetSocketAddress(InetAddress.getByName(localHost), localPort));
	    socket.connect(new InetSocketAddress(host, port));
	    socket.setTcpNoDelay(true);
	    _connection.setSocket(socket);
	    _connection.handshake();
	} catch (IOException e) {
	    socket.close();
	    throw e;
	}
    }

    public InputStream getInputStream() throws IOException {
	return _connection.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
	return _connection.getOutputStream();
    }

    public Socket socket() {
	return _connection.socket();
    }

    public void close() throws IOException {
	_connection.close();
    }

    public String toString() {
	return "AuroraSSLSocket[" + _connection.socket() + "]";
    }
}
