// Stand-in for the embedded ORB's TcpConnectionFactory: the plain IIOP connection factory; created by IiopProtocolImpl with itself as argument.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

public class TcpConnectionFactory implements SocketConnectionFactory, OrbObject {
    private ORB _orb;
    private IiopProtocol _protocol;

    public void init(ORB orb, Object[] params) {
        _orb = orb;
        _protocol = (IiopProtocol) params[0];
    }

    public Connection connect(TaggedProfile profile) {
        return connect(null, 0, profile);
    }

    public Connection connect(String sourceAddr, int sourcePort, TaggedProfile profile) {
        TcpConnection connection = (TcpConnection) _orb.create(ORB.Class_TcpConnection,
            new Object[] { _protocol, _orb.create(ORB.Class_TcpSocket), this });
        connection.connect(sourceAddr, sourcePort, profile);
        return connection;
    }

    public Object hashEndpoint(TaggedProfile profile) {
        ProfileBody body = _protocol.profileBody(profile);
        return body.host + ":" + _protocol.port(body);
    }

    public ConnectionFactory.Listener listen(TaggedProfile profile) {
        return (ConnectionFactory.Listener) _orb.create(ORB.Class_TcpListener, new Object[] { this, profile });
    }
}
