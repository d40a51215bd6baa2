// Stand-in for the embedded ORB's ChainServerInterceptorFactoryHelper: narrows the local chain factory.
package com.valrovio.vbroker.interceptor;

import org.omg.CORBA.BAD_PARAM;

public final class ChainServerInterceptorFactoryHelper {
    public static ChainServerInterceptorFactory narrow(org.omg.CORBA.Object object) {
        if (object == null || object instanceof ChainServerInterceptorFactory) {
            return (ChainServerInterceptorFactory) object;
        }
        throw new BAD_PARAM("Not a ChainServerInterceptorFactory");
    }
}
