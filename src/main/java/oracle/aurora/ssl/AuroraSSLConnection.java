/*
 * Declares the operations of an SSL connection: credential and trust setup, choice of client or
 * server role, handshake, and reading, writing and closing over a Socket.
 */
package oracle.aurora.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import oracle.security.ssl.OracleSSLCredential;

/*
 * Interface for the client-end of an SSLConnection.
 */

interface AuroraSSLConnection {
    
    /**
     * Through AuroraCurrent, this and the next two methods answer queries about the connection
     * behind an object reference.
     */
    public String getNegotiatedCipherSuite();
        
    public String getNegotiatedProtocolVersion();
    
    public byte[][] getPeerDERCertificateChain();
        
    public void setCredentials(OracleSSLCredential cred);

    public void setSocket(Socket socket);

    /**
     * AuroraCertificateManagerImpl calls this once for each element of a certificate chain, in
     * order.
     */
    public void addCertificate(byte[] derEncoded);

    public void addTrustedCertificate(byte[] derEncoded);

    /**
     * Set from AuroraCertificateManager.requestClientCertificate.
     */
    public void setClientAuth(boolean value);

    public void setClientSide(boolean value);

    /**
     * Receives the key and password passed to setEncryptedPrivateKey.
     */
    public void setPrivateKey(byte[] derEncoded, String password);

    /**
     * Receives the version from AuroraCertificateManager.setProtocolVersion unchanged.
     */
    public void setProtocolVersion(int version);

    public void handshake() throws IOException;
            
    public void read(byte[] buffer, int offset, int length) throws IOException;
    
    public void write(byte[] buffer, int offset, int length) throws IOException;

    public void close() throws IOException;
    
    /*
     * Get the input stream of the connection
     */
    public InputStream getInputStream();
    
    /*
     * Get the output stream of the connection
     */
    public OutputStream getOutputStream();
}
