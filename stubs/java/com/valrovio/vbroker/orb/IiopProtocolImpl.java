// Stand-in for the embedded ORB's IiopProtocolImpl: the IIOP protocol and the handler of tag-0 profiles; a registered component found in a profile takes the protocol over; a registered SSL component (tag 20) takes over every profile.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Hashtable;

import org.omg.CORBA.BAD_PARAM;

public class IiopProtocolImpl implements IiopProtocol, ProtocolManager.Profile, OrbObject {
    protected ORB _orb;
    private ConnectionFactory _factory;
    private Hashtable _components = new Hashtable();

    public void init(ORB orb, Object[] params) {
        _orb = orb;
    }

    public synchronized ConnectionFactory connectionFactory() {
        if (_factory == null) {
            _factory = (ConnectionFactory) _orb.create(ORB.Class_TcpConnectionFactory, new Object[] { this });
        }
        return _factory;
    }

    public ProtocolAdapter createProtocolAdapter(Adapter adapter) {
        return new GiopProtocolAdapter(_orb, adapter, this);
    }

    public Delegate createStubDelegate(org.omg.CORBA.Object object, IOR ior) {
        return (Delegate) _orb.create(ORB.Class_StubDelegate, new Object[] { ior });
    }

    public GiopConnectionFactory giopConnectionFactory() {
        return _orb.giopConnectionFactory();
    }

    public byte[] objectKey(TaggedProfile profile) {
        return profileBody(profile).object_key;
    }

    public int port(ProfileBody profileBody) {
        return profileBody.port & 0xffff;
    }

    public ProfileBody profileBody(TaggedProfile profile) {
        if (profile.tag != 0) {
            throw new BAD_PARAM("Not an IIOP profile: tag " + profile.tag);
        }
        GiopInputStream in = _orb.newGiopInputStream(profile.profile_data);
        in.byteOrder(in.read_boolean());
        return ProfileBodyHelper.read(in);
    }

    public TaggedProfile taggedProfile(ProfileBody profileBody) {
        GiopOutputStream out = _orb.newGiopOutputStream();
        out.byteOrder(false);
        out.write_boolean(false);
        ProfileBodyHelper.write(out, profileBody);
        return new TaggedProfile(0, out.toByteArray());
    }

    public void addComponent(int tag, ProtocolManager.Profile.Component component) {
        _components.put(Integer.valueOf(tag), component);
    }

    public ProtocolManager.Protocol getProtocol(TaggedProfile profile) {
        ProtocolManager.Profile.Component ssl = (ProtocolManager.Profile.Component) _components.get(Integer.valueOf(20));
        if (ssl != null) {
            return ssl.getProtocol(profile);      // an ORB set up for SSL connects over SSL only; tag 20 in a profile gives the port
        }
        if (!_components.isEmpty()) {
            ProfileBody body = profileBody(profile);
            for (int i = 0; body.components != null && i < body.components.length; i++) {
                int tag = body.components[i].tag;
                ProtocolManager.Profile.Component c = (ProtocolManager.Profile.Component) _components.get(Integer.valueOf(tag));
                if (c != null && c.supports(tag)) {
                    return c.getProtocol(profile);
                }
            }
        }
        return this;
    }
}
