// Stand-in for the embedded ORB's DynamicImplementationDispatcher: a target standing for a dynamic (DSI) servant.
package com.valrovio.vbroker.orb;

public abstract class DynamicImplementationDispatcher extends org.omg.CORBA.portable.ObjectImpl {
    /** The servant requests are meant for. */
    public abstract org.omg.CORBA.Object getObject();
}
