// Stand-in for the embedded ORB's ChainServerInterceptorFactory: the ORB's server interceptor factory, made of the factories added to it (initial reference "ChainServerInterceptorFactory").
package com.valrovio.vbroker.interceptor;

public interface ChainServerInterceptorFactory extends ServerInterceptorFactory, org.omg.CORBA.Object {
    void add(ServerInterceptorFactory factory);

    void remove(ServerInterceptorFactory factory);
}
