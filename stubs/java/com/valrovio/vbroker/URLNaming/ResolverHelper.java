// Stand-in for the embedded ORB's URLNaming ResolverHelper: narrows a local resolver.
package com.valrovio.vbroker.URLNaming;

import org.omg.CORBA.BAD_PARAM;

public final class ResolverHelper {
    public static Resolver narrow(org.omg.CORBA.Object object) {
        if (object == null || object instanceof Resolver) {
            return (Resolver) object;
        }
        throw new BAD_PARAM("Not a URLNaming Resolver");
    }
}
