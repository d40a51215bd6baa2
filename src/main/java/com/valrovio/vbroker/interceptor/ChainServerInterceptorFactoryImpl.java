/*
 * Builds one ChainServerInterceptor from registered server interceptor factories and keeps it for
 * later calls. create records in _size how many factories existed when the chain was built;
 * recreate then asks only factories at or beyond that index and appends their interceptors to the
 * chain it is given, while remove shifts the cursor down when a factory below it disappears.
 */
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.PseudoObject;

import java.util.Enumeration;
import java.util.Vector;

/** Chain server interceptor factory **/
public class ChainServerInterceptorFactoryImpl 
    extends PseudoObject 
    implements ChainServerInterceptorFactory {

    //
    // Instance Data
    //
    private Vector _factories = new Vector();
    private ORB _orb;
    private int _size;
    private ChainServerInterceptor _interceptor = null;
    
    //
    // Package protected constructor
    //
    ChainServerInterceptorFactoryImpl(ORB orb) {
	_orb = orb;
    }

    /** ChainServerInterceptorFactory interface implementation **/
    public void add(ServerInterceptorFactory factory) {
	_factories.addElement(factory);
    }

    public ServerInterceptor create(TaggedProfile profile){
	// Only one chain is created and then reused
	if (_interceptor != null)
	    return _interceptor;
	
	_interceptor = new ChainServerInterceptor(_orb);

        // Taken before the factories are asked, so recreate starts just after every factory this
        // loop visits.
        _size = _factories.size();

	Enumeration factories = _factories.elements();
        boolean exists = false;
	
        while (factories.hasMoreElements()) {
            ServerInterceptorFactory factory =
		(ServerInterceptorFactory) factories.nextElement();
            ServerInterceptor si = factory.create(profile);
            if (si != null) {
                exists = true;
                _interceptor.add(si);
            }
        }
	
        // Null tells the caller that no factory produced an interceptor for this profile.
        if (exists)
            return _interceptor;

        return null;
    }

    public void recreate(ChainServerInterceptor interceptor,TaggedProfile profile){
	
	oracle.aurora.server.ORB.call_recreate(false);

	// Adds interceptors from factories registered since the last call
        int new_size = _factories.size();
        
        for (int i = _size; i < new_size; i++) {
            ServerInterceptorFactory factory =
		(ServerInterceptorFactory) _factories.elementAt(i);
            ServerInterceptor si = factory.create(profile);
            if (si != null)
                interceptor.add(si);
        }
	_size = new_size;
    }

    public void remove(ServerInterceptorFactory factory) {
	int i = _factories.indexOf(factory);
	// An index below _size means an already-asked factory left, so _size drops by one to keep
	// pointing at the first unasked factory.
	if (_factories.removeElement(factory) && i < _size)
	    _size--;
    }
}
