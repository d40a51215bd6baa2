// Stand-in for the embedded ORB's AdapterManager: creates the adapters (BOAs) by type and finds local objects in them.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.IOP.IOR;

import java.util.Properties;

public interface AdapterManager {
    org.omg.CORBA.BOA init(String type, Properties props);

    org.omg.CORBA.Object getObject(ObjectId oid);

    org.omg.CORBA.Object getObject(IOR ior);

    void shutdown();
}
