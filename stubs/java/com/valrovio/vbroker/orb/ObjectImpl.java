// Stand-in for the embedded ORB's ObjectImpl (class id 0): the generic object reference the ORB builds from an IOR; Helpers narrow it to typed stubs.
package com.valrovio.vbroker.orb;

public class ObjectImpl extends com.inprise.vbroker.CORBA.portable.ObjectImpl {
    public String[] _ids() {
        return new String[] { ORB.OBJECT_ID };
    }
}
