package oracle.aurora.server;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.orb.Adapter;
import com.valrovio.vbroker.orb.Adapter.Dispatcher;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.ObjectId;
import com.valrovio.vbroker.orb.PersistentId;
import com.valrovio.vbroker.orb.Registrar;
import com.valrovio.vbroker.orb.ServerThreadInfo;
import com.valrovio.vbroker.orb.ServiceId;
import com.valrovio.vbroker.orb.ServiceSkeleton;
import com.valrovio.vbroker.orb.SkeletonDelegate;
import com.valrovio.vbroker.orb.TSIiopAdapter;
import com.valrovio.vbroker.orb.TransientId;

import java.util.Dictionary;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;

import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.rdbms.ClassHandle;
import oracle.aurora.rdbms.Handle;
import oracle.aurora.rdbms.ObjectTypeChangedException;
import oracle.aurora.rdbms.Schema;
import oracle.aurora.server.publishing.PublishedObjectImpl;
import oracle.aurora.server.publishing.PublishingContextImpl;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.Skeleton;

/**
 * IIOP adapter that checks the caller's permission before it hands out a skeleton.
 */
public class AuroraIiopAdapter extends TSIiopAdapter {

    /**
     * Throws NO_PERMISSION unless the check is turned off, the thread has no connection, the
     * caller's user id matches the current schema, the caller has execute privilege on the
     * skeleton class, or the skeleton is one of the types listed below.
     */
    private void _verifyPermission(Skeleton skeleton)
    {

	try {
	    // Only the exact string "false" turns the check off; any other value keeps it on.
	    if (Properties.properties().getString("VERIFY_PERMISSIONS").equals("false"))
		return;
	} catch (MissingResourceException e) {
	    // No setting: go on with the check.
	    ;
	}

	if (_orb.AuroraDebug)
	    System.out.println("Doing the check, object = " +
			       ((ObjectImpl)skeleton).toString());

	ServerThreadInfo sti =
	    ServerThreadInfo.instance(_orb);

	VCIiopConnection conn =
	    (VCIiopConnection) (sti.connection);

	// Calls with no connection on this thread are not checked.
	if (conn == null) {
	    return;
	}

	int userId = conn.userId();
	
	if (_orb.AuroraDebug)
	    System.out.println("userId = " + userId +
			       ", current schema = " +
			       Schema.currentSchema().ownerNumber());

	if (Schema.currentSchema().equals(userId)) {
	    // Always let through the creator of the session.  This
	    // lets you bind/unbind stuff when connected as SYS, among
	    // other things.
	    return;
	}
	
	ClassHandle ch = ClassHandle.lookup(skeleton.getClass());
	try {
	    if (((Handle)ch).hasExecutePrivilege(userId, null))
		return;
	} catch (ObjectTypeChangedException e) {
	    // Unable to verify the security.  Carry on as normal.
	}

	// Login, publishing and initial-reference objects are reachable by any connected user.
	if (skeleton instanceof LoginServerImpl)
	    return;
	if (skeleton instanceof PublishingContextImpl)
	    return;
	if (skeleton instanceof PublishedObjectImpl)
	    return;
	if (skeleton instanceof InitialReferencesImpl)
	    return;

	throw new NO_PERMISSION(MinorCodes.getMessage(2),
				2,
				CompletionStatus.COMPLETED_NO);
    }

    
    public Adapter create(String name)
    {
	return new AuroraIiopAdapter();
    }


    /**
     * Create a new dispatcher for this connection.
     */
    public Adapter.Dispatcher createDispatcher(Connection _connection) {

	return new ThreadSessionDispatcher(_orb,
					   this,
					   _protocol.createProtocolAdapter(this),
					   _connection);
    }

    /**
     * Create an ObjectId for the given skeleton: a ServiceId when a
     * service name is given, otherwise a TransientId from the skeleton's
     * first repository id.
     * @param skeleton Skeleton to activate.
     * @param service the service name, or null.
     * @param id the reference data for the service id.
     */
    protected ObjectId createObjectId(Skeleton skeleton, String service, byte[] id) {
        ObjectId		oid = null;

	if (service != null) {
	    if (id == null) {
		// A null id becomes an empty array, so ServiceId never receives null.
		id = new byte[0];
	    }
	    oid = new ServiceId(_orb, service, id);
	} else {
	    // Uses the first repository id; an empty _ids() array throws
	    // ArrayIndexOutOfBoundsException.
	    String repositoryId = ((ObjectImpl)skeleton)._ids()[0];
	    skeleton._object_name();
	    oid = new TransientId(_orb, repositoryId);
	}

	if (_orb.debug || _orb.AuroraDebug)
	    _orb.println("new ObjectId: " + oid);

        return oid;
    }


    /**
     * Returns a skeleton for the given ObjectId.  ObjectId can be of type
     * ServiceId or PersistentId depending on the skeleton type.
     */
    public Skeleton getSkeleton(ObjectId oid)
    {
        // Skeletons that are already registered are permission-checked on every lookup; a failed
        // check throws rather than returning null.
        Skeleton 	skeleton = (Skeleton)_skeletons.get(oid);
        if (skeleton != null) {
	    _verifyPermission(skeleton);
            return skeleton;
        }

        if (oid instanceof PersistentId) {
            PersistentId		pid = (PersistentId)oid;
            Dictionary			skels = (Dictionary)_typeIds.get(pid.repId());
            if (skels != null) {
		String name = pid.objectName();
		// A named persistent id selects that object. A null or empty name selects whichever
		// skeleton of this type the dictionary enumerates first.
		if (name != null && !name.equals("")) {
		    skeleton = (Skeleton)skels.get(pid.objectName());
		    if (skeleton != null)
			_verifyPermission(skeleton);
		} else {
		    try {
		        // Dictionary enumeration order is not defined, so with several skeletons of this
		        // type the one returned is arbitrary.
		        skeleton = (Skeleton)skels.elements().nextElement();
		    } catch (NoSuchElementException ex) {
			// An empty dictionary gives null, which skips the permission check.
			skeleton = null;
		    }
		    if (skeleton != null)
			_verifyPermission(skeleton);
		}
	    }
        } else if (oid instanceof ServiceId) {
            ServiceId 			sid = (ServiceId)oid;
            ServiceSkeleton             	skel = (ServiceSkeleton)_serviceSkeletons.get(sid.serviceName());

            // when the skeleton has not been registered with the adapter
            // obj_is_ready() must be called to register that instance of the
            // skeleton with the adapter.
            if (skel != null) {

                skeleton = (Skeleton)skel.activate(sid.id());
                obj_is_ready(skeleton, sid.serviceName(), sid.id());
            } else {
                return null;
            }
        }

        return skeleton;
    }


    /**
     * Called by user code to indicate that the server is ready.
     * Does nothing in this adapter.
     */
    synchronized public void impl_is_ready()
    {
    }


    public void init(com.valrovio.vbroker.orb.ORB orb, java.util.Properties props) {
	super.init(orb, props);

	// The bound endpoint exists only after super.init, so the advertised host and port are copied
	// from it afterward.
	ProfileBody            profileBody = 
		(ProfileBody)_protocol.profileBody(_listener.listenEndpoint());

	// update the server profile
	_serverProfile.port = profileBody.port;
	_serverProfile.host = profileBody.host;
    }


    /**
     * Called to associate a new connection to this adapter.
     * Closes the connection when the connection limit is reached and
     * no aged connection can be detached.
     */
    synchronized public Adapter.Dispatcher newConnection(Connection _connection) {
	// After shutdown no dispatchers are created and the caller gets null.
	if (_shutdown)
	    return null;

	// A limit of zero means unlimited. At the limit, one aged connection must be detached;
	// otherwise the new connection is closed.
	if ((_maxConnections != 0) &&
		(_connections.size() >= _maxConnections)) {
	    if (!detachAgedConnection()) {
		_connection.close();
		return null;
	    }
	}
	    
	Adapter.Dispatcher	    _dispatcher = createDispatcher(_connection);
	// Tracked here so the limit check above counts it.
	_connections.addElement(_dispatcher);
	return _dispatcher;
    }

    /**
     * Called by the implementation to indicate the object is ready
     * to process requests.
     * @throws BAD_PARAM if obj is null.
     */
    public void obj_is_ready(org.omg.CORBA.Object obj, ObjectId oid) {
	Skeleton	skeleton;

	// Registrations after shutdown are ignored without error.
	if (_shutdown)
	    return;
	if (obj == null)
	    throw new BAD_PARAM();

	// Holding _skeletons makes the duplicate check and the insert a single step for callers that
	// lock it.
	synchronized (_skeletons) {
	    skeleton = getSkeleton(obj);
	    try {
		// skip skeletons that are already registered
		SkeletonDelegate	delegate = 
			(SkeletonDelegate)((ObjectImpl)skeleton)._get_delegate();
		// An already registered skeleton returns early, so it is neither added again nor passed to
		// the adapter manager again.
		if (_skeletons.containsKey(delegate.key_id(skeleton)))
		    return;
	    } catch (BAD_OPERATION ex) {
	    }
	    addSkeleton(skeleton, oid);

	    if (oid instanceof PersistentId) {
		registerPersistentObject(skeleton, (PersistentId)oid);
	    } else {
		_skeletons.put(oid, skeleton);
	    }


	    if (_orb.debug)
		_orb.println(getClass().getName() + ".obj_is_ready(" + skeleton + ")");
	}

	((Registrar)_orb.adapterManager()).registerSkeleton(skeleton);
    }


}
