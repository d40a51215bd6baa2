/*
 * Reports the negotiated cipher suite, protocol version and peer DER certificate chain for the SSL
 * connection behind an object reference.
 */
package oracle.aurora.ssl;

public interface AuroraCurrent {
    public String getNegotiatedCipherSuite(org.omg.CORBA.Object obj);
    public String getNegotiatedProtocolVersion(org.omg.CORBA.Object obj);
    public byte[][] getPeerDERCertChain(org.omg.CORBA.Object obj);
}
