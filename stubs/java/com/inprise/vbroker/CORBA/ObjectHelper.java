// Stand-in for the embedded ORB's helper of its Object type: narrow of a reference this ORB made.
package com.inprise.vbroker.CORBA;

import org.omg.CORBA.BAD_PARAM;

public abstract class ObjectHelper
{
    public static Object narrow(org.omg.CORBA.Object obj) {
        if (obj == null || obj instanceof Object) return (Object) obj;
        throw new BAD_PARAM("Not a reference of this ORB: " + obj.getClass().getName());
    }
}
