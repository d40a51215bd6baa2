// Stand-in for the embedded ORB's TSIiopAdapter: the IIOP object adapter; skeletons get their SkeletonDelegateImpl (class id 2) here and are found again by object id or profile.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.Principal;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.Skeleton;

public abstract class TSIiopAdapter extends AdapterImpl {
    protected ORB _orb;
    protected IiopProtocol _protocol;
    protected NormalAdapterListener _listener;
    protected ProfileBody _serverProfile;
    protected Hashtable _skeletons = new Hashtable();
    protected Hashtable _typeIds = new Hashtable();
    protected Hashtable _serviceSkeletons = new Hashtable();
    protected Properties _properties;

    /** Listens for IIOP 1.0 on port OAport (0: any free port); the server profile takes the bound host and port. */
    public void init(ORB orb, Properties props) {
        _orb = orb;
        _properties = props;
        _maxConnections = orb.getInt("OAconnectionMax");
        _serverProfile = new ProfileBody(new Version((byte) 1, (byte) 0), orb.getLocalHost(), (short) orb.getInt("OAport"),
                                         new byte[0], new TaggedComponent[0]);
        TaggedProfile profile = ((IiopProtocol) orb.protocolManager().profile(0)).taggedProfile(_serverProfile);
        ProtocolManager.Protocol p = orb.protocolManager().getProtocol(profile);
        if (!(p instanceof IiopProtocol)) {
            throw new OBJ_ADAPTER("No IIOP protocol to listen on");
        }
        _protocol = (IiopProtocol) p;
        listen(profile);
        ProfileBody bound = _protocol.profileBody(_listener.listenEndpoint());
        _serverProfile.host = bound.host;
        _serverProfile.port = bound.port;
    }

    public void listen(TaggedProfile profile) {
        _listener = (NormalAdapterListener) _orb.create(ORB.Class_AdapterListener, new Object[] { this });
        _listener.listen(this, profile);
    }

    protected abstract ObjectId createObjectId(Skeleton skeleton, String service, byte[] id);

    public abstract void obj_is_ready(org.omg.CORBA.Object obj, ObjectId oid);

    public void obj_is_ready(org.omg.CORBA.Object obj) {
        obj_is_ready(obj, null, null);
    }

    public void obj_is_ready(org.omg.CORBA.Object obj, String service, byte[] id) {
        obj_is_ready(obj, createObjectId(getSkeleton(obj), service, id));
    }

    public Skeleton getSkeleton(org.omg.CORBA.Object obj) {
        if (!(obj instanceof Skeleton)) {
            throw new BAD_PARAM("Not a skeleton: " + obj);
        }
        return (Skeleton) obj;
    }

    /** Gives the skeleton its delegate, which knows this adapter, and registers it under its key id. */
    public void addSkeleton(Skeleton skeleton, ObjectId oid) {
        SkeletonDelegate delegate = (SkeletonDelegate) _orb.create(ORB.Class_SkeletonDelegate, new Object[] { skeleton, oid });
        ((ObjectImpl) skeleton)._set_delegate(delegate);
        delegate.addAdapter(this);
        _skeletons.put(delegate.key_id(skeleton), skeleton);
    }

    public void registerPersistentObject(Skeleton skeleton, PersistentId pid) {
        synchronized (_typeIds) {
            Dictionary names = (Dictionary) _typeIds.get(pid.repId());
            if (names == null) {
                names = new Hashtable();
                _typeIds.put(pid.repId(), names);
            }
            names.put(pid.objectName(), skeleton);
        }
    }

    public void deactivate_obj(org.omg.CORBA.Object obj) {
        synchronized (_skeletons) {
            _skeletons.values().removeIf(s -> s == obj);
            for (Enumeration e = _typeIds.elements(); e.hasMoreElements();) {
                ((Map) e.nextElement()).values().removeIf(s -> s == obj);
            }
        }
        try {
            ((SkeletonDelegate) ((ObjectImpl) obj)._get_delegate()).removeAdapter(this);
        } catch (BAD_OPERATION e) {
        }
    }

    public Principal get_principal(org.omg.CORBA.Object obj) {
        byte[] principal = ServerThreadInfo.instance(_orb).principal;
        return principal == null ? null : _orb.create_Principal(principal);
    }

    public Skeleton getSkeleton(TaggedProfile profile) {
        ProfileBody body;
        try {
            body = _protocol.profileBody(profile);
        } catch (BAD_PARAM e) {
            return null;
        }
        if (body.host.equals(_serverProfile.host) && body.port == _serverProfile.port) {
            return getSkeleton(_orb.toObjectId(body.object_key));
        }
        return null;
    }

    /** The object key is the id's encoding; for a foreign id, the key it was made from. */
    public TaggedProfile profile(ObjectId oid) {
        byte[] key = oid instanceof ForeignId ? new OctetSequence(_orb.newGiopInputStream(oid.bytes())).toBytes() : oid.bytes();
        return _protocol.taggedProfile(new ProfileBody(_serverProfile.iiop_version, _serverProfile.host, _serverProfile.port,
                                                       key, _serverProfile.components));
    }
}
