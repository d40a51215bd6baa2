// Stand-in for the embedded ORB's Registrar: told of every skeleton an adapter makes ready.
package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.Skeleton;

public interface Registrar {
    void registerSkeleton(Skeleton skeleton);
}
