/*
 * Builds the SSL protocol component for session IIOP on top of the ORB's first protocol profile,
 * wiring in a SessionSSLConnectionFactory.
 */
package oracle.aurora.sess_iiop.ssl.orb_dep;

import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ProtocolManager;

import java.util.Properties;

import oracle.aurora.ssl.AuroraSSLComponent;

import org.omg.CORBA.INITIALIZE;

/**
 * Creator for ORB extension SSLConnection
 */
public class SessionSSLComponent extends AuroraSSLComponent {
    
    SessionSSLComponent(ORB orb, Properties props) {
	_orb = orb;

	ProtocolManager.Profile profile = _orb.protocolManager().profile(0);
	// Only the first profile is checked; if it is not IIOP, SSL setup fails with INITIALIZE.
	if (!(profile instanceof IiopProtocol)) {
	    throw new INITIALIZE("Could not initialize SSL, no IIOP Protocol support found");
	}
	_protocol = (IiopProtocol)profile;
	// The factory gets this component as its protocol, so its port lookups prefer the SSL
	// component port.
	_factory = new SessionSSLConnectionFactory(_orb, this);
    }
}
