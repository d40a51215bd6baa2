/*
 * An IIOP adapter bound to the current database session. init builds a server profile with one
 * tagged component holding the service name "ORCL", the session id and the local host, then
 * resolves the IIOP protocol and listens on it. It then copies the real host and port back into
 * the profile. getSkeleton only resolves profiles addressed to that host and port; when a profile
 * carries components, its session component must also name "ORCL" and this session, or null is
 * returned.
 */
package oracle.aurora.server;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Adapter;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ProtocolManager;

import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.rdbms.DbmsJava;
import oracle.aurora.sess_iiop.orb_dep.ComponentBody;
import oracle.aurora.sess_iiop.orb_dep.ComponentBodyHelper;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.Skeleton;

/**
 * This adapter provides specialized behavior for handling requests
 * within the Aurora server itself.  It caches the session id and only
 * accepts profiles that carry this session.
 */
public class AuroraSessionAdapter extends AuroraIiopAdapter {
    
    // tag of the component that carries the session data
    private static final int TAG_ORCL_SESSION_SERVER_ID = 1330790656;

    /**
     * Session id set by init; it stays zero until init runs and is what getSkeleton compares with
     * a profile's session.
     */
    private int _sid = 0;

    public Adapter create(String name)
    {
	return new AuroraSessionAdapter();
    }


    public Skeleton getSkeleton(TaggedProfile profile)
    {
	int session = 0;
	ProfileBody sb;
	String service = "";

	try {
	    sb = (ProfileBody)_protocol.profileBody(profile);
	} catch (BAD_PARAM e) {
	    return null;
	}

	if (sb.components != null) {
	    for (int i = 0; i < sb.components.length; i++) {
		TaggedComponent component = sb.components[i];
		if (component.tag == TAG_ORCL_SESSION_SERVER_ID) {
		    TaggedComponent comp = sb.components[i];
		    GiopInputStream in = _orb.newGiopInputStream(comp.component_data);
		    // The component data starts with a byte-order flag, matching the false flag init
		    // writes before the body.
		    in.byteOrder(((InputStream)in).read_boolean());
		    ComponentBody body = ComponentBodyHelper.read(in);
		    session = body.session;
		    service = body.service;

		    break;
		}
	    }
	    // Components without a session component leave service empty, so such a profile fails here
	    // and gets null even on the right host and port.
	    if (sb.host.equals(_serverProfile.host) && (sb.port == _serverProfile.port) &&
		(_sid == session) && (service.equals("ORCL"))) {
		return (Skeleton)super.getSkeleton(_orb.toObjectId(sb.object_key));
	    }
	}
	else if (sb.host.equals(_serverProfile.host) && (sb.port == _serverProfile.port)) {
	    return (Skeleton)super.getSkeleton(_orb.toObjectId(sb.object_key));
	}
	return null;
    }


    public void init(com.valrovio.vbroker.orb.ORB orb, java.util.Properties props) {
	_orb = orb;
	_properties = props;
	
	// session adapters listen on IIOP 1.1
	Version version = new Version((byte)1, (byte)1);
	
	String host = "";
	int port = 0;
	// The session id read here is the one getSkeleton later requires in incoming profiles.
	_sid = DbmsJava.sessionID(1);
	byte[] creationTime = DbmsJava.getSessionCreateTime(_sid);
	ComponentBody b = 		    
	    new ComponentBody("ORCL",
			  _sid,
			  _orb.getLocalHost(),
			  creationTime);
	GiopOutputStream gos = _orb.newGiopOutputStream();
 	gos.byteOrder(false);
 	gos.write_boolean(false);
	ComponentBodyHelper.write(gos, b);

	TaggedComponent[] components = new TaggedComponent[1];
	TaggedComponent component = new TaggedComponent(TAG_ORCL_SESSION_SERVER_ID, gos.toByteArray());
	components[0] = component;
	// Host and port start as "" and 0; they are replaced from the real listen endpoint once listen
	// returns.
	_serverProfile = new ProfileBody(version, host, (short)port, new byte[0], components);
 	// The stream is rewound so the same buffer now encodes the whole profile, again led by a false
 	// byte-order flag.
 	gos.offset(0);
 	gos.byteOrder(false);
 	gos.write_boolean(false);
	ProfileBodyHelper.write(gos, _serverProfile);
	byte[] profileData = gos.toByteArray();

	TaggedProfile _profile = new TaggedProfile(com.valrovio.vbroker.IOP.TAG_INTERNET_IOP.value,
						   profileData);
	ProtocolManager.Protocol p = _orb.protocolManager().getProtocol(_profile);

	// Only an IIOP protocol is accepted; any other throws OBJ_ADAPTER with minor code 3.
	if (!(p instanceof IiopProtocol))
	    throw new OBJ_ADAPTER(MinorCodes.getMessage(3), 
				  3,
				  CompletionStatus.COMPLETED_NO);
	else
	    _protocol = (IiopProtocol)p;

	// pass the profile to be used for listening
	listen(_profile);

	// update the server profile
	ProfileBody profileBody = (ProfileBody)_protocol.profileBody(_listener.listenEndpoint());
	_serverProfile.port = profileBody.port;
	_serverProfile.host = profileBody.host;
    }
}
