// Stand-in for the embedded ORB's ProtocolManager: finds the protocol for a profile; profiles are keyed by tag and may carry components that take over the protocol.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;

public interface ProtocolManager {
    interface Protocol {
        ConnectionFactory connectionFactory();

        ProtocolAdapter createProtocolAdapter(Adapter adapter);

        Delegate createStubDelegate(org.omg.CORBA.Object object, IOR ior);
    }

    interface Profile {
        interface Component {
            boolean supports(int tag);

            Protocol getProtocol(TaggedProfile profile);
        }

        void addComponent(int tag, Component component);

        Protocol getProtocol(TaggedProfile profile);
    }

    Protocol getProtocol(IOR ior);

    Protocol getProtocol(TaggedProfile profile);

    Profile profile(int tag);
}
