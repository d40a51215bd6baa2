/*
 * Implements the certificate manager as an ORB pseudo-object. It forwards each setting to the
 * single AuroraSSLConnectionImpl created in its constructor.
 */
package oracle.aurora.ssl;

import com.valrovio.vbroker.orb.PseudoObject;

import oracle.security.ssl.OracleSSLCredential;

import org.omg.CORBA.INITIALIZE;

public class AuroraCertificateManagerImpl extends PseudoObject implements AuroraCertificateManager {
    
    AuroraSSLConnection _connection;
    
    public AuroraCertificateManagerImpl() {

	try {
	_connection = new AuroraSSLConnectionImpl();
	}
	catch(Throwable t) {
	    throw new INITIALIZE(t.toString());
	}
    }

    public void addTrustedCertificate(byte[] cert) {
	_connection.addTrustedCertificate(cert);
    }

    AuroraSSLConnection connection() {
	return _connection;
    }

    OracleSSLCredential getCredentials() {
	// The cast holds because the constructor is the only place shown that assigns this field, and
	// it stores an AuroraSSLConnectionImpl.
	return ((AuroraSSLConnectionImpl)_connection).getCredentials();
    }

    public void requestClientCertificate(boolean flag) {
	_connection.setClientAuth(flag);
    }

    public void setCertificateChain(byte[][] certChain) {
	
	// Certificates are added in array order, one addCertificate call per element.
	for (int i=0; i<certChain.length; i++) {
	    _connection.addCertificate(certChain[i]);
	}
    }
    
    public void setEncryptedPrivateKey(byte[] key, String pw) {
	_connection.setPrivateKey(key,pw);
    }
    
    public void setProtocolVersion(int version) {
	_connection.setProtocolVersion(version);
    }
}
