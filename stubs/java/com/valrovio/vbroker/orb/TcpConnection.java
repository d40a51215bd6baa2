// Stand-in for the embedded ORB's TcpConnection: an IIOP transport connection over a BaseSocket.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;

public class TcpConnection implements Connection, OrbObject {
    protected ORB _orb;
    protected IiopProtocol _protocol;
    protected ConnectionFactory _factory;
    private BaseSocket _socket;
    private TaggedProfile _peer;
    private boolean _closed;

    /** params: the protocol, the BaseSocket and the factory. */
    public void init(ORB orb, Object[] params) {
        _orb = orb;
        _protocol = (IiopProtocol) params[0];
        _socket = (BaseSocket) params[1];
        _factory = (ConnectionFactory) params[2];
    }

    public void socket(BaseSocket socket) {
        _socket = socket;
    }

    public BaseSocket socket() {
        return _socket;
    }

    public void connect(TaggedProfile profile) {
        connect(null, 0, profile);
    }

    public void connect(String sourceAddr, int sourcePort, TaggedProfile profile) {
        ProfileBody body = _protocol.profileBody(profile);
        try {
            _socket.connect(body.host, _protocol.port(body), sourceAddr, sourcePort);
        } catch (IOException e) {
            throw new COMM_FAILURE("Could not connect to " + body.host + ":" + _protocol.port(body) + ": " + e, 0,
                                   CompletionStatus.COMPLETED_NO);
        }
        _peer = profile;
    }

    public InputStream getInputStream() throws IOException {
        return _socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return _socket.getOutputStream();
    }

    public String getLocalHostName() {
        return _socket.socket().getLocalAddress().getHostAddress();
    }

    public int getLocalPortNumber() {
        return _socket.socket().getLocalPort();
    }

    /** The profile connected to, or for an accepted connection an IIOP 1.0 profile of the remote end. */
    public TaggedProfile getPeerProfile() {
        if (_peer == null) {
            IiopProtocol protocol = _protocol != null ? _protocol : (IiopProtocol) _orb.protocolManager().profile(0);
            Socket s = _socket.socket();
            _peer = protocol.taggedProfile(new ProfileBody(new Version((byte) 1, (byte) 0), s.getInetAddress().getHostAddress(),
                                                           (short) s.getPort(), new byte[0], new TaggedComponent[0]));
        }
        return _peer;
    }

    public boolean isPeerAlive() {
        return !_closed && !_socket.socket().isClosed();
    }

    public void close() {
        _closed = true;
        try {
            _socket.close();
        } catch (IOException e) {
        }
    }

    public String toString() {
        return "TcpConnection[" + _socket + "]";
    }
}
