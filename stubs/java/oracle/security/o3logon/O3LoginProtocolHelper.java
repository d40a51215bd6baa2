// Stand-in for the vendor sign-in library: key = the database's password hash of the user, response = HMAC-SHA256 by it.
package oracle.security.o3logon;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class O3LoginProtocolHelper {
    public static byte[] getResponse(String user, String password, byte[] challenge) {
        return response(key(user, password), challenge);
    }

    /** SHA-256 of "USER@password" in UTF-16BE, in hex: what the database (H2) keeps of the password, salted once more. */
    public static String key(String user, String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((user.toUpperCase() + "@" + password)
                    .getBytes(StandardCharsets.UTF_16BE)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] response(String key, byte[] challenge) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "HmacSHA256"));
            return mac.doFinal(challenge);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
