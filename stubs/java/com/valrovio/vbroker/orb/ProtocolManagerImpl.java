// Stand-in for the embedded ORB's ProtocolManagerImpl: the profile handlers by tag; tag 0 is the IIOP protocol (class id 26).
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Hashtable;

public class ProtocolManagerImpl implements ProtocolManager, OrbObject {
    private Hashtable _profiles = new Hashtable();

    public void init(ORB orb, Object[] params) {
        _profiles.put(Integer.valueOf(0), orb.create(ORB.Class_IiopProtocol));
    }

    public ProtocolManager.Profile profile(int tag) {
        return (ProtocolManager.Profile) _profiles.get(Integer.valueOf(tag));
    }

    public ProtocolManager.Protocol getProtocol(TaggedProfile profile) {
        ProtocolManager.Profile handler = profile(profile.tag);
        return handler == null ? null : handler.getProtocol(profile);
    }

    public ProtocolManager.Protocol getProtocol(IOR ior) {
        for (int i = 0; i < ior.profiles.length; i++) {
            ProtocolManager.Protocol protocol = getProtocol(ior.profiles[i]);
            if (protocol != null) {
                return protocol;
            }
        }
        return null;
    }
}
