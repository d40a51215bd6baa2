package oracle.aurora.server;

import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Adapter;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.NormalAdapterListener;

import oracle.aurora.AuroraServices.MinorCodes;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.SystemException;

/**
 * The thread of control that accepts incoming connections and
 * creates a Dispatcher to handle that connection.  Also holds
 * the information about an listening endpoint.
 */
public class AdapterListener extends NormalAdapterListener {
    static VCIiopConnection listeningConnection;

    /**
     * Called by super class when a new connection has been established.
     * For server side connections only.  Called by non-blocking
     * network ORBs.
     */
    public void connectionCompleted(Connection _connection) {
    }
	
    /**
     * Finds the protocol for the profile and opens the listening endpoint, then accepts one
     * connection on the calling thread.
     */
    public void listen(Adapter _adapter, TaggedProfile _profile) {
	_protocol = _orb.protocolManager().getProtocol(_profile);
	if (_protocol == null)
	    throw new OBJ_ADAPTER(MinorCodes.getMessage(1), 
				  1,
				  CompletionStatus.COMPLETED_NO);
	_listener = _protocol.connectionFactory().listen(_profile);

	// Let's run OUR run:
	run();
    }


    /**
     * Accepts a single connection and attaches a ThreadSessionDispatcher to it; there is no accept
     * loop.
     */
    public void run() {

	try {
	    if (_shutdown) {
		return;
	    }

	    // Set before accept() so that the adapter is in place when the connection arrives.
	    VCListener._adapter = _adapter;
            Connection _connection = _listener.accept();

	    // A null result from accept() ends the call without creating a dispatcher.
	    if (_connection == null) {
		return;
	    }
	
	    if (_orb.debug || (_orb.AuroraDebug == true))
		_orb.println("NormalAdapterListener: new connection: " + _connection);
	    ((VCIiopConnection)_connection).dispatcher =
		(ThreadSessionDispatcher)_adapter.newConnection(_connection);
	} catch (SystemException e) {
	    // Errors raised while shutting down are expected and ignored.
	    if (_shutdown)
		return;
	    if (_orb.debug) {
		_orb.println("NormalAdapterListener caught exception: " + e);
		e.printStackTrace();
	    }
	    // On any other system error, one aged connection is detached.
	    _adapter.detachAgedConnection();
	}
    }
}
