// Stand-in for the database host's presentation base: the host runs one per session and drives it as the client's data arrives.
package oracle.aurora.net;

import java.io.IOException;
import java.net.Socket;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Collections;
import java.util.Properties;
import java.util.function.Function;
import javax.net.ssl.SSLSocket;

import oracle.aurora.memoryManager.EndOfCallRegistry;
import oracle.aurora.vm.OracleRuntime;
import oracle.jdbc.driver.OracleDriver;

public class Presentation {
    static int calls, timeout;
    /** The session this code runs in: its number, start time, database URL, and the host's login keys by user. */
    public static int session;
    public static long created;
    public static String database;
    public static Function<String, String> keys;

    public static int calls() {
        return calls;
    }

    /** The session ends when the client has sent nothing for this many seconds (the largest asked for; 0: never). */
    public static void sessionTimeoutOfMax(int seconds) {
        timeout = Math.max(timeout, seconds);
    }

    public Socket createVirtualCircuit(String host, int port) throws IOException {
        return new VirtualCircuit(new Socket(host, port));
    }

    protected void newConnection(Socket vc) {
    }

    protected void service(Socket vc) {
    }

    protected void socketClosed(Socket vc) {
    }

    public int maxHandlerThreads() {
        return 1;
    }

    /**
     * The host's entry, in the session's own class loader: logs the session in as user, creates the presentation
     * and makes a call of it each time data arrives, until the client closes the connection (or a call fails).
     */
    public static void run(String presentation, Socket socket, int id, String url, String user, String password,
            Function<String, String> keys) throws Exception {
        session = id;
        created = System.currentTimeMillis();
        database = url;
        Presentation.keys = keys;
        Properties info = new Properties();
        info.put("user", user);
        info.put("password", password);
        OracleDriver.session = new OracleDriver().connect(url, info);
        try {
            Presentation p = (Presentation)Class.forName(presentation, true, Presentation.class.getClassLoader())
                .getDeclaredConstructor().newInstance();
            VirtualCircuit vc = socket instanceof SSLSocket ? new SSLVirtualCircuit((SSLSocket)socket) : new VirtualCircuit(socket);
            try {
                while (vc.waitForData(timeout))
                    try {
                        if (++calls == 1)
                            p.newConnection(vc);
                        else
                            p.service(vc);
                    } finally {
                        EndOfCallRegistry.endOfCall();
                        OracleRuntime.endOfCall();
                    }
            } finally {
                vc.close();
                p.socketClosed(vc);
            }
        } finally {
            OracleDriver.session.close();
            for (Driver d : Collections.list(DriverManager.getDrivers()))
                if (d.getClass().getClassLoader() == Presentation.class.getClassLoader())
                    DriverManager.deregisterDriver(d);
        }
    }
}
