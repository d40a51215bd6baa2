/*
 * Builds one ChainClientInterceptor for client proxies from the registered factories and keeps
 * reusing it. The _size cursor records how many factories have been asked, so each create asks
 * only newly added factories and appends any interceptor they return; remove keeps the cursor
 * aligned with the shrinking Vector.
 */
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.PseudoObject;

import java.util.Vector;

/** Chain client interceptor factory **/
public class ChainClientInterceptorFactoryImpl 
    extends PseudoObject 
    implements ChainClientInterceptorFactory {

    //
    // Instance Data
    //
    private Vector _factories = new Vector();
    private ORB _orb;
    private ChainClientInterceptor _interceptor = null;
    private int _size = 0;
    /**
     * Stays true once any factory has produced an interceptor, so later calls return the chain
     * even when no new factory contributes.
     */
    private boolean exists = false;
    
    //
    // Package protected constructor
    //
    ChainClientInterceptorFactoryImpl(ORB orb) {
	_orb = orb;
    }

    /** ChainClientInterceptorFactory interface implementation **/
    public void add(ClientInterceptorFactory factory) {
	_factories.addElement(factory);
    }

    public ClientInterceptor create(org.omg.CORBA.Object proxy) {

	if (_interceptor == null) {
	    _interceptor = new ChainClientInterceptor(_orb);
	}
	
	// Only factories added since the last call are asked
        int new_size = _factories.size();
        for (int i = _size; i < new_size; i++) {
            ClientInterceptorFactory factory =
		(ClientInterceptorFactory) _factories.elementAt(i);
            ClientInterceptor ci = factory.create(proxy);

	    if (ci != null) {
		exists = true;
		_interceptor.add(ci);
	    }
        }
	_size = new_size;

        if (exists)
            return _interceptor;
        return null;
    }

    public void remove(ClientInterceptorFactory factory) {
	int i = _factories.indexOf(factory);
	// With [A,B,C] and _size 3, removing B at index 1 drops _size to 2, so a factory D added next
	// sits at index 2 and is asked on the next create.
	if (_factories.removeElement(factory) && i < _size)
	    _size--;
    }
}
