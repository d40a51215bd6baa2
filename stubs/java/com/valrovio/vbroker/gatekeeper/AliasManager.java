// Stand-in for the embedded ORB's gatekeeper AliasManager: the only object type bound while proxying.
package com.valrovio.vbroker.gatekeeper;

public interface AliasManager extends org.omg.CORBA.Object {
}
