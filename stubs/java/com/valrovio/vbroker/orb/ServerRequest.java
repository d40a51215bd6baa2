// Stand-in for the embedded ORB's ServerRequest (class id 21): runs a request on a dynamic (DSI) servant.
package com.valrovio.vbroker.orb;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

public interface ServerRequest {
    boolean invoke(DynamicImplementation impl, MethodPointer method, InputStream in, OutputStream out);
}
