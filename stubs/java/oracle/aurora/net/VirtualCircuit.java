// Stand-in for the database host's virtual circuit: a session's client connection, its waiting byte put back for the presentation.
package oracle.aurora.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

public class VirtualCircuit extends Socket {
    final Socket socket;
    final PushbackInputStream in;

    public VirtualCircuit(Socket socket) throws IOException {
        this.socket = socket;
        in = new PushbackInputStream(socket.getInputStream());
    }

    /** Waits up to seconds (0: no limit) for the client's next byte and puts it back; false at the end of the stream. */
    boolean waitForData(int seconds) {
        try {
            socket.setSoTimeout(seconds * 1000);
            int b = in.read();
            if (b < 0)
                return false;
            in.unread(b);
            socket.setSoTimeout(0);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void close() throws IOException {
        socket.close();
    }

    public boolean isClosed() {
        return socket.isClosed();
    }

    public boolean isConnected() {
        return socket.isConnected();
    }

    public InetAddress getInetAddress() {
        return socket.getInetAddress();
    }

    public InetAddress getLocalAddress() {
        return socket.getLocalAddress();
    }

    public int getPort() {
        return socket.getPort();
    }

    public int getLocalPort() {
        return socket.getLocalPort();
    }

    public SocketAddress getRemoteSocketAddress() {
        return socket.getRemoteSocketAddress();
    }

    public SocketAddress getLocalSocketAddress() {
        return socket.getLocalSocketAddress();
    }

    public void setSoTimeout(int millis) throws SocketException {
        socket.setSoTimeout(millis);
    }

    public int getSoTimeout() throws SocketException {
        return socket.getSoTimeout();
    }

    public void setTcpNoDelay(boolean on) throws SocketException {
        socket.setTcpNoDelay(on);
    }

    public boolean getTcpNoDelay() throws SocketException {
        return socket.getTcpNoDelay();
    }

    public void shutdownInput() throws IOException {
        socket.shutdownInput();
    }

    public void shutdownOutput() throws IOException {
        socket.shutdownOutput();
    }

    public String toString() {
        return "VirtualCircuit[session " + Presentation.session + ", " + socket + "]";
    }
}
