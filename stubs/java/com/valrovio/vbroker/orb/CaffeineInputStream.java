// Stand-in for the embedded ORB's default input stream (ORB._className, Class_GiopInputStream): created with the bytes to read, or none.
package com.valrovio.vbroker.orb;

public class CaffeineInputStream extends GiopInputStream implements OrbObject
{
    public void init(ORB orb, Object[] args) { buffer(orb, args == null ? null : (byte[]) args[0]); }
}
