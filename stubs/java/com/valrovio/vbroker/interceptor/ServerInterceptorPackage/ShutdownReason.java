// Stand-in for the embedded ORB's ServerInterceptorPackage.ShutdownReason: why the server side shuts down, passed to ServerInterceptor.shutdown.
package com.valrovio.vbroker.interceptor.ServerInterceptorPackage;

public class ShutdownReason {
    private int _value;

    protected ShutdownReason(int value) {
        _value = value;
    }

    public int value() {
        return _value;
    }
}
