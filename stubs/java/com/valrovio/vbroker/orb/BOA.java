// Stand-in for the embedded ORB's BOA: the ORB's object adapter type, a pre-standard org.omg.CORBA.BOA.
package com.valrovio.vbroker.orb;

public abstract class BOA extends org.omg.CORBA.BOA {
}
