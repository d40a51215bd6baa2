// Stand-in for the embedded ORB's OrbObject: a class the ORB creates by id receives the ORB and the creation arguments.
package com.valrovio.vbroker.orb;

public interface OrbObject {
    void init(ORB orb, Object[] params);
}
