// Stand-in for the embedded ORB's object reference interface, the super-interface of the tree's IDL interfaces.
package com.inprise.vbroker.CORBA;

public interface Object extends org.omg.CORBA.Object
{
    boolean _is_local();
}
