/*
 * Pairs one chained server interceptor with a closure reserved for it.
 */
package com.valrovio.vbroker.interceptor;

class ChainServerInterceptorClosure
{
    Closure closure = new Closure();
    ServerInterceptor interceptor = null;
}
