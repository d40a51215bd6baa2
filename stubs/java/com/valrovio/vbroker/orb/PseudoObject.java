// Stand-in for the embedded ORB's PseudoObject: a local (never marshalled) CORBA object.
package com.valrovio.vbroker.orb;

public abstract class PseudoObject extends org.omg.CORBA.portable.ObjectImpl {
    public String[] _ids() {
        return new String[] { ORB.OBJECT_ID };
    }
}
