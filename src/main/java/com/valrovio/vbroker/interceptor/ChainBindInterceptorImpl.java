/*
 * Fans each bind and rebind event out to a list of registered bind interceptors, so they act as
 * one. bind and rebind allocate one ChainBindInterceptorClosure per interceptor, store the array
 * in the caller's closure.object, and call the interceptors in registration order. The follow-up
 * calls (the failed and succeeded callbacks and exception_occurred) read that array back from the
 * same closure and visit the entries in reverse. An entry whose interceptor field is null is
 * skipped, which covers both interceptors never reached and ones already told of success. Any
 * RuntimeException from an interceptor is handed to exception_occurred, which always ends by
 * throwing.
 */
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.IORHolder;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.PseudoObject;

import java.util.Vector;

import org.omg.CORBA.Environment;
import org.omg.CORBA.INTERNAL;

/** Chain bind interceptor **/
public class ChainBindInterceptorImpl 
    extends PseudoObject 
    implements ChainBindInterceptor {

    //
    // Instance Data
    //
    private Vector _interceptors = new Vector();
    /**
     * Used only to create the Environment that carries a caught exception into exception_occurred.
     */
    private ORB _orb;

    //
    // Package protected constructor
    //
    ChainBindInterceptorImpl(ORB orb) {
	_orb = orb;
    }

    /** BindInterceptor interface implementation **/
    public void add(BindInterceptor interceptor) {
	_interceptors.addElement(interceptor);
    }

    /**
     * Returns true if at least one interceptor returned true; the loop still calls every
     * interceptor rather than stopping at the first true.
     */
    public boolean bind(IORHolder ior, org.omg.CORBA.Object proxy, 
			Closure closure) {
        boolean ret = false;
	int size = _interceptors.size();
	
        // With no interceptors closure.object is not assigned here; bind_failed and
        // exception_occurred throw INTERNAL if it is null, while bind_succeeded returns quietly.
        if ( size == 0 ) {
            return ret ;
        }

        // Every slot gets a closure up front, but its interceptor is set only when the loop
        // reaches it, so if index 1 of 3 throws, entries 0 and 1 are set and entry 2 stays null
        // and is skipped by the reverse walks.
        ChainBindInterceptorClosure list[]
	    = new ChainBindInterceptorClosure[size];
        for (int i = 0; i < size; i++) {
            list[i] = new ChainBindInterceptorClosure();
	}
	
        // Stored before any interceptor runs so exception_occurred can find the array even if the
        // first call throws.
        closure.object = list ;

	try {
	    int i = 0;
	    for (; i < size; i++) {
		list[i].interceptor = (BindInterceptor) 
		    _interceptors.elementAt(i);

		boolean rc = list[i].interceptor.bind(ior, proxy, 
						      list[i].closure);
		if( rc) {
		    ret = rc;
		}
	    }
	} catch (RuntimeException e) {
	    Environment env =_orb.create_environment();
	    env.exception(e);
	    // exception_occurred always throws, so bind does not return after a caught exception; the
	    // exception reaches the caller once the interceptors reached so far are notified in
	    // reverse.
	    exception_occurred(ior.value,proxy,env,closure);
	}
	
        return ret ;
    }

    public boolean bind_failed(IORHolder ior, org.omg.CORBA.Object proxy, 
                               Closure closure) {

        boolean ret = false;

        if (closure.object == null)
            throw new INTERNAL();

        ChainBindInterceptorClosure list[]
	    = (ChainBindInterceptorClosure[]) closure.object;

	try {
	    // Walks backwards so interceptors are unwound in the opposite order to the one in which
	    // bind called them.
	    for (int i = list.length - 1; i >= 0; i--)
		if (list[i].interceptor != null) {
		    boolean rc = list[i].interceptor.bind_failed(ior, proxy, 
						       list[i].closure);
		    if( rc) {
			ret = rc;
		    }

		}
	} catch (RuntimeException e) {
	    Environment env =_orb.create_environment();
	    env.exception(e);
	    exception_occurred(ior.value,proxy,env,closure);
	}

	return ret;
    }

    public void bind_succeeded(IOR ior, org.omg.CORBA.Object proxy, 
			       Closure closure) {

        if (closure.object == null)
            return ;

        ChainBindInterceptorClosure list[]
	    = (ChainBindInterceptorClosure[]) closure.object;

	try {
	    for (int i = list.length - 1; i >= 0; i--)
		if (list[i].interceptor != null) {
		    list[i].interceptor.bind_succeeded(ior, proxy, 
						       list[i].closure);
		    // Clearing the entry keeps a later exception in this loop from reaching interceptors
		    // already told of success: with three entries, if index 1 throws, index 2 is already
		    // null and only 1 and 0 hear of it.
		    list[i].interceptor = null;
		}
	} catch (RuntimeException e) {
	    Environment env =_orb.create_environment();
	    env.exception(e);
	    // Passes the IOR itself rather than ior.value, since the succeeded callbacks receive an
	    // IOR, not an IORHolder.
	    exception_occurred(ior,proxy,env,closure);
	}
    }

    public void exception_occurred(IOR ior, org.omg.CORBA.Object proxy, 
				   Environment env, 
                                   Closure closure) {

        if (closure.object == null)
            throw new INTERNAL();

        ChainBindInterceptorClosure list[]
	    = (ChainBindInterceptorClosure[]) closure.object;

        // Each interceptor's own RuntimeException replaces the one in env, so the exception
        // finally thrown is the last one raised during this walk, or the original if none was.
        for (int i = list.length - 1; i >= 0; i--)
            if (list[i].interceptor != null)
		try {
		    list[i].interceptor.exception_occurred(ior, proxy,
							   env, list[i].closure);
		} catch (RuntimeException e) {
		    env.exception(e);
		}
        
        // A checked exception, or no exception at all, fails the instanceof test and is reported
        // as INTERNAL instead.
        Exception e = env.exception();
        if (e instanceof RuntimeException)
            throw (RuntimeException)e;
        else
            throw new INTERNAL("ChainBindInterceptor: Exception other "+
			       "than RuntimeException thrown: "+e);
    }


    /**
     * Same as bind but calls rebind on each interceptor; it builds a fresh closure array,
     * replacing whatever is already in closure.object.
     */
    public boolean rebind(IORHolder ior, org.omg.CORBA.Object proxy, 
				 Closure closure) {
	boolean ret = false;
	int size = _interceptors.size();
	
        if ( size == 0 ) {
            return ret ;
        }

        ChainBindInterceptorClosure list[]
	    = new ChainBindInterceptorClosure[size];
        for (int i = 0; i < size; i++) {
            list[i] = new ChainBindInterceptorClosure();
	}
	
        closure.object = list ;

	try {
	    for (int i=0; i < size; i++) {
		list[i].interceptor = (BindInterceptor) 
		    _interceptors.elementAt(i);
		
		boolean rc = list[i].interceptor.rebind(ior, proxy, 
						    list[i].closure);
		if ( rc ) {
		    ret = rc;
		}
	    }
	} catch (RuntimeException e) {
	    Environment env =_orb.create_environment();
	    env.exception(e);
	    exception_occurred(ior.value,proxy,env,closure);
	}
        return ret ;		
    }

    public boolean rebind_failed(IORHolder ior, org.omg.CORBA.Object proxy, 
                                 Closure closure) {

        boolean ret = false;

        if (closure.object == null)
            throw new INTERNAL();

        ChainBindInterceptorClosure list[]
	    = (ChainBindInterceptorClosure[]) closure.object;

	try {
	    for (int i = list.length - 1; i >= 0; i--)
		if (list[i].interceptor != null) {
		    boolean rc = list[i].interceptor.rebind_failed(ior, proxy, 
						       list[i].closure);
		    if ( rc ) {
			ret = rc;
		    }

		}
	} catch (RuntimeException e){
	    Environment env =_orb.create_environment();
	    env.exception(e);
	    exception_occurred(ior.value,proxy,env,closure);
	}

	return ret;
    }
    
    public void rebind_succeeded(IOR ior, org.omg.CORBA.Object proxy, 
                                 Closure closure) {

        if (closure.object == null)
            return ;

        ChainBindInterceptorClosure list[]
	    = (ChainBindInterceptorClosure[]) closure.object;

	try {
	    for (int i = list.length - 1; i >= 0; i--)
		if (list[i].interceptor != null) {
		    list[i].interceptor.rebind_succeeded(ior, proxy, 
						       list[i].closure);
		    list[i].interceptor = null;
		}
	} catch ( RuntimeException e ) {
	    Environment env =_orb.create_environment();
	    env.exception(e);
	    exception_occurred(ior,proxy,env,closure);
	}
    }

    /**
     * Vector.removeElement drops the first equal entry; closure arrays already built by bind or
     * rebind keep their own reference to the interceptor.
     */
    public void remove(BindInterceptor interceptor) {
	_interceptors.removeElement(interceptor);
    }
}
