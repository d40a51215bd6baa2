// Stand-in for the embedded ORB's Principal (ORB._className, Class_Principal): the caller's name as octets.
package com.valrovio.vbroker.orb;

public class PrincipalImpl extends org.omg.CORBA.Principal
{
    private byte[] _name = new byte[0];

    public void name(byte[] value) { _name = value; }
    public byte[] name() { return _name; }
}
