/*
 * Server-side delegate that a Skeleton uses for object services and request dispatch. init must
 * run first: it stores the ORB and ObjectId and builds one MethodPointer table per repository id,
 * shared through the ORB's dispatchTables. execute maps each incoming operation name to a
 * MethodPointer, caching the last one, and falls back to built-in underscore operations. Adapters
 * registered with addAdapter supply the profiles from which ior builds the object's IOR on first
 * use, adding a code set profile when needed.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.CONV_FRAME.CodeSetComponent;
import com.valrovio.vbroker.CONV_FRAME.CodeSetComponentInfo;
import com.valrovio.vbroker.CONV_FRAME.CodeSetComponentInfoHelper;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.MultipleComponentProfileHelper;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;

import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BindOptions;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.Principal;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Skeleton;

class SkeletonDelegateImpl
    extends SkeletonDelegate
{
    public String toString(org.omg.CORBA.Object self)
    {
		String s = self.getClass().getName() + "[Server,oid=" + _oid;
		// In debug mode this calls key_id and ior, which may create the KeyId and build the IOR as
		// a side effect.
		if(__orb.debug)
	    	s += ",keyId=" + key_id(self) + ",ior=" + ior(self);
		s += "]";
		return s;
    }

    public org.omg.CORBA.Object _resolve_reference(org.omg.CORBA.Object self, String name)
    {
    	try {
	    	return orb().resolve_initial_references(name);
    	} catch (InvalidName e) {
	    	throw new INITIALIZE(name + ": not installed.");
    	}
    }

    public void addAdapter(Adapter a)
    {
		_adapters.addElement(a);
    }

    public BindOptions bind_options(org.omg.CORBA.Object self)
    {
		return null;
    }

    public void bind_options(org.omg.CORBA.Object self, BindOptions value)
    {
    	// Nothing.
    }

    public org.omg.CORBA.BOA boa(org.omg.CORBA.Object self)
    {
		org.omg.CORBA.BOA boa = null;
	
		// A per-thread ServerThreadInfo, when present, names the adapter serving the current
		// request; otherwise the ORB's default BOA is used.
		ThreadLocal t = __orb.getThreadLocalObject("com.valrovio.vbroker.orb.ServerThreadInfo");
		if (t instanceof ServerThreadInfo)
	    	boa = ((ServerThreadInfo)t).adapter;
		else
	    	boa = __orb.boa();
	
		return boa;
    }

    public org.omg.CORBA.Object clone(org.omg.CORBA.Object self)
    {
		return self;
    }

    public Request create_request(org.omg.CORBA.Object self,
				  org.omg.CORBA.Context ctx,
				  String operation,
				  NVList arg_list,
				  NamedValue result,
				  ExceptionList exceptions,
				  ContextList contexts)
    {
		throw new BAD_OPERATION("Cannot do DII on skeletons");
    }
	
    public boolean execute(Skeleton self, RequestHeader header, InputStream in, OutputStream out) throws LocationForwardException
    {
		String method = header.operation;
	
		// Repeated calls to the same operation skip the table lookup by reusing the last matched
		// pointer.
		MethodPointer mp = _previousMethod;
		if(mp != null && mp.method_name.equals(method)) {
			return self._execute(mp, in, out);
		}
	
		Hashtable methods = (Hashtable)orb().dispatchTables().get(repository_id(self));

		mp = null;
		
		// Without a table for this repository id, ordinary names and _get_/_set_ accessors still
		// get a pointer with -1 indexes. Other underscore names stay null and reach the built-ins:
		// "_is_a" gives null, "_get_name" gives a pointer.
		if(methods == null) {
			if(method.startsWith("_") == false || method.startsWith("_get_") || method.startsWith("_set_")) {
				mp = new MethodPointer(method, -1, -1);
			}
		} else {
			mp = (MethodPointer)methods.get(method);
		}
	
		if(__orb.debug)
	    	__orb.println("" + self + "." + method + " -> "+mp);
	
		// Only table or synthesized pointers are cached, so built-in operations are resolved again
		// on every call.
		if(mp != null) {
			_previousMethod = mp;
			return self._execute(mp, in, out);
		} else {
	    	//
	    	// Built-in types. The ObjectImpl subclass may have redefined
	    	// some methods. If it didn't we invoke the ORB methods.
	    	//
	    	if(method.equals("_resolve_reference")) {
				org.omg.CORBA.Object o = ((com.inprise.vbroker.CORBA.portable.Skeleton)(Object)self)._resolve_reference(in.read_string());
				out.write_Object(o);
	    	} else if(method.equals("_is_a")) {
				out.write_boolean(((org.omg.CORBA.portable.ObjectImpl)self)._is_a(in.read_string()));
	    	} else if(method.equals("_non_existent")) {
				out.write_boolean(((org.omg.CORBA.portable.ObjectImpl)self)._non_existent());
	    	} else if(method.equals("_interface")) {
				InterfaceDef iface = (InterfaceDef)((org.omg.CORBA.portable.ObjectImpl)self)._get_interface_def();
				out.write_Object(iface);
	    	} else if(method.equals("__bind") || method.equals("__unbind")) {
				// Bind requests need no handling here.
	    	} else {
				// Reached by any unknown underscore operation, or by a name missing from an
				// existing dispatch table.
				throw new org.omg.CORBA.BAD_OPERATION();
	    	}
		}
	
		// Built-in operations always report false; dispatched ones return whatever _execute
		// returns.
		return false;
    }


    public InterfaceDef get_interface(org.omg.CORBA.Object self)
    {
   	 	return orb().get_interface(repository_id(self));
    }

    /**
     * params must hold the Skeleton at index 0 and its ObjectId at index 1. The ORB is stored
     * before any early return, so orb() works even when no table is built.
     */
    public void init(ORB orb, Object[] params){
		__orb = orb;
	
		Skeleton self = (Skeleton)params[0];
		_oid = (ObjectId)params[1];
	
		String repId = ((org.omg.CORBA.portable.ObjectImpl)self)._ids()[0];
		MethodPointer[] ptrs = ((Skeleton)self)._methods();

		// A skeleton with no method list builds no table, which leaves execute on its methods ==
		// null path.
		if(ptrs == null)
	    	return;

		// Locking on the ORB makes the check and insert atomic, so the first skeleton of a
		// repository id builds the table and later ones reuse it.
		synchronized(orb) {
	    	Hashtable methods = (Hashtable)orb.dispatchTables().get(repId);
			
	    	if(methods == null) {
			Hashtable h;
			if(ptrs.length > 0) {
				h = new Hashtable(ptrs.length);
			} else {
				h = new Hashtable();
			}

			for(int i = 0; i < ptrs.length; i++) {
				MethodPointer ptr = ptrs[i];
				h.put(ptr.method_name, ptr);
									
				if(orb.debug)
				orb.println("Adding: " + ptr.method_name +
					" for " + repId);
			}

			orb.dispatchTables().put(repId, h);
	    	}
		}      
    }
	
    public boolean invoke(DynamicImplementation impl, MethodPointer ptr, InputStream in, OutputStream out){
		ServerRequest r = 
	    	(ServerRequest)orb().create(21);
    	return r.invoke(impl, ptr, in, out);
    }
	
    public boolean is_bound(org.omg.CORBA.Object self)
    {
    	return true;
    }
	
    public boolean non_existent(org.omg.CORBA.Object self)
    {
    	return false;
    }
	
    // Builds the IOR on first use.
    public IOR ior(org.omg.CORBA.Object self){
		// Double-checked creation on a volatile field: the lock is taken only while _ior is still
		// null.
		if(_ior == null){
			synchronized(this){
				if(_ior == null){
					boolean needToSetCodeSet = false;

					if (self instanceof Skeleton) {
				    	try {
							// The code set profile is needed when the skeleton reports wide-char
							// use, when it lacks _usesWChar, or when the object is not a Skeleton
							// at all.
							if (((Skeleton) self)._usesWChar ()) {
								needToSetCodeSet = true;
							}
				    	} catch (NoSuchMethodError nsme) {
							// set for the case where skeleton is
							// generated by old IDL version without
							// _usesWChar() method
							needToSetCodeSet = true;
						}
					} else {
				    	//
				    	//-- DynamicImpl has no _usesWChar ..
				    	//
				    	needToSetCodeSet = true;
					}
			
					IOR ior = new IOR();

					ior.type_id = repository_id(self); 
					
					// One profile per adapter plus one extra slot for the code set; with two
					// adapters and a code set, profiles 0 and 1 come from adapters and profile 2
					// is the code set.
					int _adapters_len = _adapters.size();

					// Need to add one for code set
					if (needToSetCodeSet) {
				    	_adapters_len += 1;
					}

					ior.profiles = new TaggedProfile[_adapters_len];
					
					for (int i=0; i < _adapters.size() ; i++) {
				    	Adapter a = (Adapter) _adapters.elementAt(i);
				    	// Each adapter builds its profile from the same ObjectId set in init.
				    	ior.profiles[i] = a.profile(object_id(self));
					}
					
					// setCodeSet writes into the last slot, so the array must already have its
					// extra element.
					if (needToSetCodeSet) {
				    	// Code set
						setCodeSet(ior);
					}
			
					_ior = ior;
				}
			}
    	}

    	return _ior;
    }

    public void ior(org.omg.CORBA.Object self, IOR ior)
    {
		if(__orb.debug)
	    	__orb.println("Skeleton._setIor: " + ior);
		_ior = ior;
    }

    public KeyId key_id(org.omg.CORBA.Object self)
    {
		// Same double-checked creation as ior: the KeyId is made once per delegate on first
		// request.
		if(_kid == null) {
	    	synchronized(this) {
				if(_kid == null) {
					_kid = new KeyId(orb());
				}
	    	}
    	}
	
    	return _kid;
    }

    public ObjectId object_id(org.omg.CORBA.Object self){
    	return _oid;
    }

    private ORB orb(){
		// Every ORB-dependent method goes through here and fails with INITIALIZE until init has
		// run.
		if(__orb == null)
	    	throw new INITIALIZE("The implementation is not ready");
		return __orb;
    }
	
    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object self){
    	return orb();
    }
	
	public Principal principal(org.omg.CORBA.Object self)
    {
		// Asks the adapter for the current thread, found by boa, for the caller's principal.
		return boa(self).get_principal(self);
    }
	
    public void principal(org.omg.CORBA.Object self, Principal p)
    {
    }

    public void removeAdapter(Adapter r)
    {
	_adapters.removeElement(r);
    }

    public String repository_id(org.omg.CORBA.Object self)
    {
    	// Same first entry of _ids() that init uses as the dispatch table key, so execute finds
    	// the table init stored.
    	return ((org.omg.CORBA.portable.ObjectImpl) self)._ids()[0];
    }

    private void setCodeSet(IOR ior){
		GiopOutputStream os = __orb.newGiopOutputStream();
		// The leading false boolean is the byte-order flag that starts a CDR encapsulation.
		os.byteOrder(false);
		os.write_boolean(false);

		CodeSetComponent forChar = new CodeSetComponent(0, new int[0]);
		CodeSetComponent forWChar = new CodeSetComponent(65801, new int[0]);
		CodeSetComponentInfo info = new CodeSetComponentInfo(forChar, forWChar);

		CodeSetComponentInfoHelper.write(os, info);

		// The bytes written so far become the body of a single component with tag 1.
		TaggedComponent c = new TaggedComponent(1, os.toByteArray());
		TaggedComponent[] components = new TaggedComponent[] { c };
		// The stream is rewound and reused to encode the profile body, which holds that one
		// component list after a new byte-order flag.
		os.offset(0);
		os.write_boolean(false);
		MultipleComponentProfileHelper.write(os,components);
		TaggedProfile profile = new TaggedProfile(1, os.toByteArray());
		// Fills the slot ior reserved at the end of the profiles array.
		ior.profiles[ior.profiles.length - 1] = profile;
    }
	
    private ORB __orb;
    private String _objectName;
    private boolean _isPersistent;
    private ObjectId _oid;
    private volatile KeyId _kid;
    private volatile IOR _ior;
    private Vector _adapters = new Vector();
    private MethodPointer _previousMethod;
}
