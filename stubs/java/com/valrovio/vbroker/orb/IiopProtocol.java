// Stand-in for the embedded ORB's IiopProtocol: GIOP over TCP, profile tag 0 (IIOP 1.0/1.1 profile bodies).
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;

public interface IiopProtocol extends GiopProtocol {
    int port(ProfileBody profileBody);

    ProfileBody profileBody(TaggedProfile profile);

    TaggedProfile taggedProfile(ProfileBody profileBody);
}
