// Stand-in for the SSL library's credential: the own certificate chain with its private key, and the trusted certificates.
package oracle.security.ssl;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class OracleSSLCredential {
    public final List<X509Certificate> chain = new ArrayList<X509Certificate>(), trusted = new ArrayList<X509Certificate>();
    public PrivateKey key;

    public static X509Certificate certificate(byte[] der) throws GeneralSecurityException {
        return (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    /** der: a PKCS#8 key, encrypted with password (EncryptedPrivateKeyInfo) unless password is null; of the chain's key type. */
    public void setPrivateKey(byte[] der, String password) throws GeneralSecurityException, java.io.IOException {
        PKCS8EncodedKeySpec spec;
        if (password == null)
            spec = new PKCS8EncodedKeySpec(der);
        else {
            EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(der);
            spec = info.getKeySpec(SecretKeyFactory.getInstance(info.getAlgName()).generateSecret(new PBEKeySpec(password.toCharArray())));
        }
        key = KeyFactory.getInstance(chain.isEmpty() ? "RSA" : chain.get(0).getPublicKey().getAlgorithm()).generatePrivate(spec);
    }
}
