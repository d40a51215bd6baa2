package oracle.aurora.ssl;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Adapter;
import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.Delegate;
import com.valrovio.vbroker.orb.GiopConnectionFactory;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopProtocol;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ProtocolAdapter;
import com.valrovio.vbroker.orb.ProtocolManager.Profile;
import com.valrovio.vbroker.orb.ProtocolManager.Profile.Component;
import com.valrovio.vbroker.orb.ProtocolManager;

import java.util.Properties;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.portable.InputStream;

/**
 * Creator for ORB extension SSLConnection
 */
public class AuroraSSLComponent implements ProtocolManager.Profile.Component, IiopProtocol {
    
    protected IiopProtocol _protocol;
    protected ORB _orb;
    protected ConnectionFactory _factory;

    /**
     * Subclasses using this constructor must set _orb, _protocol and _factory themselves.
     */
    protected AuroraSSLComponent() {
	// Empty constructor
    }

    protected AuroraSSLComponent(ORB orb, Properties props) {

	_orb = orb;

	ProtocolManager.Profile profile = _orb.protocolManager().profile(0);
	if (!(profile instanceof IiopProtocol)) {
	    throw new INITIALIZE("Could not initialize SSL, no IIOP Protocol support found");
	}
	_protocol = (IiopProtocol)profile;
	// Passing this as the protocol makes the factory's port lookups use the SSL component port.
	_factory = new AuroraSSLConnectionFactory(_orb, this);

    }

    /**
     * ConnectionFactory is the AuroraSSLConnectionFactory
     */
    public ConnectionFactory connectionFactory() {
	return _factory;
    }

    /**
     * Protocol adapter is the same as the IiopProtocolAdapter
     */
    public ProtocolAdapter createProtocolAdapter(Adapter adapter) {
	return ((ProtocolManager.Protocol)_protocol).createProtocolAdapter(adapter);
    }

    /**
     * Create a typed stub delegate
     */
    public Delegate createStubDelegate(org.omg.CORBA.Object stub, IOR ior) {
	return ((ProtocolManager.Protocol)_protocol).createStubDelegate(stub, ior);
    }

    /**
     * Returns this component as the protocol
     */
    public ProtocolManager.Protocol getProtocol(TaggedProfile prof) {
	// Returning this routes connections through this component's factory rather than the plain
	// IIOP one.
	return this;
    }

    /**
     * The GiopConnectionFactory is the same as the IiopProtocol
     */
    public GiopConnectionFactory giopConnectionFactory() {
	return ((GiopProtocol)_protocol).giopConnectionFactory();
    }

    /**
     * Return the object key from the given profile
     */
    public byte[] objectKey(TaggedProfile prof) {
	return ((GiopProtocol)_protocol).objectKey(prof);
    }

    /**
     * If there is an SSL Component in the profile, return its port, otherwise
     * return the port from the embedded Iiop profile
     */
    public int port(ProfileBody prof) {
        // If ther is a SSL component body then port value from it,
        // else return the port embedded directly in the profile
	if (prof.components != null) {
	    // The first component with tag 20 wins; later ones are ignored.
	    for (int i=0; i < prof.components.length; i++) {
		if (prof.components[i].tag == 20) {
		    return this.port(prof.components[i]);
		}
	    }
	}
	// Without such a component, the plain IIOP port is used.
	return _protocol.port(prof);
    }

    /**
     * Returns the SSL Component port value
     */
    private int port(TaggedComponent component) {
	GiopInputStream is = (GiopInputStream)_orb.newGiopInputStream(component.component_data);
	// The encapsulation starts with a byte-order flag, which must be applied before the body is
	// read.
	is.byteOrder(((InputStream)is).read_boolean());
	
	SSLComponentBody body = SSLComponentBodyHelper.read(is);
	
	// Convert the signed port value to unsigned
	int port = (int)body.port;
	// The port is stored signed; -1 becomes 65535 and -32768 becomes 32768, while 443 stays 443.
	if (port < 0)
	    port = 65536 + port;
	
	return port;
    }

    /**
     * return a string representation of the SSL compnent
     */
    public String prettyPrint(TaggedComponent component){
	if (component.tag == 20) {
	    return "SSL component : port = "+this.port(component);
	}
	else {
	    return "unknown component";
	}
    }

    /**
     * Returns an IiopProfile body from the TaggedProfile
     */
    public ProfileBody profileBody(TaggedProfile prof) {
	return _protocol.profileBody(prof);
    }

    /**
     * The Aurora SSL component supports only the SSL component tag
     */
    public boolean supports(int tag) {
        // Tag 20 is the only tag treated here as the SSL component.
        if (tag == 20)
            return true;
	else
	    return false;
    }

    /**
     * The base protocol is fully responsible for tagged profile creation
     */
    public TaggedProfile taggedProfile(ProfileBody prof) {
	return _protocol.taggedProfile(prof);
    }
}
