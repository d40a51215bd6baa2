// Stand-in for the embedded ORB's BaseSocket: the byte pipe under a TcpConnection (plain TCP, or SSL in subclasses).
package com.valrovio.vbroker.orb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class BaseSocket implements OrbObject {
    public void init(ORB orb, Object[] params) {
    }

    /** localHost null binds any local address and port. */
    public abstract void connect(String host, int port, String localHost, int localPort) throws IOException;

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract Socket socket();

    public abstract void close() throws IOException;
}
