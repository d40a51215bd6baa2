package oracle.aurora.sess_iiop.ssl.orb_dep;

import java.util.Properties;

import oracle.aurora.ssl.AuroraCertificateManagerImpl;

import org.omg.CORBA.ORB;

/**
 * Initialize the Vbjorb ORB
 */
public class Init extends oracle.aurora.ssl.Init {

    /**
     * Register the session component and set up the
     * AuroraCertificateManager
     */
    public void init(ORB param, Properties props) {

	_orb = (com.valrovio.vbroker.orb.ORB)param;
	
	// Set up the Certificate Manager
	_certificateManager = new AuroraCertificateManagerImpl();

	// The component is added under tag 20 to profile 0, the same profile its constructor requires
	// to be IIOP.
	SessionSSLComponent ssl = new SessionSSLComponent(_orb, props);

	// We assume there's only one profile
	_orb.protocolManager().profile(0).addComponent(20, ssl);
    }
}
