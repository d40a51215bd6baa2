package oracle.aurora.ssl;

import com.inprise.vbroker.CORBA.ObjectHelper;
import com.valrovio.vbroker.orb.BaseSocket;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.PseudoObject;
import com.valrovio.vbroker.orb.ServerThreadInfo;
import com.valrovio.vbroker.orb.StubDelegate;
import com.valrovio.vbroker.orb.TcpConnection;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;

class AuroraCurrentImpl extends PseudoObject implements AuroraCurrent {
    
    private ORB _orb;

    AuroraCurrentImpl(ORB orb) {
	_orb = orb;
    }
    
    public String getNegotiatedCipherSuite(org.omg.CORBA.Object obj) {
	AuroraSSLConnection connection = socket(obj).connection();
	return connection.getNegotiatedCipherSuite();
    }

    public String getNegotiatedProtocolVersion(org.omg.CORBA.Object obj) {
	AuroraSSLConnection connection = socket(obj).connection();
	return connection.getNegotiatedProtocolVersion();
    }

    public byte[][] getPeerDERCertChain(org.omg.CORBA.Object obj) {
	AuroraSSLConnection connection = socket(obj).connection();
	return connection.getPeerDERCertificateChain();
    }

    /**
     * Resolves the connection from the server dispatch thread for local objects, or from the stub
     * for remote ones. Fails unless it is a TCP connection over an AuroraSSLSocket.
     */
    private AuroraSSLSocket socket(org.omg.CORBA.Object obj) {

	Connection connection = null;

	// Based on obj, get socket of connection in server thread or
	// for client-side connection.

	if(obj == null) 
	    throw new BAD_PARAM("Null objref");

	// first check if op is called within server thread for 'obj'

	com.inprise.vbroker.CORBA.Object realobj = ObjectHelper.narrow(obj);

	// A local object is only usable inside dispatch, where the server thread info holds the
	// incoming connection.
	if (realobj._is_local()) {

	    // short cut: get thread-local object we know has been
	    // stored by poa if op is called in dispatch context

	    com.valrovio.vbroker.orb.ThreadLocal local = _orb.getThreadLocalObject("com.valrovio.vbroker.orb.ServerThreadInfo");

	    if (local == null) 
		throw new BAD_OPERATION("Current only valid within server thread");

	    if (!(local instanceof ServerThreadInfo))
		throw new INTERNAL("Bad thread local object " + local);

	    ServerThreadInfo info = (ServerThreadInfo) local;
	    connection = info.connection;
	}
	else { 

	    // first connect to server side if the connection hasn't been
	    // established yet

	    // follow the stub delegate to get to the connection
	    connection = ((StubDelegate)_orb.getDelegate(obj)).connection(obj);

	    // _non_existent makes a round trip, which opens the connection; the stub is then asked
	    // again.
	    if (connection == null) {
		obj._non_existent();
		connection = ((StubDelegate)_orb.getDelegate(obj)).connection(obj);
	    }
	}

	// Still null after the round trip means no connection could be made.
	if (connection == null) 
	    throw new INITIALIZE("The connection has not been established yet");

	if (!(connection instanceof TcpConnection)) 
	    throw new INTERNAL("Bad connection: " + connection);

	BaseSocket socket = ((TcpConnection) connection).socket();

	if (socket.socket() instanceof oracle.aurora.net.SSLVirtualCircuit)
	    return new AuroraSSLSocket(((oracle.aurora.net.SSLVirtualCircuit)socket.socket()).getSSLSocket());
	if (!(socket instanceof AuroraSSLSocket)) {
	    throw new BAD_OPERATION("Current only valid in an SSL Connection");
	}

	return (AuroraSSLSocket)socket;
    }
}
