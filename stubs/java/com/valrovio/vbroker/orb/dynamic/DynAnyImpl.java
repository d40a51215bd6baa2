// Stand-in for the embedded ORB's DynAnyImpl: base of the DynAny classes the ORB creates by id (39-45), given their TypeCode after creation.
package com.valrovio.vbroker.orb.dynamic;

public abstract class DynAnyImpl extends org.omg.CORBA.LocalObject implements org.omg.CORBA.DynAny {
    public abstract void type(org.omg.CORBA.TypeCode type);
}
