// Stand-in for the embedded ORB's SessionGiopConnectionFactory: direct access to the connection tables of a GiopConnectionFactoryImpl, by endpoint key.
package com.valrovio.vbroker.orb;

public class SessionGiopConnectionFactory {
    private GiopConnectionFactoryImpl _factory;

    public SessionGiopConnectionFactory(GiopConnectionFactoryImpl factory) {
        _factory = factory;
    }

    public GiopConnection getConn(Object key) {
        synchronized (_factory.connectionLock) {
            GiopConnection c = (GiopConnection) _factory._activeConnections.get(key);
            return c != null ? c : (GiopConnection) _factory._cachedConnections.get(key);
        }
    }

    public GiopConnection remConn(Object key) {
        synchronized (_factory.connectionLock) {
            GiopConnection c = (GiopConnection) _factory._activeConnections.remove(key);
            return c != null ? c : (GiopConnection) _factory._cachedConnections.remove(key);
        }
    }

    public void setConn(Object key, GiopConnection connection) {
        synchronized (_factory.connectionLock) {
            _factory._activeConnections.put(key, connection);
        }
    }
}
