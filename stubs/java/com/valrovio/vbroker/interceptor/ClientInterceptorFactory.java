// Stand-in for the embedded ORB's ClientInterceptorFactory: gives the interceptor for an object reference, or null.
package com.valrovio.vbroker.interceptor;

public interface ClientInterceptorFactory {
    ClientInterceptor create(org.omg.CORBA.Object object);
}
