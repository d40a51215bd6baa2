/*
 * Acts as a single server interceptor that relays each request-processing event to an ordered list
 * of server interceptors. receive_request and locate start the sequence: they allocate a
 * ChainServerInterceptorClosure per interceptor, store the array in closure.object, and call
 * interceptors in registration order. Later callbacks read that array back from the same closure
 * and walk it in reverse, skipping entries whose interceptor was never assigned. Most callbacks
 * swallow RuntimeExceptions from individual interceptors, while receive_request and send_reply let
 * them propagate; the stream-returning calls pass each interceptor's replacement stream on to the
 * next.
 */
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHolder;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.interceptor.ServerInterceptorPackage.ShutdownReason;
import com.valrovio.vbroker.orb.ORB;

import java.util.Vector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ObjectHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** Chain server interceptor **/
public class ChainServerInterceptor
    implements ServerInterceptor {
    
    //
    // Instance Data
    //
    private Vector _interceptors = new Vector();
    private ORB _orb;

    //
    // Package protected constructor
    //
    ChainServerInterceptor(ORB orb) {
	_orb = orb;
    }

    /** ServerInterceptor interface implementation **/
    void add(ServerInterceptor interceptor) {
	_interceptors.addElement(interceptor);
    }

    public void exception_occurred(RequestHeader request,
                                   Environment env,
                                   Closure closure) {
        if (closure.object == null)
            throw new INTERNAL();

        ChainServerInterceptorClosure list[]
	    = (ChainServerInterceptorClosure[]) closure.object;

        // Records each interceptor's RuntimeException in env, replacing the previous one, and
        // keeps notifying the rest; unlike the bind chain it throws nothing itself.
        for (int i = list.length - 1; i >= 0; i--)
            if (list[i].interceptor != null)
		try {
		    list[i].interceptor.exception_occurred(request, env,
							   list[i].closure);
		} catch (RuntimeException e) {
		    env.exception(e);
		}
    }
    
    public IOR locate(int req_id, byte[] object_key,
		       Closure closure) {
        
	int size = _interceptors.size();
	
        if ( size == 0 ) {
            return null;
        }
        
        ChainServerInterceptorClosure list[]
	    = new ChainServerInterceptorClosure[size];
        for (int i = 0; i < size; i++) {
            list[i] = new ChainServerInterceptorClosure();
	}
	
        closure.object = list ;
    
        // Stops at the first interceptor that returns an IOR; later entries keep a null
        // interceptor, so the reverse walks skip them. A RuntimeException counts as returning
        // null.
        for (int i = 0; i < size; i++) {
            list[i].interceptor = 
		(ServerInterceptor) _interceptors.elementAt(i);
	     
            IOR ior = null;
	    try {
		ior = list[i].interceptor.locate(req_id,
						 object_key,
						 list[i].closure);
	    } catch (RuntimeException e) {}
	    if (ior != null)
                return ior;
        }
        return null;
    }
    
    public IOR locate_failed(int req_id, byte[] object_key,
                             Closure closure) {

        if (closure.object == null)
            throw new INTERNAL();
        
        ChainServerInterceptorClosure list[]
	    = (ChainServerInterceptorClosure[]) closure.object;
	
        // Returns the first non-null IOR found walking backwards, so the last interceptor reached
        // by locate gets the first chance.
        for (int i = list.length - 1; i >= 0; i--) {
	    if (list[i].interceptor != null) {
                IOR ior = null;
		try {
		    ior = list[i].interceptor.locate_failed(req_id,
							    object_key,
							    list[i].closure);
		} catch(RuntimeException e) {}

		if (ior != null)
		    return ior;
	    }
	}
	return null;
    }
    
    public void locate_forwarded(int req_id,
                                 IORHolder forward_ior,
                                 Closure closure) {
	if (closure.object == null)
	    throw new INTERNAL();
	
        ChainServerInterceptorClosure list[]
	    = (ChainServerInterceptorClosure[]) closure.object;
	
        for (int i = list.length - 1; i >= 0; i--) {
	    if (list[i].interceptor != null) {              
		try {
		    list[i].interceptor.locate_forwarded (req_id,
							  forward_ior,
							  list[i].closure);
		} catch (RuntimeException e) {}
	    }
	}
    }
    
    public void locate_succeeded(int req_id,
                                 Closure closure) {

        if (closure.object == null)
            throw new INTERNAL();

        ChainServerInterceptorClosure list[]
	    = (ChainServerInterceptorClosure[]) closure.object;
	
        for (int i = list.length - 1; i >= 0; i--) {
	    if (list[i].interceptor != null) {
		try {
		    list[i].interceptor.locate_succeeded(req_id,
							 list[i].closure);
		} catch (RuntimeException e) {}
	    }
	}
    }
    
    public void prepare_reply(RequestHeader hdr,
                              ReplyHeaderHolder reply,
                              org.omg.CORBA.Object target,
                              Closure closure){
	
        // Returns quietly on a null closure or missing array, unlike locate_failed and
        // send_reply_failed, which throw INTERNAL.
        if ((closure == null) || (closure.object == null))
	    return;

        ChainServerInterceptorClosure list[]
	    = (ChainServerInterceptorClosure[]) closure.object;

        for (int i = list.length - 1; i >= 0; i--)
            if (list[i].interceptor != null)
                try {
                    list[i].interceptor.prepare_reply(hdr,reply,target,
                                                 list[i].closure);
                } catch (RuntimeException e) {}
    }
    
    public InputStream receive_request(RequestHeader hdr,
                                       ObjectHolder object,
                                       InputStream buf,
                                       Closure closure) {
        
	InputStream ret = null;
	int size = _interceptors.size();

	// With no interceptors closure.object is not assigned here, and null is returned.
	if ( size == 0 ) {
            return null;
        }
	
	ChainServerInterceptorClosure list[]
	    = new ChainServerInterceptorClosure[size];
        for (int i = 0; i < size; i++) {
	    list[i] = new ChainServerInterceptorClosure();
	}
	
	closure.object = list ;
        
        InputStream curr = null;
        for (int i = 0; i < size; i++) {
	    list[i].interceptor = 
		(ServerInterceptor) _interceptors.elementAt(i);
	    
	    // No try block: an interceptor's RuntimeException leaves this method, and entries after it
	    // keep a null interceptor.
	    curr = list[i].interceptor.receive_request(hdr,
						       object,
						       buf,
						       list[i].closure);
            // Each non-null result becomes the input for the next interceptor: if A returns s1, B
            // returns null and C returns s2, then B and C both read s1 and s2 is returned; null
            // means no interceptor replaced the stream.
            if (curr != null) {
		ret = curr;
		buf = ret;
	    }
	}
        return ret ;
    }

    public void request_completed (RequestHeader hdr,
                                   org.omg.CORBA.Object target,
                                   Closure closure){
	if ((closure == null) || (closure.object == null))
	    return;
        ChainServerInterceptorClosure list[]
	    = (ChainServerInterceptorClosure[]) closure.object;
        for (int i = list.length - 1; i >= 0; i--) {
	    if (list[i].interceptor != null) {
		try {
		    list[i].interceptor.request_completed (hdr,
							   target,
							   list[i].closure);
		} catch (RuntimeException e) {}
	    }
	}
    }
    
    public OutputStream send_reply(RequestHeader request,
                                   ReplyHeader hdr,
                                   org.omg.CORBA.Object target,
                                   OutputStream buf,
                                   Environment env,
                                   Closure closure) {
	OutputStream ret = null;

	if ((closure == null) || (closure.object == null))
	    return ret;

        ChainServerInterceptorClosure list[]
	    = (ChainServerInterceptorClosure[]) closure.object;
	
        OutputStream curr = null;
        // Same stream chaining as receive_request but in reverse, so the interceptor called first
        // on the way in writes last; RuntimeExceptions are not caught.
        for (int i = list.length - 1; i >= 0; i--)
            if (list[i].interceptor != null) {
		curr = list[i].interceptor.send_reply(request, hdr,
						       target, buf, env,
						       list[i].closure);
		if (curr != null) {
		    ret = curr;
		    buf = ret;
		}
	    }
        return ret;
    }
    
    public void send_reply_failed(RequestHeader request,
                                  ReplyHeader hdr,
                                  org.omg.CORBA.Object target,
                                  Environment env,
                                  Closure closure){ 
        if (closure.object == null)
	    throw new INTERNAL();

        ChainServerInterceptorClosure list[]
	    = (ChainServerInterceptorClosure[]) closure.object;

        for (int i = list.length - 1; i >=0 ; i--)
	    if (list[i].interceptor != null) {
		try {
		    list[i].interceptor.send_reply_failed(request, hdr,
							  target, env,
							  list[i].closure);
		} catch (RuntimeException e) {}
	    }
    }    

    /**
     * Walks the registered list rather than a closure, so every current interceptor is told,
     * including ones that never saw a request; a failing one does not stop the rest.
     */
    public void shutdown(ShutdownReason reason) {
	
	int size = _interceptors.size();
        
        for (int i = 0; i < size; i++) {
            try {
		(( ServerInterceptor ) _interceptors.elementAt(i)).shutdown(reason);
            } catch ( RuntimeException e ) {}
	}
    }
}
