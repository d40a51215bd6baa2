// Stand-in for the embedded ORB's output stream class the ORB creates: a GiopOutputStream bound to its ORB.
package com.valrovio.vbroker.orb;

public abstract class GiopOutputStreamImpl extends GiopOutputStream implements OrbObject
{
    public void init(ORB orb, Object[] args) { _orb = orb; }
}
