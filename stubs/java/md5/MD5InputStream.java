// Stand-in for the MD5 utility library: md5.MD5InputStream.
package md5;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Passes a stream through, computing the MD5 hash of the bytes read. */
public class MD5InputStream extends FilterInputStream {
    private MessageDigest md;

    public MD5InputStream(InputStream in) {
        super(in);
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public int read() throws IOException {
        int c = in.read();
        if (c >= 0)
            md.update((byte)c);
        return c;
    }

    public int read(byte[] buf, int off, int len) throws IOException {
        int n = in.read(buf, off, len);
        if (n > 0)
            md.update(buf, off, n);
        return n;
    }

    /** The 16-byte MD5 of the bytes read so far; restarts the hash. */
    public byte[] hash() {
        return md.digest();
    }
}
