// Stand-in for the embedded ORB's ServiceSkeleton: activates the servant of a service id on first request.
package com.valrovio.vbroker.orb;

public interface ServiceSkeleton {
    org.omg.CORBA.Object activate(byte[] id);
}
