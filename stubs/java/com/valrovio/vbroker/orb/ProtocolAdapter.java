// Stand-in for the embedded ORB's ProtocolAdapter: reads the messages of one server connection and dispatches them.
package com.valrovio.vbroker.orb;

public interface ProtocolAdapter {
    void initialize(Connection connection);

    void destroy();

    Object readMessage(ThreadLocal tls);

    void dispatchMessage(Object message, ThreadLocal tls);
}
