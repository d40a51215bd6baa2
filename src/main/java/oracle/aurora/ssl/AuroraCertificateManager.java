/*
 * Declares the settings for SSL credentials: protocol version, own certificate chain, encrypted
 * private key, trusted certificates and whether to request a client certificate.
 */
package oracle.aurora.ssl;

public interface AuroraCertificateManager {
    public void setProtocolVersion(int version);
    public void setCertificateChain(byte[][] certChain);
    public void setEncryptedPrivateKey(byte[] key, String pw);
    public void addTrustedCertificate(byte[] cert);
    public void requestClientCertificate(boolean flag);
}
