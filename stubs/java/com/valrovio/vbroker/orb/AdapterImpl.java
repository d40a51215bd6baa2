// Stand-in for the embedded ORB's AdapterImpl: keeps the dispatchers of an adapter, within a connection limit.
package com.valrovio.vbroker.orb;

import java.util.Vector;

public abstract class AdapterImpl extends Adapter {
    protected Vector _connections = new Vector();
    protected int _maxConnections;
    protected boolean _shutdown;

    public abstract Adapter.Dispatcher createDispatcher(Connection connection);

    public synchronized Adapter.Dispatcher newConnection(Connection connection) {
        if (_shutdown || (_maxConnections != 0 && _connections.size() >= _maxConnections && !detachAgedConnection())) {
            connection.close();
            return null;
        }
        Adapter.Dispatcher dispatcher = createDispatcher(connection);
        _connections.addElement(dispatcher);
        return dispatcher;
    }

    public void dispatcherCompleted(Adapter.Dispatcher dispatcher) {
        _connections.removeElement(dispatcher);
    }

    /** Deactivates the idle dispatcher used least recently; false when every one is busy. */
    public boolean detachAgedConnection() {
        Object[] all = _connections.toArray();
        Adapter.Dispatcher oldest = null;
        for (int i = 0; i < all.length; i++) {
            Adapter.Dispatcher d = (Adapter.Dispatcher) all[i];
            if (!d.busy() && (oldest == null || d.lastUsed() < oldest.lastUsed())) {
                oldest = d;
            }
        }
        return oldest != null && oldest.deactivateIfNotUsedSince(oldest.lastUsed());
    }

    public void shutdown() {
        _shutdown = true;
        Object[] all = _connections.toArray();
        for (int i = 0; i < all.length; i++) {
            ((Adapter.Dispatcher) all[i]).deactivate();
        }
    }
}
