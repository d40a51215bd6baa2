// Stand-in for the database host's debugger agent (plain): connects the session to a debugger proxy at host:port.
package oracle.aurora.debug;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class OracleAgent {
    static String host;
    static int port;
    static Socket proxy;

    public static synchronized void start(String host, int port, long timeoutSeconds) throws IOException {
        stop();
        OracleAgent.host = host;
        OracleAgent.port = port;
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), (int)Math.min(Integer.MAX_VALUE, timeoutSeconds * 1000));
        proxy = s;
    }

    public static synchronized void stop() throws IOException {
        if (proxy != null)
            proxy.close();
        proxy = null;
    }

    public static void restart(long timeoutSeconds) throws IOException {
        if (host == null)
            throw new IOException("the debugger agent was never started");
        start(host, port, timeoutSeconds);
    }

    /** Arguments: host port [timeout seconds]. */
    public static int main(String[] argv) throws IOException {
        if (argv.length < 2) {
            System.out.println("usage: host port [timeout]");
            return 1;
        }
        start(argv[0], Integer.parseInt(argv[1]), argv.length > 2 ? Long.parseLong(argv[2]) : 30);
        return 0;
    }
}
