// Stand-in for the embedded ORB's ChainBindInterceptorClosure: one slot per bind interceptor in a chain, its closure and the interceptor once called.
package com.valrovio.vbroker.interceptor;

class ChainBindInterceptorClosure {
    Closure closure = new Closure();
    BindInterceptor interceptor = null;
}
