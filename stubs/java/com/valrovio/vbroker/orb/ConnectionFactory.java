// Stand-in for the embedded ORB's ConnectionFactory: opens transport connections to a profile's endpoint and listens on one.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

public interface ConnectionFactory {
    interface Listener {
        Connection accept();

        TaggedProfile listenEndpoint();
    }

    Connection connect(TaggedProfile profile);

    Object hashEndpoint(TaggedProfile profile);

    Listener listen(TaggedProfile profile);
}
