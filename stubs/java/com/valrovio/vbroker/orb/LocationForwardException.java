// Stand-in for the embedded ORB's LocationForwardException: a servant asks that the request go to another object.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;

public class LocationForwardException extends Exception {
    public IOR ior;

    public LocationForwardException(IOR ior) {
        this.ior = ior;
    }
}
