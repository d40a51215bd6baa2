/*
 * Holds the per-server binding state of a stub delegate: IOR, forwarding IOR, object key, chosen
 * profile and connection. A clone shares every field except the connection, which is cloned too.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;

import org.omg.CORBA.INTERNAL;

class GiopStubDelegateServerInfo
    implements Cloneable
{
    public Object clone()
    {
	try 
	{
	    GiopStubDelegateServerInfo sdsi = (GiopStubDelegateServerInfo)super.clone();
	    sdsi.connection = (GiopConnection)connection.clone();
	    return sdsi;
	} catch (CloneNotSupportedException e)
	    {
		throw new INTERNAL();
	    }
    }

    IOR ior;
    IOR forward_ior;
    byte[] objectKey;
    TaggedProfile taggedProfile;
    GiopConnection connection;
}
