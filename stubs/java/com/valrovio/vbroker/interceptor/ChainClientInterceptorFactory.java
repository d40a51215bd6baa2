// Stand-in for the embedded ORB's ChainClientInterceptorFactory: the ORB's client interceptor factory, made of the factories added to it (initial reference "ChainClientInterceptorFactory").
package com.valrovio.vbroker.interceptor;

public interface ChainClientInterceptorFactory extends ClientInterceptorFactory, org.omg.CORBA.Object {
    void add(ClientInterceptorFactory factory);

    void remove(ClientInterceptorFactory factory);
}
