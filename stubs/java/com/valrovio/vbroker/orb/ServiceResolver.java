// Stand-in for the embedded ORB's ServiceResolver: resolves a service object for an ORB.
package com.valrovio.vbroker.orb;

public interface ServiceResolver {
    org.omg.CORBA.Object resolve(org.omg.CORBA.ORB orb);
}
