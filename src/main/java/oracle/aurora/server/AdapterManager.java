package oracle.aurora.server;

import com.valrovio.vbroker.orb.AdapterManagerImpl;

/**
 * Adapter manager acts as a container for Connection Adapters.  Each
 * protocol has an adapter for creating connections and managing their
 * messages.
 */
public class AdapterManager extends AdapterManagerImpl {

    /**
     * Registers the adapter factories by name. TSession and TPool share the plain adapter;
     * TSessionIiop gets the session-checking one.
     */
    public void init(com.valrovio.vbroker.orb.ORB orb, Object[] args) {
	_orb = orb;
	addAdapterFactory("TSession", new AuroraIiopAdapter());
	addAdapterFactory("TPool", new AuroraIiopAdapter());
	addAdapterFactory("TSessionIiop", new AuroraSessionAdapter());
    }
}
