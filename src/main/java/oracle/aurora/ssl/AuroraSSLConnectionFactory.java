package oracle.aurora.ssl;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.OrbObject;
import com.valrovio.vbroker.orb.SocketConnectionFactory;
import com.valrovio.vbroker.orb.TcpConnection;

import org.omg.CORBA.INTERNAL;

/**
 * AuroraSSL ConnectionFactory
 */
public class AuroraSSLConnectionFactory implements SocketConnectionFactory {
    
    private ORB _orb;
    IiopProtocol _protocol;
    String _sslSocketClass = "oracle.aurora.ssl.AuroraSSLSocket";

    AuroraSSLConnectionFactory(ORB orb, IiopProtocol protocol) {
	_orb = orb;
	_protocol = protocol;

    }

    
    /**
     * Connect to the IIOP endpoint using the SSL Socket
     */
    public Connection connect(TaggedProfile prof) {
	Object sockArg;
	Object[] connArgs;
	TcpConnection conn;
	
	// Debug output only; building the profile body here has no effect on the connection.
	if (_orb.debug) {
	    ProfileBody body = _protocol.profileBody(prof);
	    
	    _orb.println("SSLConnectionFactory trying to connect to " +
			       body.host + ":" + _protocol.port(body));
	}
        
	// A new SSL socket is built for every connect; the Boolean is passed to its init as its only
	// parameter.
	sockArg = doCreate(_sslSocketClass, new Boolean(true));
	connArgs = new Object[] {
	    _protocol,
	    sockArg,
	    this
	};
	
	// _protocol is the SSL component, so the port used is the SSL component's port when present.
	conn = (TcpConnection)_orb.create(27, connArgs);
	conn.connect(prof);
	return conn;
    }
        
    /**
     * Connect to the IIOP endpoint from the given local host and port
     */
    public Connection connect(String host, int port, TaggedProfile prof) {
	
	Object sockArg;
	Object[] connArgs;
	TcpConnection conn;
	
	if (_orb.debug) {
	    ProfileBody body = _protocol.profileBody(prof);
	    
	    _orb.println("SSLConnectionFactory trying to connect to " +
			       body.host + ":" + _protocol.port(body) + 
			       " from " + host + ":" + port);
	}
        
	sockArg = doCreate(_sslSocketClass, new Boolean(true));
	connArgs = new Object[] {
	    _protocol,
	    sockArg,
	    this
	};
	
	conn = (TcpConnection)_orb.create(27, connArgs);
	conn.connect(host, port, prof);
	return conn;
    }
    
    /**
     * Create an object from the class name
     */
    private Object doCreate(String className, Object arg) {
	
	// Any failure is printed and rethrown as INTERNAL; an object that is not an OrbObject is
	// returned without init.
	try {
	    Object obj = Class.forName(className).newInstance();
	    Object[] param = new Object[] { arg};
	    if (obj instanceof OrbObject) 
		((OrbObject)obj).init(_orb, param);
	    return obj;
	    
	} catch (Exception e) {
	    e.printStackTrace();
	    throw new INTERNAL (e.toString());
	}
    }
    
    /**
     * return an Object which represents the TaggedProfile
     */
    public Object hashEndpoint(TaggedProfile prof) {
	// Profiles with equal host and port share one cached connection.
	return new TcpEndpoint(prof);
    }
    
    /**
     * return a listener for the TaggedProfile
     * Returns null
     */
    public ConnectionFactory.Listener listen(TaggedProfile prof) {
	// This factory only makes outgoing connections; it never listens.
	return null;
    }
    
    /*
     * This class represents the hash key for the given tagged profile
     * created upon the given protcol.
     */
    class TcpEndpoint {

	private String _host;
	private int _port;
	
	public TcpEndpoint(TaggedProfile prof) {
	    ProfileBody pb = _protocol.profileBody(prof);
	    
	    // The host is compared as written, so a name and its address give different keys.
	    _host = pb.host;
	    _port = _protocol.port(pb);
	}
	
	/*
	 * Identical endpoints have the same host address and port value
	 */
	public boolean equals(Object obj) {
	    if (obj instanceof TcpEndpoint) {
		TcpEndpoint that = (TcpEndpoint) obj;
		
		if (_port == that._port && _host.equals(that._host))
		    return true;
	    }

	    return false;
	}
	
	public int hashCode() {
	    
	    // Consistent with equals: equal host and port give equal hashes.
	    return _host.hashCode() + _port;
	}

	public String toString() {
	    
	    return _host + ":" + _port;
	}
    }
    

}
