// Stand-in for the embedded ORB's GiopProtocol: a protocol carrying GIOP messages.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

public interface GiopProtocol extends ProtocolManager.Protocol {
    GiopConnectionFactory giopConnectionFactory();

    byte[] objectKey(TaggedProfile profile);
}
