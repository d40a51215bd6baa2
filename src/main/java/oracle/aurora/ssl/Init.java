package oracle.aurora.ssl;

import java.util.Properties;

import com.valrovio.vbroker.orb.ServiceInit;

import org.omg.CORBA.ORB;

/**
 * The SSL service of the ORB: IIOP connections are made over SSL, and the
 * initial references CERTIFICATE_MANAGER (AuroraCertificateManager, the
 * client's own certificate, key and trusted certificates) and CURRENT
 * (AuroraCurrent, the negotiated cipher suite, protocol and peer chain)
 * are served.
 */
public class Init extends ServiceInit {

    public static final String CERTIFICATE_MANAGER = "AuroraSSLCertificateManager";
    public static final String CURRENT = "AuroraSSLCurrent";

    protected com.valrovio.vbroker.orb.ORB _orb;
    protected AuroraCertificateManagerImpl _certificateManager;
    private AuroraCurrentImpl _current;

    public void init(ORB param, Properties props) {
	_orb = (com.valrovio.vbroker.orb.ORB)param;
	_certificateManager = new AuroraCertificateManagerImpl();
	if (!(_orb instanceof oracle.aurora.server.ORB))      // the host's sessions get SSL from their circuit
	    _orb.protocolManager().profile(0).addComponent(20, new AuroraSSLComponent(_orb, props));
    }

    public String[] list_services() {
	return new String[] { CERTIFICATE_MANAGER, CURRENT };
    }

    public synchronized org.omg.CORBA.Object resolve(String id) {
	if (id.equals(CERTIFICATE_MANAGER))
	    return _certificateManager;
	if (_current == null)
	    _current = new AuroraCurrentImpl(_orb);
	return _current;
    }
}
