// Stand-in for the embedded ORB's public ORB base class (declares no member types, so the subclass's same-package BOA, TypeCode, ObjectImpl, Delegate and ThreadLocal stay visible).
package com.inprise.vbroker.CORBA;

public abstract class ORB extends org.omg.CORBA.ORB
{
    public ORB() { }
}
