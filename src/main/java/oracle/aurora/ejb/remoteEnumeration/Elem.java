/*
 * Holds two wide strings, ior and helper, as one CORBA struct value; toString renders it by
 * packing itself into an Any through ElemHelper.
 */
package oracle.aurora.ejb.remoteEnumeration;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

public final class Elem {
    public String ior;
    public String helper;

    public Elem() {
    }

    public Elem(String ior, String helper) {
        this.ior = ior;
        this.helper = helper;
    }

    public String toString() {
        Any any = ORB.init().create_any();
        ElemHelper.insert(any, this);
        return any.toString();
    }
}
