// Stand-in for the embedded ORB's ServerInterceptorFactory: gives the interceptor for a connection from the given peer, or null.
package com.valrovio.vbroker.interceptor;

import com.valrovio.vbroker.IOP.TaggedProfile;

public interface ServerInterceptorFactory {
    ServerInterceptor create(TaggedProfile profile);
}
