// Stand-in for the embedded ORB's TcpSocket: a BaseSocket over a java.net.Socket.
package com.valrovio.vbroker.orb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpSocket extends BaseSocket {
    protected Socket _socket;

    public void connect(String host, int port, String localHost, int localPort) throws IOException {
        _socket = new Socket();
        if (localHost != null) {
            _socket.bind(new InetSocketAddress(InetAddress.getByName(localHost), localPort));
        }
        _socket.connect(new InetSocketAddress(host, port));
        _socket.setTcpNoDelay(true);
    }

    public InputStream getInputStream() throws IOException {
        return _socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return _socket.getOutputStream();
    }

    public Socket socket() {
        return _socket;
    }

    public void close() throws IOException {
        if (_socket != null) {
            _socket.close();
        }
    }

    public String toString() {
        return "TcpSocket[" + _socket + "]";
    }
}
