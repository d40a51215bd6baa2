// Stand-in for the embedded ORB's IDL struct IIOP::ProfileBody_1_1 (components is null for an IIOP 1.0 body).
package com.valrovio.vbroker.IIOP_1_1;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IOP.TaggedComponent;

public final class ProfileBody
{
    public Version iiop_version;
    public String host;
    public short port;
    public byte[] object_key;
    public TaggedComponent[] components;

    public ProfileBody() { }
    public ProfileBody(Version iiop_version, String host, short port, byte[] object_key, TaggedComponent[] components) {
        this.iiop_version = iiop_version; this.host = host; this.port = port; this.object_key = object_key; this.components = components;
    }
}
