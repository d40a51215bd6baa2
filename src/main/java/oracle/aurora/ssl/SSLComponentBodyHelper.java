/*
 * Reads and writes the three fields in declaration order, each as an unsigned 16-bit CDR value.
 */
package oracle.aurora.ssl;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * The helper class for SSLComponentBody: its binary form, three unsigned shorts.
 */
public abstract class SSLComponentBodyHelper
{
    public static SSLComponentBody read(InputStream in)
    {
        SSLComponentBody result = new SSLComponentBody();
        result.target_supports = in.read_ushort();
        result.target_requires = in.read_ushort();
        // Values above 32767 land negative in the short field: port 40000 reads as 40000 - 65536 =
        // -25536.
        result.port = in.read_ushort();
        return result;
    }

    public static void write(OutputStream out, SSLComponentBody that)
    {
        out.write_ushort(that.target_supports);
        out.write_ushort(that.target_requires);
        out.write_ushort(that.port);
    }
}
