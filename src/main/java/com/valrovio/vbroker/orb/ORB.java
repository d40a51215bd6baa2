/*
 * An ORB that keeps its configuration in a chain of property sources and creates nearly every
 * runtime object through a table of class ids. Setup runs through one of the set_parameters forms,
 * which fill _properties and then call initialize(). The first ORB in the JVM creates the shared
 * static property manager, observes it, installs patches and the interceptor and URLNaming
 * services, and then the services listed in ORBservices; later ORBs only refresh debug settings
 * and install services. create(classid) looks the class up by name in _className, caches it in
 * _class and initializes it when it is an OrbObject, and updateClass can redirect an id before its
 * first use. Binding goes from bind(typeId, ...) through newIor, which builds a locator IOR, to
 * bind(object, ior, ...), where the BindInterceptor and ProtocolManager attach a stub delegate to
 * the object. object_to_string and string_to_ior convert between IORs and hex strings.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MessageHeader;
import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHelper;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.URLNaming.CommFailure;
import com.valrovio.vbroker.URLNaming.InvalidURL;
import com.valrovio.vbroker.URLNaming.ReqFailure;
import com.valrovio.vbroker.URLNaming.Resolver;
import com.valrovio.vbroker.URLNaming.ResolverHelper;
import com.valrovio.vbroker.gatekeeper.AliasManager;
import com.valrovio.vbroker.interceptor.BindInterceptor;
import com.valrovio.vbroker.interceptor.ClientInterceptorFactory;
import com.valrovio.vbroker.interceptor.Closure;
import com.valrovio.vbroker.interceptor.ServerInterceptorFactory;
import com.valrovio.vbroker.orb.dynamic.DynAnyImpl;
import com.valrovio.vbroker.util.PropertyManager;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.aurora.server.Loser;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BindOptions;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Current;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynAnyPackage.Invalid;
import org.omg.CORBA.DynArray;
import org.omg.CORBA.DynEnum;
import org.omg.CORBA.DynSequence;
import org.omg.CORBA.DynStruct;
import org.omg.CORBA.DynUnion;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INTF_REPOS;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.OperationDefHelper;
import org.omg.CORBA.Principal;
import org.omg.CORBA.Repository;
import org.omg.CORBA.Request;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

public class ORB
    extends com.inprise.vbroker.CORBA.ORB
    implements Observer
{
    /**
     * Set by update() from ORBdebug; while true, many methods trace through println, and update
     * raises warn to 100.
     */
    public boolean debug = false;
    public boolean AuroraDebug = false;
    public boolean backwardCompatible = false;
    /**
     * Warning level taken from ORBwarn, or forced to 100 when ORBdebug is switched on.
     */
    public int warn = 0;

    /**
     * Byte-order flags as written by write_boolean: false means big endian, which is the flag
     * newIor and object_to_string write at the start of their encodings.
     */
    public final static boolean BIG_ENDIAN = false;
    public final static boolean LITTLE_ENDIAN = true;
    public final static boolean JAVA_ENDIAN = BIG_ENDIAN;

    public final int DEFAULT_OSAGENT_PORT = 14000;
    public final int DEFAULT_GATEKEEPER_PORT = 15000;

    public final byte[] EMPTY_OBJECT_KEY = new byte[0];
    
    /**
     * Property sources for this ORB, added in the order the set_parameters methods call add();
     * getString and defaultPrintStream read from it, and initializeSingleton wraps it in the
     * shared property manager.
     */
    protected ChainProperties _properties = new ChainProperties();
    /**
     * Static and shared by every ORB in the JVM; only the first initialize() creates it, so later
     * ORBs read and write the first ORB's manager.
     */
    protected static PropertyManager _propertyManager;

    /**
     * Static; true until the argv form of set_parameters has run initialize() once; it decides
     * whether initialize does the full setup or only reinstalls services.
     */
    private static boolean first = true;
    /**
     * ORBservices value taken from the caller's properties when this ORB is not the first;
     * initialize copies it into the shared property manager before installing services.
     */
    private String serv = null;
    
    /**
     * Read from ORBgatekeeperIOR during the first initialization; canonize consults it to decide
     * whether host names may be looked up freely.
     */
    private boolean _securityRestricted;
    
    /**
     * Host compared against names in canonize: the applet codebase host, or the local dotted
     * address in the argv setup.
     */
    private String _codebaseAddr;
    
    /**
     * When set, the BOA cannot be created and bind rejects every object except an AliasManager.
     */
    private boolean _proxy = false;
    
    /**
     * Construction time in milliseconds since the epoch, returned by creationTime().
     */
    private long _creationTime = System.currentTimeMillis();

    /**
     * Double-checked lazy creation of the BOA: the adapter type comes from the OAid property, or
     * else from useSessIIOP(), which picks TSessionIiop or TSession. Once _boa is set, later calls
     * return it and ignore any change to OAid.
     */
    public org.omg.CORBA.BOA BOA_init() {
        if (_boa == null) {
            synchronized (this) {
                if (_boa == null) {
                    String boaType = getString("OAid");
                    if(boaType == null) {
                        if (oracle.aurora.server.ORB.useSessIIOP()) {
                            boaType = "TSessionIiop";
                        } else {
                            boaType = "TSession";
                        }
                    }
                    // The two-argument form creates the BOA only while _boa is null, which holds
                    // here, and also assigns _boa itself.
                    _boa = (BOA) BOA_init(boaType, _properties);
                }
            }
        }
        return _boa;
    }

    /**
     * Creates the BOA through the adapter manager on the first call; once a BOA exists, boaType
     * and properties are ignored. The proxy check comes first, so OBJ_ADAPTER is thrown under a
     * proxy even when a BOA already exists.
     */
    public org.omg.CORBA.BOA BOA_init(String boaType, Properties properties) {
        if (proxy()) {
            throw new OBJ_ADAPTER("BOA not supported through a proxy server");
        }
        if (_boa == null) {
            _boa = (BOA) adapterManager().init(boaType, properties);
        }
        return _boa;
    }

    /**
     * Creating the adapter manager is also what makes boaInitialized() true, which switches on the
     * local-object lookups in bind and iorToObject.
     */
    public AdapterManager adapterManager() {
        if (_adapterManager == null) {
            synchronized (this) {
                if (_adapterManager == null) {
                    _adapterManager = (AdapterManager)create(Class_AdapterManager);
                }
            }
        }
        return _adapterManager;
    }

    /**
     * Registers the service under each id it lists; an id that is already present is overwritten,
     * so the service installed last wins, and a null list registers nothing.
     */
    private void addService(ServiceInit service) {
        String ids[] = service.list_services();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                _initial_services.put(ids[i], service);
            }
        }
    }

    /**
     * Same string as getVersion(); it can be empty when no stamp tag is found.
     */
    public String banner() {
        return getVersion();
    }

    public org.omg.CORBA.Object bind(String typeId, String object_name, String host, BindOptions bind_options)
    {
        // The four-argument bind always fails; callers must use the six-argument form.
        throw new NO_IMPLEMENT("Operation not supported");
    }

    /**
     * Resolution order: a name that parses as a URL goes to the URLNaming resolver; otherwise,
     * when the BOA exists and the host is null or local, a registered local object is returned;
     * otherwise a locator IOR is built and either bound now or handed to an unbound delegate when
     * defer_bind is set. bindFailure selects the interceptor's bind or rebind callbacks.
     */
    public org.omg.CORBA.Object bind(String typeId, String objectName, String host, BindOptions bind_options, 
                                     Principal caller, boolean bindFailure)
    {
        if(debug) {
            println("ORB.bind: repId=" + typeId + ",objectName=" + objectName + ",hostName=" + host);
        }

        // supply default object name if not already set
        if (objectName == null) {
            objectName = "";
        }

        // check for a URL style object name
        try
        {
            new URL(objectName);
            // return the object reference
            return resolve_web_name(objectName);
        }
        catch (MalformedURLException e)
        {
        }

        // Check for local object
        if (boaInitialized() && (host == null || isLocalHost(host)))
        {
            // Looks the object up by a PersistentId made from typeId and objectName, so only
            // objects registered under that pair are found; a null host counts as local here.
            org.omg.CORBA.Object localObj = _adapterManager.getObject(new PersistentId(this, typeId, objectName));
            if (localObj != null)
            {
                if (debug)
                {
                    println("local object found: " + localObj);
                }
                return localObj;
            }
        }

        // expand the host name if not set to ""
        if (host != null)
        {
            try
            {
                // Turns a host name into dotted form, subject to the gatekeeper restriction in
                // canonize; an unknown host becomes BAD_PARAM.
                host = canonize(host);
            }
            catch (UnknownHostException e)
            {
                throw new BAD_PARAM(e.toString());
            }
        }

        // supply default host if not already set
        if (host == null)
        {
            // A null host becomes "" in the locator profile; the bind failure message later leaves
            // out an empty host.
            host = "";
        }

        // Supply default bind options if not given
        if (bind_options == null)
        {
            // default_bind_options() may itself be null, which is why the defer_bind test below
            // checks for null.
            bind_options = default_bind_options();
        }

        // bind to a remote object
        Delegate delegate;
        // The object is created before the IOR, and the same instance later receives its delegate,
        // so the caller always gets this object back.
        org.omg.CORBA.Object object = (org.omg.CORBA.Object) create(Class_ObjectImpl);
        IOR ior = newIor(typeId, objectName, host); // create an IOR for it
        // With defer_bind, no bind attempt is made here; the UnboundStubDelegate receives the IOR
        // and the options as its two init values.
        if (bind_options != null && bind_options.defer_bind)
        {
            Object[] args = new Object[2];
            args[0] = ior;
            args[1] = bind_options;
            delegate = (Delegate) create(Class_UnboundStubDelegate, args);
            ((org.omg.CORBA.portable.ObjectImpl) object)._set_delegate(delegate);
        }
        else
        {
            // Binds now; a failure surfaces as a SystemException or as the NO_IMPLEMENT "Could not
            // locate" report.
            bind(object, ior, bind_options, caller, bindFailure);
        }

        if (debug)
        {
            println("remote object created : " + object);
        }

        return object;
    }

    /**
     * The interceptor first gets the chance to replace the IOR through the holder. The loop then
     * picks a protocol, attaches a stub delegate and binds, and on a SystemException the failed
     * callback may supply a new IOR and ask for a retry. When the holder still carries only the
     * locator profile, the one tag newIor writes, the object is reported as not found with
     * NO_IMPLEMENT. On success the matching succeeded callback receives the IOR that was actually
     * bound.
     */
    public void bind(org.omg.CORBA.Object object, IOR ior,
                     BindOptions bind_options, Principal caller,
                     boolean bindFailure)
    {
        boolean validIOR = true;
        // The interceptor is called without a null check, so one must be installed through
        // bindInterceptor(BindInterceptor) before any bind.
        BindInterceptor interceptor = bindInterceptor();
        // Interceptor callbacks read and replace tmpIOR.value, while the local ior is what the
        // protocol lookup uses; the two are synced each time the interceptor's answer is adopted.
        IORHolder tmpIOR = new IORHolder(ior);
        Closure closure = new Closure();
        boolean retryInt;

        if (bindFailure)
        {
            retryInt = interceptor.bind(tmpIOR, object, closure);
        }
        else
        {
            retryInt = interceptor.rebind(tmpIOR, object, closure);
        }

        // A true result from bind or rebind means the interceptor supplied the IOR to use.
        if (retryInt)
        {
            ior = tmpIOR.value;
            validIOR = true;
            if (debug)
            {
                println("object reference found : " + ior);
            }

        }
        else if (tmpIOR.value.profiles[0].tag == 1447645952)
        {
            // The IOR still holds only the locator profile: the object could not be located
            validIOR = false;
        }

        // Determine if a proxy connection is required
        boolean forward = proxy() | _propertyManager.getBoolean("ORBalwaysProxy");

        // forward combines the proxy flag with ORBalwaysProxy using a non-short-circuit OR; it
        // reads the static property manager, so initialize() must have run. The whole bind loop is
        // skipped when the locator profile could not be resolved.
        if (validIOR)
        {
            boolean retry;
            // There is no retry cap in this loop; it ends when a bind succeeds or when bind_failed
            // or rebind_failed returns false.
            do
            {
                retry = false;
                try
                {
                    // Find an appropriate protocol
                    ProtocolManager.Protocol protocol = protocolManager().getProtocol(ior);

                    // A missing protocol raises INV_OBJREF inside the try, so the interceptor sees
                    // it like any other bind failure.
                    if (protocol != null)
                    {
                        // Let the protocol create the delegate for the stub
                        StubDelegate delegate = (StubDelegate) protocol.createStubDelegate(object, ior);
                        ((org.omg.CORBA.portable.ObjectImpl) object)._set_delegate(delegate);

                        // Set the bind options and principal if necessary
                        if (bind_options != null)
                        {
                            ((Delegate) delegate).bind_options(object, bind_options);
                        }
                        // The principal is set on the delegate only when a caller was given;
                        // otherwise the delegate's own default applies.
                        if (caller != null)
                        {
                            ((Delegate) delegate).principal(object, caller);
                        }

                        // Only gatekeeper alias managers may be bound while proxying
                        if (forward)
                        {
                            // forward is cleared before the test, so only the first attempt is
                            // checked; a retry with an interceptor-supplied IOR skips it. The
                            // COMM_FAILURE thrown here is caught below and offered to the
                            // interceptor as well.
                            forward = false;
                            if (!(object instanceof AliasManager))
                            {
                                throw new COMM_FAILURE("Proxying is enabled");
                            }
                        }

                        // Attempt a bind
                        delegate.bind(object);
                    }
                    else
                    {
                        throw new INV_OBJREF("Invalid IOR: " + ior);
                    }
                }
                catch (SystemException e)
                {
                    if (debug)
                    {
                        println("bind failed: " + e);
                    }

                    // Same choice of callbacks as at the start: bind_failed on the first bind
                    // path, rebind_failed on the rebind path.
                    if (bindFailure)
                    {
                        retry = interceptor.bind_failed(tmpIOR, object, closure);
                    }
                    else
                    {
                        retry = interceptor.rebind_failed(tmpIOR, object, closure);
                    }

                    // On a retry, ior picks up the new IOR so the next pass looks up the protocol
                    // for it.
                    if (retry)
                    {
                        // Try again with the new IOR
                        ior = tmpIOR.value;
                    }
                    else
                    {
                        // The interceptor gave up: when the first profile is still the locator
                        // tag, control falls through to the not-found report; otherwise the
                        // original exception is rethrown. profiles[0] assumes at least one
                        // profile.
                        if (tmpIOR.value.profiles[0].tag == 1447645952)
                        {
                            // Only the locator profile is left: report the object as not found
                            validIOR = false;
                        }
                        else
                        {
                            throw e;
                        }
                    }
                }
            } while (retry);
        }

        if (!validIOR)
        {
            // The locator profile data is an encapsulation: a byte-order boolean, as newIor writes
            // it, followed by the LocatorProfileBody. It is read back only to name the object in
            // the error text.
            GiopInputStream in = newGiopInputStream(tmpIOR.value.profiles[0].profile_data);
            in.byteOrder(((InputStream)in).read_boolean());
            LocatorProfileBody lpb = LocatorProfileBodyHelper.read(in);
            String infomsg = "\n  Could not locate the following object:";
            if (tmpIOR.value.type_id != null)
            {
                infomsg += "\n\t repository id : " + tmpIOR.value.type_id;
            }
            // Empty parts are left out, so a bind with no name and no host reports only the
            // repository id.
            if ((lpb.object_name != null) && (!lpb.object_name.equals("")))
            {
                infomsg += "\n\t   object name : " + lpb.object_name;
            }
            if ((lpb.host != null) && (!lpb.host.equals("")))
            {
                infomsg += "\n\t     host name : " + lpb.host;
            }
            infomsg += "\n";
            throw new NO_IMPLEMENT(infomsg);
        }

        // ior is the bound IOR: the original, the interceptor's replacement, or the last retry
        // value.
        if (bindFailure)
        {
            interceptor.bind_succeeded(ior, object, closure);
        }
        else
        {
            interceptor.rebind_succeeded(ior, object, closure);
        }
    }

    public BindInterceptor bindInterceptor() {
        return _bindInterceptor;
    }

    public void bindInterceptor(BindInterceptor factory) {
        _bindInterceptor = factory;
    }

    /**
     * Does not create the BOA; throws INITIALIZE until BOA_init has stored one.
     */
    public BOA boa() {
        if (_boa == null) {
            throw new INITIALIZE("Failed to initialize the BOA");
        }
        return _boa;
    }

    /**
     * Reports whether the adapter manager exists, not whether a BOA was made; calling
     * adapterManager() alone makes it true.
     */
    public boolean boaInitialized() {
        return (_adapterManager != null);
    }

    // Turns a host name into a dotted address; when security restricted,
    // only names matching the codebase host are looked up
    public String canonize( String hostname )
        throws java.net.UnknownHostException
    {
        int n = hostname.length();
        for( int i = 0; i < n; i++) {
            switch( hostname.charAt(i) ) {
            case '0': case '1': case '2': case '3': case '4':
            case '5': case '6': case '7': case '8': case '9':
            case '.':
                break;
            default:
                // Unrestricted: the name is resolved with InetAddress and formatted by
                // inetAddressBytesToString; an UnknownHostException reaches the caller.
                if (!securityRestricted()) {
                    return inetAddressBytesToString( java.net.InetAddress.getByName(hostname).getAddress() );
                } else {
                    // compare current host with codebase host to see if transformation is necessary
                    if (_codebaseAddr != null) {
                        String codebaseOrig = _codebaseAddr.toLowerCase();
                        String newHostOrig = hostname.toLowerCase();
                        String codebaseAddr = codebaseOrig;
                        String newHostAddr = newHostOrig;
                        boolean match = false;

                        // Match rule when restricted: if both names contain a dot, or neither
                        // does, they must be equal; if only one does, the dotted one must start
                        // with the other. Example: codebase "web.example.com" and host "web"
                        // match, so the codebase host's address is returned.
                        int i1 = codebaseAddr.indexOf(".");
                        int i2 = newHostAddr.indexOf(".");
                        if (i1 != -1) {
                            if (i2 != -1) {
                                match = (codebaseAddr.equals(newHostAddr));
                            } else {
                                match = (codebaseAddr.startsWith(newHostAddr));
                            }
                        } else {
                            if (i2 != -1) {
                                match = (newHostAddr.startsWith(codebaseAddr));
                            } else {
                                match = (codebaseAddr.equals(newHostAddr));        
                            }
                        }
                        if (match) {
                            // host transformation requested
                            return inetAddressBytesToString( java.net.InetAddress.getByName(_codebaseAddr).getAddress() );
                        } else {
                            // Without a match the name comes back as given, not in dotted form, so
                            // a later string comparison can differ from a resolved form.
                            return hostname;
                        }
                    } else {
                        // codebase information not available so transformation cannot take place
                        return hostname;
                    }
                }
            }
        }

        return hostname;
    }

    private static boolean checkStampStringLength()
    {
		return ORBstamp.checkStampStringLength();
    }

    public ClientInterceptorFactory clientInterceptorFactory() {
        return _clientInterceptorFactory;
    }

    public void clientInterceptorFactory(ClientInterceptorFactory factory) {
        _clientInterceptorFactory = factory;
    }

    /**
     * Registers the object with the BOA, creating the BOA first if needed, so this throws
     * OBJ_ADAPTER while proxying.
     */
    public void connect(org.omg.CORBA.Object object) {
        BOA_init().obj_is_ready(object);
    }

    /**
     * A bare null resolves to the Object[] overload, so init is null and classes that are not
     * OrbObjects can be created this way.
     */
    public Object create(int classid) {
        return create(classid, null);
    }

    /**
     * Wraps one value in a one-element array; newGiopInputStream passes a byte[] here, which is an
     * Object rather than an Object[], giving {bytes}. Even a null init becomes {null}, which
     * doCreate rejects for classes that are not OrbObjects.
     */
    public Object create(int classid, Object init) {
        Object[] args = new Object[1];
        args[0] = init;
        return create(classid, args);
    }

    /**
     * A NullPointerException from doCreate causes the class to be loaded again from _className and
     * the creation to be tried once more; a load failure becomes INTERNAL, and a second failure
     * propagates.
     */
    public Object create(int classid, Object[] init) {
        try {
            return doCreate(classid, init);
        } catch (NullPointerException e) {
            try {
                if(debug) {
                    println("Loading class: " + classid + ":" + _className[classid] + ":" + _class[classid]);
                }
                _class[classid] = Class.forName(_className[classid]);
            } catch (Exception ex) {
                throw new INTERNAL(ex.toString());
            }
            return doCreate(classid, init);
        }
    }

    /**
     * initialize uses this with an empty array to make the default principal.
     */
    public Principal create_Principal(byte[] bytes) {
        Principal principal = (Principal) create(Class_Principal);
        principal.name(bytes);
        return principal;
    }

    public org.omg.CORBA.TypeCode create_alias_tc(String id, String name,
                                                  org.omg.CORBA.TypeCode original_type) {
        // Each create_*_tc method takes a fresh TypeCode from create_tc and returns whatever its
        // init_* call returns.
        TypeCode tc = create_tc();
        return tc.init_alias(id, name, original_type);
    }

    public Any create_any() {
        return (Any) create(Class_Any);
    }

    public org.omg.CORBA.TypeCode create_array_tc(int length,
                                                  org.omg.CORBA.TypeCode element_type) {
        TypeCode tc = create_tc();
        // init_array takes the element type first and the length second, the reverse of this
        // method's parameters.
        return tc.init_array(element_type, length);
    }

    public DynAny create_basic_dyn_any(org.omg.CORBA.TypeCode type)
        throws InconsistentTypeCode
    {
        // Only TypeCodes accepted by TypeCodeImpl.check_basic_type get a DynBasic; create_dyn
        // routes every primitive kind here.
        if (TypeCodeImpl.check_basic_type(type))
        {
            return create_dyn(Class_DynBasic, type);
        }
        else
        {
            throw new org.omg.CORBA.ORBPackage.InconsistentTypeCode();
        }
    }
    
    public org.omg.CORBA.Context create_context(InputStream in) {
        Object[] args = new Object[1];
        args[0] = in;
        // The input stream is the ContextImpl's single init value.
        return (org.omg.CORBA.Context) create(Class_Context, args);
    }

    public ContextList create_context_list() {
        return (ContextList) create(Class_ContextList);
    }

    /**
     * Every class registered under a Class_Dyn* id must be a DynAnyImpl, because the new instance
     * is cast to it and given its TypeCode straight away.
     */
    private DynAny create_dyn(int classid , org.omg.CORBA.TypeCode type)
        throws InconsistentTypeCode
    {
        DynAnyImpl dynany = (DynAnyImpl) create(classid);
        dynany.type(type);
        return dynany;
    }

    /**
     * Chooses the DynAny class by kind; an alias is unwrapped recursively, so an alias of an alias
     * of a struct gives a DynStruct. Unlisted kinds such as fixed or value, and any
     * InconsistentTypeCode, become INTERNAL.
     */
    public DynAny create_dyn(org.omg.CORBA.TypeCode type) {
        try {
            switch(type.kind().value()) {
            case TCKind._tk_struct:
            case TCKind._tk_except:
                return create_dyn_struct(type);
            case TCKind._tk_union:
                return create_dyn_union(type);
            case TCKind._tk_enum:
                return create_dyn_enum(type);
            case TCKind._tk_sequence:
                return create_dyn_sequence(type);
            case TCKind._tk_array:
                return create_dyn_array(type);
            case TCKind._tk_alias:
                try {
                    return create_dyn(type.content_type());
                } catch (BadKind bad) {
                    throw new INTERNAL(bad.toString());
                }
            case TCKind._tk_null:
            case TCKind._tk_void:
            case TCKind._tk_short:
            case TCKind._tk_long:
            case TCKind._tk_ushort:
            case TCKind._tk_ulong:
            case TCKind._tk_float:
            case TCKind._tk_double:
            case TCKind._tk_boolean:
            case TCKind._tk_char:
            case TCKind._tk_octet:
            case TCKind._tk_any:
            case TCKind._tk_TypeCode:
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
            case TCKind._tk_wchar:
            case TCKind._tk_wstring:
            case TCKind._tk_objref:
            case TCKind._tk_string:
            case TCKind._tk_Principal:
                return create_basic_dyn_any(type);
            default:
                throw new INTERNAL("DynAny not supported for type: " + type);
            }
        } catch (InconsistentTypeCode e) {
            throw new INTERNAL(e.toString());
        }
    }

    public DynAny create_dyn_any(Any value) {
        DynAny dynany = create_dyn(value.type());
        try {
            // An Invalid from from_any is ignored, so the returned DynAny keeps whatever state
            // create_dyn gave it.
            dynany.from_any(value);
        } catch (Invalid e) {}
        return dynany;
    }

    public DynArray create_dyn_array(org.omg.CORBA.TypeCode type)
        throws InconsistentTypeCode
    {
        return (DynArray) create_dyn(Class_DynArray, type);
    }

    public DynEnum create_dyn_enum(org.omg.CORBA.TypeCode type)
        throws InconsistentTypeCode
    {
        return (DynEnum) create_dyn(Class_DynEnum, type);
    }

    public DynSequence create_dyn_sequence(org.omg.CORBA.TypeCode type)
        throws InconsistentTypeCode
    {
        return (DynSequence) create_dyn(Class_DynSequence, type);
    }

    public DynStruct create_dyn_struct(org.omg.CORBA.TypeCode type)
        throws InconsistentTypeCode
    {
        return (DynStruct) create_dyn(Class_DynStruct, type);
    }


    public DynUnion create_dyn_union(org.omg.CORBA.TypeCode type)
        throws InconsistentTypeCode
    {
        return (DynUnion) create_dyn(Class_DynUnion, type);
    }

    public org.omg.CORBA.TypeCode create_enum_tc(String id, String name,
                                                 String[] members) {
        TypeCode tc = create_tc();
        return tc.init_enum(id, name, members);
    }

    public Environment create_environment() {
        return (Environment) create(Class_Environment);
    }

    /**
     * Builds an extended struct TypeCode with a base type as well as members, through
     * init_estruct.
     */
    public org.omg.CORBA.TypeCode create_estruct_tc(String id, String name, 
                                                    org.omg.CORBA.TypeCode base,
                                                    StructMember[] members) {
        TypeCode tc = create_tc();
        return tc.init_estruct(id, name, base, members);
    }

    public ExceptionList create_exception_list() {
        return (ExceptionList) create(Class_ExceptionList);
    }

    public org.omg.CORBA.TypeCode
        create_exception_tc(String id, String name,
                            StructMember[] members) {
        TypeCode tc = create_tc();
        return tc.init_except(id, name, members);
    }

    public org.omg.CORBA.TypeCode
        create_interface_tc(String id, String name) {
        TypeCode tc = create_tc();
        return tc.init_interface(id, name);
    }

    public NVList create_list(int count) {
        return (NVList) create(Class_NVList);
    }

    public NamedValue create_named_value(String name, Any value,
                                         int flags) {
        // The init values must stay in the order name, value, flags, with flags boxed as an
        // Integer.
        Object[] args = new Object[3];
        args[0] = name;
        args[1] = value;
        args[2] = new Integer(flags);
        NamedValue obj = (NamedValue) create(Class_NamedValue, args);
        return obj;
    }

    public NVList create_operation_list(org.omg.CORBA.Object oper) {
        // Narrows the generic object and passes it to the OperationDef overload; BAD_PARAM is
        // thrown when the argument is null.
        OperationDef opDef = OperationDefHelper.narrow(oper);

        if(oper != null) {
            return create_operation_list(opDef);
        } else {
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }

    public NVList create_operation_list(OperationDef oper)
    {
        // The OrbHelper is created on the first call to helper().
        return helper().create_operation_list(oper);
    }

    public org.omg.CORBA.portable.OutputStream create_output_stream() {
        // Unlike object_to_string, nothing is written into the new stream, not even a byte-order
        // flag.
        return newGiopOutputStream();
    }

    public org.omg.CORBA.TypeCode create_recursive_sequence_tc(int bound, int offset) {
        TypeCode tc = create_tc();
        return tc.init_recursive_sequence(bound, offset);
    }

    public org.omg.CORBA.TypeCode create_sequence_tc(int bound,
                                                     org.omg.CORBA.TypeCode element_type) {
        TypeCode tc = create_tc();
        return tc.init_sequence(element_type, bound);
    }

    public org.omg.CORBA.TypeCode create_string_tc(int bound) {
        TypeCode tc = create_tc();

        return tc.init_string(bound);
    }

    public org.omg.CORBA.TypeCode create_struct_tc(String id, String name,
                                                   StructMember[] members) {
        TypeCode tc = create_tc();

        return tc.init_struct(id, name, members);
    }

    /**
     * A new TypeCode instance per call, from the class registered under Class_TypeCode.
     */
    public TypeCode create_tc () {
        return (TypeCode) create(Class_TypeCode);
    }

    public org.omg.CORBA.TypeCode create_union_tc(String id, String name,
                                                  org.omg.CORBA.TypeCode discriminator_type,
                                                  UnionMember[] members) {
        TypeCode tc = create_tc();

        return tc.init_union(id, name, discriminator_type, members);
    }


    public org.omg.CORBA.TypeCode create_wstring_tc(int bound) {
        TypeCode tc = create_tc();

        return tc.init_wstring(bound);
    }
    
    public long creationTime() {
        return _creationTime;
    }

    /**
     * Chooses the shared debug stream once: System.out when ORBdebugOutput is unset or empty,
     * otherwise the named file opened for append, and System.out again if the file cannot be
     * opened. It reads _properties directly rather than getString, because getString prints when
     * debug is on and printing leads back here.
     */
    private PrintStream defaultPrintStream() {
        if (_debugStream == null) {
            synchronized (this) {
                String debugOutput = _properties.getProperty("ORBdebugOutput");
                if (debugOutput == null || debugOutput.equals("")) {
                    _debugStream = System.out;
                }
                if (_debugStream == null) {
                    try {
                        _debugStream = new PrintStream(new FileOutputStream(debugOutput, true));
                    } catch (Exception e) {
                        if (debug) {
                            System.err.println("Could not open debug ouput file: " + debugOutput);
                        }
                        _debugStream = System.out;
                    }
                }
            }
        }
        return _debugStream;
    }

    /**
     * Null until the setter is called, and bind passes that null to the IOR-based bind.
     */
    public BindOptions default_bind_options() {
        return _default_bind_options;
    }

    public void default_bind_options(BindOptions bind_options) {
        _default_bind_options = bind_options;
    }

    public Principal default_principal()
    {
        return _default_principal;
    }

    public void default_principal(Principal principal)
    {
        _default_principal = principal;
    }

    public void disconnect(org.omg.CORBA.Object object) {
        // Like connect, this creates the BOA if none exists yet.
        BOA_init().deactivate_obj(object);
    }

    Dictionary dispatchTables() {
        return _dispatchTables;
    }

    /**
     * Loads the class named for classid on first use and caches it in _class, then instantiates it
     * through its no-argument constructor. OrbObjects receive init(this, init); any other class
     * must be created with a null init, or INTERNAL is thrown. Access and instantiation errors
     * become INTERNAL as well.
     */
    private Object doCreate(int classid, Object[] init)
    {
        try {
            Object obj = null;

            if (_class[classid] == null) {
                try {
                    if(debug) {
                        println("Loading class: " + classid + ":" +
                                _className[classid] + ":" + _class[classid]);
                    }
                    _class[classid] = Class.forName(_className[classid]);
                } catch (Exception e) {
                    throw new INTERNAL(e.toString());
                }
            }

            obj = _class[classid].newInstance();
            if (obj instanceof OrbObject) {
                ((OrbObject)obj).init(this, init);
            } else if (init != null) {
                throw new INTERNAL();
            }
            return obj;
        } catch (IllegalAccessException e) {
            if( debug ) {
                e.printStackTrace();
            }
            throw new INTERNAL(e.toString());

        } catch (InstantiationException e) {
            if( debug ) {
                e.printStackTrace();
            }
            throw new INTERNAL(e.toString());
        }
    }


    /**
     * Reads the ORBstamp string and returns the bytes of the first record whose tag equals
     * tagSearched, or null. It returns null straight away when checkStampStringLength() is true or
     * when the string is not framed by "@@@@" at both ends. After an 11-byte skip comes a count
     * byte, stored minus one, then a 20-byte skip, and then records of tag, format and size bytes,
     * each followed by its data bytes.
     */
    private static byte[] extractTagFromStamp(short tagSearched )
    {
        if (checkStampStringLength()) {
            return null;
        }
        
        if (!(getStampString().startsWith("@@@@"))) {
            return null;
        }
        
        if (!(getStampString().endsWith("@@@@"))) {
            return null;
        }

        byte[] stampByteArray = new byte[getStampStringLength()];
        getStampString().getBytes(0,stampByteArray.length-1, stampByteArray,0);

        ByteArrayInputStream bais = new ByteArrayInputStream(stampByteArray);

        int   i=0;
        int   thisTagValue=0;
        int   thisTagFormat=0;

        int   thisTagSize=0;

        long TAG_FORMAT_ENCODING = 0x40;
        boolean encoded = false;

        bais.skip(11);

        int stampStringNumTags = (int) bais.read()-1;

        bais.skip(20);

        for (i=1;i<=stampStringNumTags;i++) {
            thisTagValue = bais.read();
            thisTagFormat = bais.read();
            thisTagSize = bais.read();

            encoded = false;

            // When the format byte has bit 0x40 set, the record's first data byte is skipped and
            // the size is reduced by one, and the remaining bytes go through the transform below.
            if ((thisTagFormat&TAG_FORMAT_ENCODING)==TAG_FORMAT_ENCODING) {
                encoded=true;
                thisTagSize-=1;
                bais.skip(1);
            }

            byte[] temp = new byte[thisTagSize];
            for (int j=1;j<=thisTagSize;j++) {
                temp[j-1]=(byte)bais.read();
            }

            byte[] decode_text = null;

            if (encoded==true) {
                long ENCODING_MODULUS = -13;
                long ENCODING_OFFSET=-7;
                int k;
                int len;
                
                len=temp.length;
                decode_text=new byte[len];
                decode_text[len-1]=(byte)(temp[len-1]-ENCODING_OFFSET);
                decode_text[0]=(byte)(temp[0]-ENCODING_OFFSET-(decode_text[len-1]%ENCODING_MODULUS));
                // Each byte depends on the transformed value of the byte after it, so the last
                // byte is done first, then the loop runs backwards down to index 1, and index 0
                // uses the last byte instead.
                for (k=len-2;k>0;k--) {
                    decode_text[k]=(byte)(temp[k]-(decode_text[k+1]%ENCODING_MODULUS)-ENCODING_OFFSET);
                }
            }

            // Encoded records are transformed before the tag is compared, so records that do not
            // match are transformed and then thrown away.
            if (thisTagValue==tagSearched) {
                if (encoded==true) {
                    return decode_text;
                } else {
                    return temp;
                }
            }

        }  
                
        return null;
    }

    /**
     * Same double-checked lazy creation as adapterManager and protocolManager.
     */
    public GarbageCollector garbageCollector() {
        if (_garbageCollector == null) {
            synchronized (this) {
                if (_garbageCollector == null) {
                    _garbageCollector = (GarbageCollector) create(Class_GarbageCollector);
                }
            }
        }
        return _garbageCollector;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Every value except "false", in any case, counts as true: "FALSE" gives false, while "0",
     * "no" and "" give true; only a missing key yields defaultValue.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        if (value == null) {
            return defaultValue;
        }
        value = value.toLowerCase();
        if (value.equals("false")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An ObjectImpl without a delegate throws BAD_OPERATION; skeletons and dynamic servants are
     * then connected to the BOA and the delegate is read again, and all other objects rethrow the
     * exception.
     */
    public Delegate getDelegate(org.omg.CORBA.Object obj)
    {
        try {
            return (Delegate) ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
        } catch (org.omg.CORBA.BAD_OPERATION bo) {
            if ((obj instanceof Skeleton) || (obj instanceof DynamicImplementation)) {
                connect(obj);
                return (Delegate) ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
            } else {
                throw (bo);
            }
        }
    }

    /**
     * A missing or non-numeric value gives 0, which cannot be told apart from an explicit "0".
     */
    public int getInt(String key) {
        String value = getString(key);
        if (value != null) {
           try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return 0;
    }

    public String getLocalHost() {
        if( _localHost == null ) {
            try {
                _localHost = (String) AccessController.doPrivileged(new PrivilegedAction() {
                    public Object run() {
                        try {
                            byte[] addr = InetAddress.getLocalHost().getAddress();
                            return inetAddressBytesToString( addr );
                        } catch (java.net.UnknownHostException e) {
                            throw new INTERNAL(e.toString());
                        }
                    }
                });
            } catch (java.lang.SecurityException se) {
                _localHost = "127.0.0.1";
            }
            if( debug ) {
                println("ORB.getLocalHost: " + _localHost );
            }
        }
        return _localHost;
    }

    public PropertyManager getPropertyManager() { return _propertyManager; }

    private static String getStampString()
    {
		return ORBstamp.getStampString();
    }

    private static int getStampStringLength()
    {
		return ORBstamp.getStampStringLength();
    }

    /**
     * Every property read of this ORB passes here, so with debug on each lookup and its result are
     * traced.
     */
    public String getString(String key) {
        String value = _properties.getProperty(key);
        if (debug) {
            println("ORB.getProperty[" + _properties.getClass() + "]: \"" + key + "\"\t -> " + value);
        }
        return value;
    }

    /**
     * Two-level lookup: the table maps the current Thread to a Dictionary, and that maps names to
     * ThreadLocals; null when either level has no entry.
     */
    public ThreadLocal getThreadLocalObject(String name) {
        Dictionary table = (Dictionary) threadLocalTable().get(Thread.currentThread());
        ThreadLocal ret = null;
        if (table != null)
        {
            ret = (ThreadLocal) table.get(name);
        }
        if (debug) {
            println("Getting thread local object of type " + name + " for " + Thread.currentThread() + " : " + ret);
        }
        return ret;
    }

    /**
     * Joins the stamp records for tags 4, 3 and 7 in the form "A [B] (C)", leaving out any part
     * that is missing. new String(val, 0) turns each byte into one character with a zero high
     * byte.
     */
    public static String getVersion() 
    {
        StringBuffer buffer = new StringBuffer();
        
        byte[] val;

        val = extractTagFromStamp((short) 4);

        if (val!=null) 
        {
            buffer.append(new String(val , 0));
        }
        
        val = extractTagFromStamp((short) 3);

        if (val!=null)
        {
            buffer.append(" [");
            buffer.append(new String(val , 0));   
            buffer.append("]");
        }
        
        val = extractTagFromStamp((short) 7);
        
        if (val!=null)
        {
            buffer.append(" (");
            buffer.append(new String(val , 0));     
            buffer.append(")");
        }
        
        return buffer.toString();
    }

    public Current get_current() {
        // Always throws; there is no Current from this ORB.
        throw new BAD_OPERATION("get_current() is deprecated.");
    }

    /**
     * Created on the first call without locking.
     */
    public org.omg.CORBA.Context get_default_context() {
        if(_default_context == null) {
            _default_context =
                (org.omg.CORBA.Context) create(Class_Context);
        }
        return _default_context;
    }

    public InterfaceDef get_interface(String interface_name) {
        return (helper().get_interface(interface_name));
    }

    /**
     * Blocks until one of the deferred requests reports a response, removes it from the list and
     * returns it; an empty list returns null at once. The _requests lock stays held through each
     * 10 ms sleep, so send_multiple_requests_deferred and poll_next_response wait until this
     * returns.
     */
    public Request get_next_response() {
        synchronized (_requests) {
            while(true) {
                if (_requests.isEmpty()) {
                    return null;
                }

                Enumeration e = _requests.elements();

                while (e.hasMoreElements()) {
                    Request req = (Request) e.nextElement();

                    if (req.poll_response()) {
                        _requests.removeElement(req);

                        return req;
                    }
                }

                // no response yet: wait a little and poll again
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ie){}

            }
        }
    }

    /**
     * Indexes _primitives by the kind's value: tk_string (18) gives a string TypeCode of bound 0,
     * while tk_struct (15) hits a null slot and a value past the table overruns it; both become
     * BAD_PARAM.
     */
    public org.omg.CORBA.TypeCode get_primitive_tc(TCKind kind) {
        try {
            org.omg.CORBA.TypeCode tc = _primitives[kind.value()];

            if (tc == null) {
                throw new ArrayIndexOutOfBoundsException();
            }

            return tc;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new BAD_PARAM("Invlalid primitive type code kind: " + kind);
        }
    }

    /**
     * Double-checked lazy creation from the Class_GiopConnectionFactory entry.
     */
    public GiopConnectionFactory giopConnectionFactory() {
        if (_giopConnectionFactory == null) {
            synchronized (this) {
                if (_giopConnectionFactory == null) {
                    _giopConnectionFactory = (GiopConnectionFactory) create(Class_GiopConnectionFactory);
                }
            }
        }
        return _giopConnectionFactory;
    }

    /**
     * Lazy and unsynchronized; used by create_operation_list and get_interface.
     */
    OrbHelper helper() {
        if(_helper == null) {
            _helper = (OrbHelper) create(Class_OrbHelper);
        }
        return _helper;
    }

    public static String inetAddressBytesToString( byte[] addr ) {
        int len = addr.length;
        StringBuffer name = new StringBuffer();
        byte b;
        for(int i=0; i<len; i++ ) {
            if(i>0) {
                name.append(".");
            }
            b=addr[i];
            if(b<0) {
                name.append(b+256);
            } else {
                name.append(b);
            }
        }
        String s=name.toString();

        return s;
    }

    /**
     * The first ORB creates the shared property manager, reads its settings into this instance,
     * and runs the one-time setup: security class swaps, tunnelling, default principal, patches,
     * the interceptor and URLNaming services, and then ORBservices. A later ORB only refreshes its
     * settings, applies its own ORBservices and reinstalls services.
     */
    protected void initialize() {
        if (first) {
            initializeSingleton();
        }

        // Called directly because only the first ORB is registered as an observer, so later ORBs
        // would otherwise never receive these values.
        update(_propertyManager, "ORBdebugDir");
        update(_propertyManager, "ORBdebugThreads");
        update(_propertyManager, "ORBdebug");
        update(_propertyManager, "ORBwarn");
        update(_propertyManager, "AuroraORBdebug");

        // Writes into the shared manager, so the first ORB's ORBservices is replaced for everyone
        // who reads it afterwards.
        if (serv != null ) {
            _propertyManager.setProperty("ORBservices", serv );
        }

        // Later ORBs stop here; the settings below are taken only from the first ORB's properties.
        if (!first) {
            installServices(_properties);
            return;
        }

        backwardCompatible = _propertyManager.getBoolean("ORBbackCompat");

        // Read through the property manager's boolean form; set_parameters(Applet) puts a URL
        // string under this key, so whether that counts as true depends on that getBoolean.
        _securityRestricted = _propertyManager.getBoolean("ORBgatekeeperIOR");
        if (_securityRestricted) {
            // Swaps class names before the first create of these ids; updateClass clears the
            // cached class, so the new name is loaded on first use.
            updateClass(Class_Locator, "com.valrovio.vbroker.gatekeeper.BridgeEx");
            if (! _propertyManager.getBoolean("ORBdisableGateKeeperCallbacks")) {
                updateClass(Class_AdapterListener, "com.valrovio.vbroker.gatekeeper.AdapterListener");
            }
        }

        // Turns on the proxy flag, after which BOA_init throws and bind accepts only an
        // AliasManager.
        if (_propertyManager.getBoolean("ORBalwaysTunnel")) {
            proxy(true);
        }

        if(debug) {
            println(banner() + " started " + new Date());
            println( "Example Corporation: http://www.vendor.example/");
            println("Local Environment:");
            println("\t" + java());
            println("\t" + platform());
        }

        // Empty-named default principal, kept until default_principal(Principal) replaces it.
        _default_principal = create_Principal(new byte[0]);
        installJDK_1_1_classes();

        // Install patches
        String patches = (String) _propertyManager.getString("ORBpatch");

        // ORBpatch is a comma-separated list of class names; each is created with its no-argument
        // constructor, and OrbObjects get a null init. The first failure stops the list and
        // becomes INITIALIZE.
        if (patches != null) {
            try {
                StringTokenizer patchSep = new StringTokenizer(patches, ",");
                while (patchSep.hasMoreTokens()) {
                    String patch = patchSep.nextToken();
                    Object obj = Class.forName(patch).newInstance();
                    if (debug) {
                        println("Installing patch: " + patch);
                    }
                    if (obj instanceof OrbObject) {
                        ((OrbObject) obj).init(this, null);
                    }
                }
            } catch (Exception e) {
                throw new INITIALIZE("Could not install patch: " + e.toString());
            }
        }

        // Initialize the interceptor service
        ServiceInit service = (ServiceInit) create(Class_interceptor_Init);
        // The interceptor and URLNaming services register before ORBservices, so a listed service
        // that names the same id replaces their entry.
        service.init(this, _properties);
        addService(service);
        
        // Initialize the URLNaming service
        service = (ServiceInit) create(Class_URLNaming_Init);
        service.init(this, _properties);
        addService(service);

        installServices(_properties);
    }

    /**
     * Only the instance that runs this receives property change callbacks through update().
     */
    protected void initializeSingleton() {
        _propertyManager = new OrbPropertyManager(_properties);
        ((Observable)_propertyManager).addObserver(this);
    }

    private void installJDK_1_1_classes() {
        if (debug) {
            println("JDK 1.1 detected");
        }
        // Set unconditionally whenever the first initialization runs.
        runningJDK_1_1 = true;
    }

    /**
     * Each comma-separated name is tried first as a package under com.valrovio.vbroker.services
     * and then as a full package name, always with a class called Init: "naming" tries
     * com.valrovio.vbroker.services.naming.Init and then naming.Init. The first failure prints its
     * stack trace and becomes INITIALIZE.
     */
    private void installServices(Properties properties) {
        String services = (String) _propertyManager.getString("ORBservices");
        if (services != null) {
            try {
                StringTokenizer serviceSep = new StringTokenizer(services, ",");
                while (serviceSep.hasMoreTokens()) {
                    String packageName = serviceSep.nextToken();
                    Class serviceClass = null;
                    try {
                        serviceClass = Class.forName("com.valrovio.vbroker.services." + packageName + ".Init");
                    } catch (ClassNotFoundException e) {
                        serviceClass = Class.forName(packageName + ".Init");
                    }
                    ServiceInit service = (ServiceInit) serviceClass.newInstance();
                    service.init(this, properties);
                    addService(service);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new INITIALIZE(e.toString());
            }
        }
    }

    /**
     * Loads the resolver class by name on each call until one succeeds; any exception becomes
     * INTF_REPOS and nothing is cached, so the next call tries again.
     */
    public org.omg.CORBA.Repository interface_repository() {
        if (_ir == null) {
            final String irClassName = "com.valrovio.vbroker.ir.Resolver";

            try {
                ServiceResolver resolver = (ServiceResolver) Class.forName( irClassName ).newInstance();
                _ir = (org.omg.CORBA.Repository) resolver.resolve( this );
            } catch (Exception e) {
                throw new INTF_REPOS("Could not locate the "
                                     + "interface repository: " + e);
            }
        }
        return _ir;
    }

    /**
     * An IOR without profiles, like nullIor(), gives a null reference. A BOA-registered local
     * object wins when one exists; otherwise a new ObjectImpl gets an UnboundStubDelegate with the
     * IOR and null bind options.
     */
    public org.omg.CORBA.Object iorToObject(IOR ior) {
        if (debug) {
            println("IOR: " + ior);
        }
        if (ior.profiles.length == 0) {
            // A null object reference
            return null;
        } else if (boaInitialized()) {
            org.omg.CORBA.Object obj = adapterManager().getObject(ior);
            if (obj != null) {
                return obj;
            }
            // else fall through and attempt to bind
        }
        ObjectImpl obj = (ObjectImpl) create(Class_ObjectImpl);
        Object[] args = new Object[2];
        args[0] = ior; // IOR
        args[1] = null; // BindOptions
        Delegate delegate = (Delegate) create(Class_UnboundStubDelegate, args);
        ((org.omg.CORBA.portable.ObjectImpl) obj)._set_delegate(delegate);
        return obj;
    }

    public boolean isLocalHost(String host) {
        return isSameHost(getLocalHost(), host);
    }

    /**
     * Equal strings are the same host; otherwise both names go through canonize, and an unknown
     * host on either side makes the answer false rather than an exception.
     */
    public boolean isSameHost(String localhost, String host) {
        if(debug) {
            print("ORB.isSameHost: " + localhost + " ?= " + host + " ... ");
        }
        boolean same = false;
        try {
            if ( localhost.equals(host)
                 || canonize(localhost).equals(canonize(host)) ) {
                same = true;
            }
        } catch (java.net.UnknownHostException e) { }
        if(debug) {
            println(String.valueOf(same));
        }
        return same;
    }

    /**
     * A property that cannot be read comes through sysprop as null and appears as "null" in the
     * text.
     */
    public String java() {
        return   "Java: Version "+sysprop("java.version") +
            " from "  +sysprop("java.vendor"     );
    }

    /**
     * Returns the registered service ids in the Hashtable's enumeration order, which is not the
     * order of registration.
     */
    public String[] list_initial_services()
    {
        Enumeration e = _initial_services.keys();

        String services[] = new String[_initial_services.size()];

        int index = 0;
        while (e.hasMoreElements())
        {
            services[index] = (String) e.nextElement();
            index++;
        }
        return services;
    }

    public Object locator() {
        if (_locator == null) {
            // Nothing in this class assigns _locator, so as shown this throws NO_IMPLEMENT.
            throw new NO_IMPLEMENT("Operation not supported");
        }
        return _locator;
    }

    public String messageType(MessageHeader header) {
        return MsgType.from_int(header.message_type).toString();
    }

    public GiopInputStream newGiopInputStream(byte[] bytes) {
        // The byte array reaches the stream class as its single init value through create(int,
        // Object).
        return (GiopInputStream) create(Class_GiopInputStream, bytes);
    }

    public GiopOutputStream newGiopOutputStream() {
        return (GiopOutputStream) create(Class_GiopOutputStream);
    }

    // Create a new IOR
    public IOR newIor(String typeId, String objectName, String host)
    {
        // The profile body is an encapsulation: a false byte-order flag (big endian) and then the
        // locator body. The same tag is what bind compares against to decide whether the object
        // was located, and the IOR has exactly one profile.
        LocatorProfileBody lbody = new LocatorProfileBody(objectName, host);
        GiopOutputStream ostream = newGiopOutputStream();
        ((OutputStream)ostream).write_boolean(false); // big endian
        LocatorProfileBodyHelper.write(ostream, lbody);
        byte[] IIOP_body = ostream.toByteArray();

        TaggedProfile tp = new TaggedProfile(1447645952, IIOP_body);
        TaggedProfile[] tpa = new TaggedProfile[1];
        tpa[0] = tp;
        return new IOR(typeId, tpa);
    }

    IOR nullIor() {
        // Empty type id and no profiles; iorToObject maps an IOR without profiles to a null
        // reference.
        return new IOR("", new TaggedProfile[0]);
    }

    /**
     * Lower-case digits for object_to_string; string_to_ior accepts both cases.
     */
    static private final char[] OCTET_TO_CHAR = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Writes a big-endian flag and the object reference, then emits "IOR:" and two hex digits per
     * byte, high nibble first, for a length of 4 + 2n. Byte 0x3C gives "3c", and byte -1 gives
     * "ff" because the shift result is masked with 0x0f.
     */
    public String object_to_string(org.omg.CORBA.Object obj) {
        GiopOutputStream out = newGiopOutputStream();
        ((org.omg.CORBA.portable.OutputStream)out).write_boolean(false); // force big endian
        ((org.omg.CORBA.portable.OutputStream)out).write_Object(obj);
        byte[] bytes = out.toByteArray();
        char[] hex = new char[4 + (bytes.length * 2)];

        int cnt = 0;
        hex[cnt++] = 'I';
        hex[cnt++] = 'O';
        hex[cnt++] = 'R';
        hex[cnt++] = ':';
        
        for(int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            hex[cnt++] = OCTET_TO_CHAR[(b >> 4) & 0x0f];
            hex[cnt++] = OCTET_TO_CHAR[b & 0x0f];
        }
        return new String(hex);
    }

    public String platform() {
        return "OS:   " + sysprop("os.name") + " version " + sysprop("os.version") +
            "; CPU: " + sysprop("os.arch"); 
    }

    /**
     * Checks for a ready response without removing it, unlike get_next_response.
     */
    public boolean poll_next_response() {
        synchronized (_requests) {
            Enumeration e = _requests.elements();

            while (e.hasMoreElements()) {
                Request req = (Request) e.nextElement();

                if (req.poll_response()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Flushes after each write so interleaved debug output is not held in a buffer.
     */
    public void print(Object str) {
        printStream().print(str);
        printStream().flush();
    }

    /**
     * With ORBdebugThreads set, each thread name gets its own file, "<name>.out", in ORBdebugDir
     * or the working directory, cached by name, so threads that share a name share a file. When a
     * file cannot be opened, the default stream is returned and nothing is cached, so the next
     * call tries again.
     */
    public java.io.PrintStream printStream() {
        if(_debugThreads) {
            String name = Thread.currentThread().getName();

            PrintStream output = (PrintStream) _outputFiles.get(name);
            if(output == null) {
                StringBuffer buf = new StringBuffer();
                if(_debugDirectory != null)
                    buf.append(_debugDirectory)
                        .append(sysprop("file.separator"));
                buf.append(name).append(".out");
                try {
                    output = new PrintStream(new FileOutputStream(buf.toString()));
                } catch (Exception e) {
                    if (debug) {
                        System.err.println("Could not open debug output file: " + buf);
                    }
                    return defaultPrintStream();
                }
                _outputFiles.put(name, output);
            }

            return output;
        }
        return defaultPrintStream();
    }
    public void println() {
        printStream().println();
        printStream().flush();
    }

    public void println(Object str) {
        printStream().println(str);
        printStream().flush();
    }

    public Class protocolHandler() {
        return _protocolHandler;
    }

    public void protocolHandler(Class protocolHandler) {
        _protocolHandler = protocolHandler;
    }

    /**
     * Double-checked lazy creation; bind gets protocols through this manager.
     */
    public ProtocolManager protocolManager() {
        if (_protocolManager == null) {
            synchronized (this) {
                if (_protocolManager == null) {
                    _protocolManager = (ProtocolManager) create(Class_ProtocolManager);
                }
            }
        }
        return _protocolManager;
    }

    public boolean proxy() {
        return _proxy;
    }

    /**
     * Clearing or setting the flag after the BOA exists does not change that BOA.
     */
    public void proxy(boolean proxyStatus) {
        _proxy = proxyStatus;
    }

    /**
     * Strips a leading "IDL:", splits on '/' and ':', drops every token that contains a dot and
     * joins the rest with "::". "IDL:Bank/Account:1.0" gives "Bank::Account", and
     * "IDL:omg.org/CORBA/Object:1.0" gives "CORBA::Object". The result is null when no token is
     * left, and the trace goes to System.out.
     */
    public String repIdToIdlName(String repId) {
        String i = repId;
        
        if (i.startsWith("IDL:"))
            i=i.substring(4);
        
        StringTokenizer stk = new StringTokenizer(i, "/:");
        
        i = null;
        
        String s;
        
        while (stk.hasMoreElements()) {
            s=stk.nextToken();
            if (s.indexOf(".")==-1)
                if (i==null)
                    i=s;
                else
                    i=i+"::"+s;
        }

        if (debug)
            System.out.println("Converted RepId: "+repId+" to IDL: "+i);

        return i;
    }

    public org.omg.CORBA.Object resolve_initial_references(String uri)
        throws InvalidName
    {
        // Looks the id up among the services added by addService; an unknown id throws
        // InvalidName, and a known one is resolved by its ServiceInit.
        ServiceInit service = (ServiceInit) _initial_services.get(uri);
        if (service == null) {
            throw new org.omg.CORBA.ORBPackage.InvalidName();
        }
        return service.resolve(uri);
    }

    /**
     * Looks up the URLNamingResolver initial reference once and caches it; resolver errors are
     * mapped to BAD_PARAM, INV_OBJREF and COMM_FAILURE.
     */
    public org.omg.CORBA.Object resolve_web_name(String name) {
        if (_resolver == null) {
            try {
                _resolver = ResolverHelper.narrow(resolve_initial_references("URLNamingResolver"));
            } catch (InvalidName e) {
                throw new INITIALIZE("Cannot used URL object name: URLNaming not installed.");
            }
        }
        try {
            return _resolver.locate(name);
        } catch (InvalidURL e) {
            throw new BAD_PARAM("Bad URL format passed in URL object name: " + e);
        } catch (ReqFailure e) {
            throw new INV_OBJREF("Invalid object ref returned by URL resolver: " + e);
        } catch (CommFailure e) {
            throw new COMM_FAILURE("Http-server communication problem: " + e);
        }
    }

    /** True when the ORBgatekeeperIOR property is set, so host names are only resolved against the codebase host. **/
    public boolean securityRestricted() {
        return _securityRestricted;
    }

    /**
     * Each request is added to _requests before it is sent, so get_next_response and
     * poll_next_response can find it; the lock blocks them until every request is sent.
     */
    public void send_multiple_requests_deferred(Request[] reqs) {
        synchronized (_requests) {
            for (int i = 0; i < reqs.length; i++) {
                _requests.addElement(reqs[i]);
                reqs[i].send_deferred();
            }
        }
    }

    public void send_multiple_requests_oneway(Request[] reqs) {
        // Oneway requests are not kept in _requests, so no response is ever collected for them.
        for (int i = 0; i < reqs.length; i++) {
            reqs[i].send_oneway();
        }
    }

    public ServerInterceptorFactory serverInterceptorFactory() {
        return _serverInterceptorFactory;
    }

    public void serverInterceptorFactory(ServerInterceptorFactory factory) {
        _serverInterceptorFactory = factory;
    }

    protected void set_parameters(Applet app, Properties props) {
        // Calculate the properties
        if (app != null) {
            _properties.add(new AppletProperties(app));
        }
        if (props != null) {
            _properties.add(props);
        }

        // Determine if the locator should be disabled
        String urlString = getString("ORBgatekeeperIOR");
        if ((urlString == null || urlString.equals("")) && app != null && !getBoolean("ORBdisableLocator")) {
            try {
                // Calculate the default URL to the gatekeeper
                URL url = new URL(app.getCodeBase(), "gatekeeper.ior");
                urlString = url.toString();
                ((Hashtable)_properties).put("ORBgatekeeperIOR", urlString);
            } catch (MalformedURLException e) {
            }
        }
        if (urlString == null) {
            ((Hashtable)_properties).put("ORBdisableLocator", "true");
        }

        if (app!=null) {
           // Recorded before initialize(), which reads the security settings that canonize later
           // combines with this host.
           _codebaseAddr = app.getCodeBase().getHost();
        }

        // Initialize the ORB
        initialize();
    }

    /**
     * Collects "-ORB..." and "-OA..." options that have a following value into one Properties
     * object, adds it, then the caller's properties and the system properties, and runs
     * initialize(). An option given as the last argument has no value and is ignored.
     */
    protected void set_parameters(String argv[], Properties props) {
        // Check the command line
        if (argv != null) {
            Properties p = null;
            int i = 0;
            while (i < argv.length) {
                if (argv[i].startsWith( "-OA" ) || argv[i].startsWith( "-ORB") ) {
                    if( i < argv.length -1 ) {
                        if (p == null) {
                            p = new Properties();
                            _properties.add(p);
                        }
                        ((Hashtable)p).put(argv[i++].substring(1), argv[i]);
                    }
                }
                i++;
            }
        }

        // Only a later ORB carries its ORBservices into initialize through serv; the first ORB's
        // value already sits in its properties.
        if (!first && props!=null) {
            serv = (String) props.get("ORBservices");
        }

        if (props != null) {
            _properties.add(props);
        }

        _properties.add(new SystemProperties());

        try
        {
            // Any failure, including the INTERNAL from getLocalHost, leaves _codebaseAddr null,
            // and canonize then returns restricted names unchanged.
            _codebaseAddr = getLocalHost();
        }
        catch (Throwable e) { 
        }

        // Initialize the object
        initialize();

        // Cleared only after the full first initialization, so every later argv-configured ORB
        // takes the short path.
        first = false;
    }

    public void shutdown() {
        // When the calling thread has an adapter recorded in its ServerThreadInfo, the shutdown
        // runs on a new thread and this method returns without waiting; otherwise it runs inline.
        ServerThreadInfo info = ServerThreadInfo.instance(this);
        if (info.adapter == null) {
            adapterManager().shutdown();
        } else {
            new Thread(new Runnable() {
                public void run() {
                    adapterManager().shutdown();
                }
            }).start();
        }
    }

    /**
     * Needs the "IOR:" prefix and then pairs of hex digits in either case, decoded into bytes that
     * start with the byte-order flag followed by the IOR. "IOR:0a" gives the byte 0x0a. MARSHAL
     * for a bad digit, and the array overrun from a string shorter than four characters or an odd
     * number of digits, become INV_OBJREF; the prefix INV_OBJREF is thrown directly.
     */
    public IOR string_to_ior(String str) {
        Exception err = null;

        try {
            int strLen = str.length();
            char[] chars = str.toCharArray();

            if (!(chars[0] == 'I' && chars[1] == 'O'
                  && chars[2] == 'R' && chars[3] == ':'))
            {
                throw new INV_OBJREF("IOR prefix must be \"IOR:\"");
            }

            byte[] octets = new byte[(strLen - 4) / 2];
            byte[] temp = new byte[2];
            byte value;
            int idx = 0;
            int pos = 4;

            while (pos < strLen) {
                for (int i = 0; i < 2; i++) {
                    char ch2 = chars[pos++];
                    switch (ch2) {
                    case '0': value = 0x0; break;
                    case '1': value = 0x1; break;
                    case '2': value = 0x2; break;
                    case '3': value = 0x3; break;
                    case '4': value = 0x4; break;
                    case '5': value = 0x5; break;
                    case '6': value = 0x6; break;
                    case '7': value = 0x7; break;
                    case '8': value = 0x8; break;
                    case '9': value = 0x9; break;
                    case 'A': case 'a': value = 0xa; break;
                    case 'B': case 'b': value = 0xb; break;
                    case 'C': case 'c': value = 0xc; break;
                    case 'D': case 'd': value = 0xd; break;
                    case 'E': case 'e': value = 0xe; break;
                    case 'F': case 'f': value = 0xf; break;
                    default:
                        throw new MARSHAL("Invalid IOR character: " + (int) ch2);
                    }
                    temp[i] = value;
                }
                // Both digits are 0 to 15, so the result is 0 to 255; 'f','f' gives 255, stored as
                // byte -1.
                octets[idx] = (byte) ((temp[0] << 4) | temp[1]);
                idx++;
            }

            GiopInputStream in = newGiopInputStream(octets);
            in.byteOrder(((InputStream)in).read_boolean());
            return IORHelper.read(in);
        } catch (MARSHAL e) {
            err = e;
        } catch (COMM_FAILURE e) {
            err = e;
        } catch (ArrayIndexOutOfBoundsException e) {
            err = e;
        }
        throw new INV_OBJREF(err.toString());
    }

    public org.omg.CORBA.Object string_to_object(String str) {
        return iorToObject(string_to_ior(str));
    }

    /**
     * Reverses the four bytes: 0x01020304 becomes 0x04030201. The addition acts like OR because
     * the shifted bytes do not overlap.
     */
    int swapInPlace(int i) {
        int b0 = (i >>> 0) & 0xff;
        int b1 = (i >>> 8) & 0xff;
        int b2 = (i >>> 16) & 0xff;
        int b3 = (i >>> 24) & 0xff;
        return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
    }

    /**
     * Returns null when the property cannot be read, for example under a security manager, instead
     * of throwing.
     */
    public static String sysprop( String x) {
        try {
            return System.getProperty(x);
        } catch (Exception e) {
        }
        return null;
    }

    public Dictionary threadLocalTable() {
        if (_threadLocalTable == null) {
            // Created on the first call without locking; getThreadLocalObject looks up each
            // thread's table here.
            _threadLocalTable = new Loser();
        }
        return _threadLocalTable;
    }

    /**
     * Keys shorter than 12 bytes, and keys without the expected three-byte prefix after the
     * byte-order flag, become ForeignIds. Otherwise an int selects the id kind: 0 persistent, 1
     * transient, 3 key, 4 service; 2 or any other value throws INTERNAL.
     */
    public ObjectId toObjectId(byte[] key) {
        if (key.length < 12) {
            // key is to small for persistent and transient ids
            return new ForeignId(this, key);
        } else {
            // read the prefix
            GiopInputStream in = newGiopInputStream(key);
            in.byteOrder(((InputStream)in).read_boolean());
            byte[] prefix = new byte[3];
            ((InputStream)in).read_octet_array(prefix, 0, 3);
            if (prefix[0] != 80 || prefix[1] != 77 || prefix[2] != 67) {
                // No match, must be a foreign id
                return new ForeignId(this, key);
            } else {
                int objectIdType = ((InputStream)in).read_long();
                switch (objectIdType) {
                case 0:
                    return new PersistentId(this, in);
                case 1:
                    return new TransientId(this, in);
                case 3:
                    return new KeyId(this, in);
                case 4:
                    return new ServiceId(this, in);
                default:
                    // Something bad has happend: we don't support an object id of this type
                    throw new INTERNAL();
                }
            }
        }
    }

    public Vector unboundObjects() {
        return _unboundObjects;
    }

    /**
     * Observer callback, with the property name as arg; names it does not handle are ignored.
     * Turning ORBdebug off leaves warn at its last value.
     */
    public void update(Observable o, Object arg) {
        String property = (String) arg;
        PropertyManager pm = (PropertyManager) o;
        if (property.equals("ORBwarn")) {
            warn = pm.getInt(property);
        } else if (property.equals("ORBdebug")) {
            debug = pm.getBoolean(property);
            if (debug) {
                warn = 100;
            }
        } else if (property.equals("AuroraORBdebug")) {
            AuroraDebug = pm.getBoolean(property);
        } else if (property.equals("ORBdebugDir")) {
            _debugDirectory = pm.getString(property);
        } else if (property.equals("ORBdebugThreads")) {
            _debugThreads = pm.getBoolean(property);
        }
    }

    public void updateClass(int classId, String className) {
        // Grow the class tables if needed, then reset the entry so the
        // new class is loaded on the next create()
        if (classId >= _className.length) {
            // The tables grow to exactly classId + 1 entries: id 50 with the current 47 entries
            // gives 51, and ids 47 to 49 are left without a class name.
            String[] newClassName = new String[classId+1];
            System.arraycopy(_className, 0, newClassName, 0, _className.length);
            _className = newClassName;
        
            Class[] newClass = new Class[classId+1];
            System.arraycopy(_class, 0, newClass, 0, _class.length);
            _class = newClass;

        }
        _className[classId] = className;
        _class[classId] = null;
    }

    public boolean nullString = true;
    public static final String nullStringError = "null Strings are illegal in IIOP.  Please correct your application or run the ORB in backward compatibility mode.";
    /**
     * Set to true by installJDK_1_1_classes during the first initialization.
     */
    public boolean runningJDK_1_1 = false;
    private BindInterceptor _bindInterceptor;
    private ClientInterceptorFactory _clientInterceptorFactory;
    private ServerInterceptorFactory _serverInterceptorFactory;
    private BOA _boa;
    private BindOptions _default_bind_options;
    private ProtocolManager _protocolManager;
    private Registrar _registrar;
    private String _localHost;
    protected Dictionary _threadLocalTable;
    /**
     * Package-private map returned by dispatchTables(); this class only creates it.
     */
    private Dictionary _dispatchTables = new Hashtable();
    private GiopConnectionFactory _giopConnectionFactory;
    private Principal _default_principal;
    private Vector _unboundObjects = new Vector();
    protected GarbageCollector _garbageCollector;
    private AdapterManager _adapterManager;
    private OrbHelper _helper;
    private Object _locator;
    private Class _protocolHandler;
    /**
     * Deferred requests waiting for a response; all access is synchronized on this Vector.
     */
    private Vector _requests = new Vector();
    private org.omg.CORBA.Context _default_context;
    /**
     * Service id to ServiceInit, filled by addService and read by resolve_initial_references and
     * list_initial_services.
     */
    private Hashtable _initial_services = new Hashtable();
    private String _debugDirectory;
    private boolean _debugThreads;
    private PrintStream _debugStream;
    /**
     * Thread name to debug PrintStream, used when ORBdebugThreads is set.
     */
    private Hashtable _outputFiles = new Hashtable();

    private Repository _ir;

    /**
     * Indexed by TCKind value, so the order must follow the kinds exactly; constructed kinds hold
     * null and get_primitive_tc rejects them.
     */
    private static org.omg.CORBA.TypeCode[] _primitives = {
        new TypeCodeImpl().init_primitive(TCKind.tk_null),
        new TypeCodeImpl().init_primitive(TCKind.tk_void),
        new TypeCodeImpl().init_primitive(TCKind.tk_short),
        new TypeCodeImpl().init_primitive(TCKind.tk_long),
        new TypeCodeImpl().init_primitive(TCKind.tk_ushort),
        new TypeCodeImpl().init_primitive(TCKind.tk_ulong),
        new TypeCodeImpl().init_primitive(TCKind.tk_float),
        new TypeCodeImpl().init_primitive(TCKind.tk_double),
        new TypeCodeImpl().init_primitive(TCKind.tk_boolean),
        new TypeCodeImpl().init_primitive(TCKind.tk_char),
        new TypeCodeImpl().init_primitive(TCKind.tk_octet),
        new TypeCodeImpl().init_primitive(TCKind.tk_any),
        new TypeCodeImpl().init_primitive(TCKind.tk_TypeCode),
        new TypeCodeImpl().init_primitive(TCKind.tk_Principal),
        new TypeCodeImpl().init_interface(ORB.OBJECT_ID, "Object"),
        null /* struct */, null /* union */,  null /* enum */,
        new TypeCodeImpl().init_string(0),
        null /* sequence */, null /* array */, null /* alias */, null /* except */,
        new TypeCodeImpl().init_primitive(TCKind.tk_longlong),
        new TypeCodeImpl().init_primitive(TCKind.tk_ulonglong),
        new TypeCodeImpl().init_primitive(TCKind.tk_longdouble),
        new TypeCodeImpl().init_primitive(TCKind.tk_wchar),
        new TypeCodeImpl().init_wstring(0),
        null /* fixed */, null /* value */, null /* value_box */, 
        null /* native */, null /* abstract_interface */ };

    private Resolver _resolver;

    public static final String OBJECT_ID = "IDL:omg.org/CORBA/Object:1.0";
    public static final int TK_ESTRUCT = 32;
    public static final int DK_ESTRUCT = 5000;

    /**
     * Class ids used as indexes into _className and _class; each id must match the position of its
     * name in _className, and Class_Count is the starting size of the tables.
     */
    public static final int Class_ObjectImpl = 0;
    public static final int Class_StubDelegate = 1;
    public static final int Class_SkeletonDelegate = 2;
    public static final int Class_BOA = 3;
    public static final int Class_GiopOutputStream = 4;
    public static final int Class_GiopInputStream = 5;
    public static final int Class_NVList = 6;
    public static final int Class_NamedValue = 7;
    public static final int Class_Any = 8;
    public static final int Class_TypeCode = 9;
    public static final int Class_Context = 10;
    public static final int Class_Environment = 11;
    public static final int Class_URLNaming_Init = 12;
    public static final int Class_interceptor_HandlerRegistry = 13;
    public static final int Class_Request = 14;
    public static final int Class_OrbHelper = 15;
    public static final int Class_ExceptionList = 16;
    public static final int Class_ContextList = 17;
    public static final int Class_Principal = 18;
    public static final int Class_TcpSocket = 19;
    public static final int Class_TunnelSocket = 20;
    public static final int Class_ServerRequest = 21;
    public static final int Class_TcpListener = 22;
    public static final int Class_Locator = 23;
    public static final int Class_BoaThread = 24;
    public static final int Class_OrbPatch = 25;
    public static final int Class_IiopProtocol = 26;
    public static final int Class_TcpConnection = 27;
    public static final int Class_GiopConnectionFactory = 28;
    public static final int Class_UnboundStubDelegate = 29;
    public static final int Class_TcpConnectionFactory = 30;
    public static final int Class_ProtocolManager = 31;
    public static final int Class_GiopConnection = 32;
    public static final int Class_LocatorFactory = 33;
    public static final int Class_interceptor_Init = 34;
    public static final int Class_GarbageCollector = 35;
    public static final int Class_AdapterManager = 36;
    public static final int Class_AdapterListener = 37;
    public static final int Class_SSLSocket = 38;
    public static final int Class_DynBasic = 39;
    public static final int Class_DynStruct = 40;
    public static final int Class_DynUnion = 41;
    public static final int Class_DynSequence = 42;
    public static final int Class_DynArray = 43;
    public static final int Class_DynEnum = 44;
    public static final int Class_DynFixed = 45;
    public static final int Class_LiopProtocol = 46;
    public static final int Class_Count = 47;

    /**
     * Classes loaded so far, filled on first create of each id and cleared per id by updateClass.
     */
    private Class[] _class = new Class[Class_Count];

    /**
     * Class name for each id, in id order; the first initialization may replace the Class_Locator
     * and Class_AdapterListener entries.
     */
    private String[] _className = {
        "com.valrovio.vbroker.orb.ObjectImpl",
        "com.valrovio.vbroker.orb.GiopStubDelegate",
        "com.valrovio.vbroker.orb.SkeletonDelegateImpl",
        "com.valrovio.vbroker.orb.BoaImpl",
        "com.valrovio.vbroker.orb.CaffeineOutputStream",
        "com.valrovio.vbroker.orb.CaffeineInputStream",
        "com.valrovio.vbroker.orb.NVListImpl",
        "com.valrovio.vbroker.orb.NamedValueImpl",
        "com.valrovio.vbroker.orb.AnyImpl",
        "com.valrovio.vbroker.orb.TypeCodeImpl",
        "com.valrovio.vbroker.orb.ContextImpl",
        "com.valrovio.vbroker.orb.EnvironmentImpl",
        "com.valrovio.vbroker.URLNaming.Init",
        "com.valrovio.vbroker.interceptor.HandlerRegistryImpl",
        "com.valrovio.vbroker.orb.RequestImpl",
        "com.valrovio.vbroker.orb.dynamic.OrbHelperImpl",
        "com.valrovio.vbroker.orb.ExceptionListImpl",
        "com.valrovio.vbroker.orb.ContextListImpl",
        "com.valrovio.vbroker.orb.PrincipalImpl",
        "com.valrovio.vbroker.orb.TcpSocket",
        "com.valrovio.vbroker.gatekeeper.UpstreamSocketEx",
        "com.valrovio.vbroker.orb.ServerRequestImpl",
        "oracle.aurora.server.VCListener",
        "com.valrovio.vbroker.ds.DSUser",
        "com.valrovio.vbroker.orb.BoaStreamThread",
        "com.valrovio.vbroker.orb.Patch",
        "oracle.aurora.server.IiopProtocol",
        "com.valrovio.vbroker.orb.TcpConnection",
        "oracle.aurora.server.GiopConnectionFactory",
        "com.valrovio.vbroker.orb.UnboundStubDelegate",
        "com.valrovio.vbroker.orb.TcpConnectionFactory",
        "com.valrovio.vbroker.orb.ProtocolManagerImpl",
        "com.valrovio.vbroker.orb.GiopConnectionImpl",
        "com.valrovio.vbroker.ds.DSFactory",
        "com.valrovio.vbroker.interceptor.Init",
        "oracle.aurora.server.GarbageCollector",
        "oracle.aurora.server.AdapterManager",
        "oracle.aurora.server.AdapterListener",
        "com.valrovio.vbroker.ssl.SSLSocket",
        "com.valrovio.vbroker.orb.dynamic.DynBasicImpl",
        "com.valrovio.vbroker.orb.dynamic.DynStructImpl",
        "com.valrovio.vbroker.orb.dynamic.DynUnionImpl",
        "com.valrovio.vbroker.orb.dynamic.DynSequenceImpl",
        "com.valrovio.vbroker.orb.dynamic.DynArrayImpl",
        "com.valrovio.vbroker.orb.dynamic.DynEnumImpl",
        "com.valrovio.vbroker.orb.dynamic.DynFixedImpl",
        "com.valrovio.vbroker.orb.LiopProtocolImpl"
    };

    private static boolean evalExpired = false;
    

}
