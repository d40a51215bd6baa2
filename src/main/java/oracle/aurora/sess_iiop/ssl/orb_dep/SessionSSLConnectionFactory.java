/*
 * Opens outbound SSL connections for session IIOP profiles and supplies the endpoint keys that
 * tell such profiles apart. Each connect call creates a fresh AuroraSSLSocket by reflection, has
 * the ORB wrap it in a TcpConnection together with the protocol and this factory, then connects
 * that connection. Endpoint keys compare host, port, service and session, so two profiles on the
 * same host and port but with different session data give different keys. No listener is provided.
 */
package oracle.aurora.sess_iiop.ssl.orb_dep;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.OrbObject;
import com.valrovio.vbroker.orb.SocketConnectionFactory;
import com.valrovio.vbroker.orb.TcpConnection;

import java.net.InetAddress;

import oracle.aurora.sess_iiop.orb_dep.ComponentBody;
import oracle.aurora.sess_iiop.orb_dep.ComponentBodyHelper;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.portable.InputStream;

/**
 * Session SSL ConnectionFactory
 */
public class SessionSSLConnectionFactory implements SocketConnectionFactory {
    
    private ORB _orb;
    IiopProtocol _protocol;
    /**
     * Instantiated by doCreate for every connection, so the class needs an accessible no-argument
     * constructor.
     */
    String _sslSocketClass = "oracle.aurora.ssl.AuroraSSLSocket";

    /**
     * In the shown wiring, protocol is the SessionSSLComponent itself, so port() returns the SSL
     * component port when the profile has one.
     */
    SessionSSLConnectionFactory(ORB orb, IiopProtocol protocol) {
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
	
	// The profile body is parsed here only to build the debug message.
	if (_orb.debug) {
	    ProfileBody body = _protocol.profileBody(prof);
	    
	    _orb.println("SessionSSLConnectionFactory trying to connect to " +
			       body.host + ":" + _protocol.port(body));
	}
        
	// The Boolean is passed to the socket's init as the only element of the parameter array.
	sockArg = doCreate(_sslSocketClass, new Boolean(true));
	connArgs = new Object[] {
	    _protocol,
	    sockArg,
	    this
	};
	
	// The ORB returns an Object that is cast; a type other than TcpConnection ends in
	// ClassCastException.
	conn = (TcpConnection)_orb.create(27, connArgs);
	conn.connect(prof);
	return conn;
    }

    /**
     * Connect to the IIOP endpoint from the given local host and
     * port using the SSL Socket
     */
    public Connection connect(String host, int port, TaggedProfile prof) {

	Object sockArg;
	Object[] connArgs;
	TcpConnection conn;
	
	if (_orb.debug) {
	    ProfileBody body = _protocol.profileBody(prof);
	    
	    _orb.println("SessionSSLConnectionFactory trying to connect to " +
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
	// Same as connect(prof), except that the connection is bound to the given local host and port.
	conn.connect(host, port, prof);
	return conn;
    }
    
    
    /**
     * Create an object from the class name
     */
    private Object doCreate(String className, Object arg) {
	
	try {
	    // Any failure in loading, instantiating or initializing the class is printed and rethrown
	    // as INTERNAL.
	    Object obj = Class.forName(className).newInstance();
	    Object[] param = new Object[] { arg};
	    // Objects that are not OrbObjects are returned without being initialized.
	    if (obj instanceof OrbObject) 
		((OrbObject)obj).init(_orb, param);
	    return obj;
	    
	} catch (Exception e) {
	    e.printStackTrace();
	    throw new INTERNAL (e.toString());
	}
    }
    
    /**
     * Two profiles give equal keys only when TcpEndpoint.equals says so.
     */
    public Object hashEndpoint(TaggedProfile prof) {
	return new TcpEndpoint(prof);
    }
    
    public ConnectionFactory.Listener listen(TaggedProfile prof) {
	return null;
    }
    
    /**
     * Key built from one profile: a resolved host address, the port, and the session and service
     * read from a tagged component.
     */
    class TcpEndpoint {

	private String _host;
	private int _port;
	/**
	 * These defaults, session 0 and service "ORCL", stay in place when the profile has no
	 * component with the matching tag.
	 */
	private int _session = 0;
	private String _service = "ORCL";
	private String hack = "true";
	
	public TcpEndpoint(TaggedProfile prof) {
	    ProfileBody pb = _protocol.profileBody(prof);

	    // Get the SessionSSL Tag
	    for (int i=0;i<pb.components.length;i++) {
		TaggedComponent comp = null;
		GiopInputStream is = null;

		// Only the first matching component is decoded, because the loop breaks after it.
		if (pb.components[i].tag == 1330790656) {
		    comp = pb.components[i];
		    is = _orb.newGiopInputStream(comp.component_data);
		    // The leading boolean of the encapsulation sets the byte order for the rest of the
		    // read.
		    is.byteOrder(((InputStream)is).read_boolean());
		    
		    ComponentBody cb = ComponentBodyHelper.read(is);
		    
		    _session = cb.session;
		    _service = cb.service;
		    break;
		}
	    }

	    // Determine the host address. If the given host is not
	    // a dotted address, get the address from the name
	    _host = pb.host;
	    try {
		int len = pb.host.length();
		for(int i = 0; i < len; i++) {
		    char c = pb.host.charAt(i);
		    switch(c) {
		    case '.':
		    case '0': case '1': case '2': case '3': case '4': 
		    case '5': case '6': case '7': case '8': case '9':
			break;
			
		    default:
			_host = ORB.inetAddressBytesToString(InetAddress.getByName(pb.host).getAddress());
			break;
		    }
		}
	    } catch (Exception e) {
		throw new INTERNAL(e.getMessage());
	    }
	    
	    if (_host.equals("127.0.0.1")) {
		try {
		    _host = InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
		    throw new INTERNAL(e.getMessage());
		}
	    }
	    
	    _port = _protocol.port(pb);

	    // ConnHack defaults to "true" when the property is unset.
	    hack = System.getProperty("ConnHack");
	    if (hack == null) hack = "true";
	}

        public boolean equals(Object obj) {
	    if (obj instanceof TcpEndpoint) {
		TcpEndpoint that = (TcpEndpoint) obj;

		// When ConnHack is "false", a key with session 0 is unequal to every key, itself included.
		if (hack.equals("false") && _session == 0)
		  return false;

		if (_port == that._port && _host.equals(that._host) &&
		    _service.equals(that._service) && _session == that._session)
		  return true;

		return false;
	    }
	    
	    return false;
	}
	
	public int hashCode() {
	    
	    // The sum uses only the fields that equals compares, so equal keys always hash alike.
	    return _host.hashCode() + _port + _service.hashCode() + _session;
	}

	public String toString() {
	    
	    return _host + ":" + _port + ":" + _service + ":" + _session;
	}

    }

}
