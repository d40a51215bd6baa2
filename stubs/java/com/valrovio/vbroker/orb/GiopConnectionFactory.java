// Stand-in for the embedded ORB's GiopConnectionFactory: pools GIOP connections by endpoint and hands out message buffers.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.IOP.TaggedProfile;

public interface GiopConnectionFactory {
    GiopConnection connect(TaggedProfile profile);

    GiopConnection create(Connection connection);

    void destroy(GiopConnection connection, boolean force);

    GiopMessage getMessage();

    GiopOutputStream newMessage(MsgType type, boolean byteOrder);

    void release(GiopOutputStream out);
}
