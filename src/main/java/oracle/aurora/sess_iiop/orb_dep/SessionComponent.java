/*
 * Adds a session-tag component to the ORB's first profile, and that component also acts as the
 * profile's IIOP protocol. The constructor captures profile 0 as the wrapped protocol and builds a
 * SessionConnectionFactory bound to this object. Connections for the profile therefore come from
 * the session factory. Adapters, stub delegates, object keys, ports and profile conversions pass
 * straight to the wrapped protocol. Only the session tag is claimed by supports and
 * pretty-printed.
 */
package oracle.aurora.sess_iiop.orb_dep;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Adapter;
import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.Delegate;
import com.valrovio.vbroker.orb.GiopConnectionFactory;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.ProtocolAdapter;
import com.valrovio.vbroker.orb.ProtocolManager.Profile;
import com.valrovio.vbroker.orb.ProtocolManager.Profile.Component;
import com.valrovio.vbroker.orb.ProtocolManager;

import java.util.Properties;

import org.omg.CORBA.INITIALIZE;

/**
 * The session tagged component, which wraps the IIOP protocol of the
 * ORB's first profile and supplies its own connection factory.
 */
public class SessionComponent
    implements 
              ProtocolManager.Profile.Component,
              IiopProtocol
{
    private IiopProtocol        _protocol;
    private ORB                 _orb;
    private ConnectionFactory    _factory;

    SessionComponent(ORB orb, Properties props)
    {
        _orb = orb;
        // Profile 0 must itself be an IiopProtocol, since the delegating methods forward to it;
        // otherwise construction fails with a CORBA INITIALIZE error.
        ProtocolManager.Profile profile = _orb.protocolManager().profile(0);
        if (!(profile instanceof IiopProtocol))
            throw new INITIALIZE("Could not initialize Session IIOP");
        _protocol = (IiopProtocol)profile;
        // The factory receives this component, not the raw protocol, so its profile and port
        // lookups go through the same delegation.
        _factory = new SessionConnectionFactory(_orb, this);
    }

    public ConnectionFactory connectionFactory()
    {
        return _factory;
    }

    public ProtocolAdapter createProtocolAdapter(Adapter adapter)
    {
        return _protocol.createProtocolAdapter(adapter);
    }

    public Delegate createStubDelegate(org.omg.CORBA.Object object, IOR ior)
    {
        return _protocol.createStubDelegate(object, ior);
    }

    /**
     * Returns itself whatever profile is passed, so protocol lookups land on this wrapper rather
     * than the underlying protocol.
     */
    public ProtocolManager.Protocol getProtocol(TaggedProfile taggedProfile)
    {
        return this;
    }

    public GiopConnectionFactory giopConnectionFactory()
    {
        return _protocol.giopConnectionFactory();
    }

    public byte[] objectKey(TaggedProfile aTaggedProfile)
    {
        return _protocol.objectKey(aTaggedProfile);
    }

    public int port(ProfileBody profileBody)
    {
        return _protocol.port(profileBody);
    }

    public String prettyPrint(TaggedComponent taggedComponent)
    {
        if (taggedComponent.tag == TAG_SESSION_IOP.value)
            return toString(taggedComponent);
        else return "unknown component";
    }
    
    public ProfileBody profileBody(TaggedProfile taggedProfile)
    {
        return _protocol.profileBody(taggedProfile);
    }

    public boolean supports(int tag)
    {
        return tag == TAG_SESSION_IOP.value;
    }

    public TaggedProfile taggedProfile(ProfileBody profileBody)
    {
        return _protocol.taggedProfile(profileBody);
    }

    /**
     * Component data starts with a boolean byte-order flag that must be read and applied before
     * the ComponentBody fields. The result joins the service name and the session number with no
     * separator, e.g. service ORCL and session 5 give ORCL5.
     */
    public String toString(TaggedComponent c)
    {
        GiopInputStream in = _orb.newGiopInputStream(c.component_data);
        in.byteOrder(in.read_boolean()); // Endian mode
        ComponentBody body = ComponentBodyHelper.read(in);
        return (body.service + body.session);
    }
}
