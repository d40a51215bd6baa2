// Stand-in for the embedded ORB's ChainClientInterceptorFactoryHelper: narrows the local chain factory.
package com.valrovio.vbroker.interceptor;

import org.omg.CORBA.BAD_PARAM;

public final class ChainClientInterceptorFactoryHelper {
    public static ChainClientInterceptorFactory narrow(org.omg.CORBA.Object object) {
        if (object == null || object instanceof ChainClientInterceptorFactory) {
            return (ChainClientInterceptorFactory) object;
        }
        throw new BAD_PARAM("Not a ChainClientInterceptorFactory");
    }
}
