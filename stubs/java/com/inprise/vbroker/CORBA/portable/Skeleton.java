// Stand-in for the embedded ORB's skeleton base of the tree's _*ImplBase classes.
package com.inprise.vbroker.CORBA.portable;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORBPackage.InvalidName;

public abstract class Skeleton extends org.omg.CORBA.portable.Skeleton implements com.inprise.vbroker.CORBA.Object
{
    public Skeleton() { }

    public Skeleton(String name) { super(name); }

    /** The initial reference the serving ORB resolves under name (the built-in "_resolve_reference" operation). */
    public org.omg.CORBA.Object _resolve_reference(String name) {
        try {
            return _orb().resolve_initial_references(name);
        } catch (InvalidName e) {
            throw new INITIALIZE(name + ": not installed.");
        }
    }
}
