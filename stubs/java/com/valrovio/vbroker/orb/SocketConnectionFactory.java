// Stand-in for the embedded ORB's SocketConnectionFactory: a connection factory over sockets, able to bind the local end.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

public interface SocketConnectionFactory extends ConnectionFactory {
    Connection connect(String sourceAddr, int sourcePort, TaggedProfile profile);
}
