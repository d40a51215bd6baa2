// Stand-in for the embedded ORB's ChainBindInterceptor: a bind interceptor made of the interceptors added to it.
package com.valrovio.vbroker.interceptor;

public interface ChainBindInterceptor extends BindInterceptor, org.omg.CORBA.Object {
    void add(BindInterceptor interceptor);

    void remove(BindInterceptor interceptor);
}
