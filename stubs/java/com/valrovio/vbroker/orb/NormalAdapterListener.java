// Stand-in for the embedded ORB's NormalAdapterListener (base of the class with id 37, created with {adapter}): accepts connections on an endpoint and hands each to the adapter.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.TaggedProfile;

import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.SystemException;

public class NormalAdapterListener implements OrbObject, Runnable {
    protected ORB _orb;
    protected ProtocolManager.Protocol _protocol;
    protected ConnectionFactory.Listener _listener;
    protected AdapterImpl _adapter;
    protected boolean _shutdown;

    public void init(ORB orb, Object[] params) {
        _orb = orb;
        _adapter = (AdapterImpl) params[0];
    }

    public void listen(Adapter adapter, TaggedProfile profile) {
        _protocol = _orb.protocolManager().getProtocol(profile);
        if (_protocol == null) {
            throw new OBJ_ADAPTER("No protocol for the listening profile");
        }
        _listener = _protocol.connectionFactory().listen(profile);
        Thread thread = new Thread(this, "Adapter listener");
        thread.setDaemon(true);
        thread.start();
    }

    public TaggedProfile listenEndpoint() {
        return _listener.listenEndpoint();
    }

    public void run() {
        while (!_shutdown) {
            try {
                Adapter.Dispatcher dispatcher = _adapter.newConnection(_listener.accept());
                if (dispatcher != null) {
                    dispatcher.activate();
                }
            } catch (SystemException e) {
                if (_shutdown) {
                    return;
                }
                _adapter.detachAgedConnection();
            }
        }
    }

    public void shutdown() {
        _shutdown = true;
    }
}
