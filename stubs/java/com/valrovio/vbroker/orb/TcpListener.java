// Stand-in for the embedded ORB's TcpListener: a server socket on the port of an IIOP profile; its endpoint carries the bound host and port.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;

public class TcpListener implements ConnectionFactory.Listener, OrbObject {
    protected ORB _orb;
    protected ConnectionFactory _factory;
    protected IiopProtocol _protocol;
    protected TaggedProfile _endpoint;
    private ServerSocket _server;

    /** params: the connection factory and the profile to listen on (port 0 picks a free one). */
    public void init(ORB orb, Object[] params) {
        _orb = orb;
        _factory = (ConnectionFactory) params[0];
        TaggedProfile profile = (TaggedProfile) params[1];
        _protocol = (IiopProtocol) orb.protocolManager().getProtocol(profile);
        ProfileBody body = _protocol.profileBody(profile);
        try {
            _server = new ServerSocket(_protocol.port(body));
        } catch (IOException e) {
            throw new COMM_FAILURE("Could not listen on port " + _protocol.port(body) + ": " + e, 0, CompletionStatus.COMPLETED_NO);
        }
        body.host = orb.getLocalHost();
        body.port = (short) _server.getLocalPort();
        _endpoint = _protocol.taggedProfile(body);
    }

    public Connection accept() {
        try {
            Socket s = _server.accept();
            s.setTcpNoDelay(true);
            TcpSocket socket = new TcpSocket();
            socket._socket = s;
            return (Connection) _orb.create(ORB.Class_TcpConnection, new Object[] { _protocol, socket, _factory });
        } catch (IOException e) {
            throw new COMM_FAILURE(e.toString(), 0, CompletionStatus.COMPLETED_NO);
        }
    }

    public TaggedProfile listenEndpoint() {
        return _endpoint;
    }
}
