// Stand-in for the embedded ORB's ServiceInit: an ORB service that initializes itself and resolves the initial references it lists.
package com.valrovio.vbroker.orb;

import java.util.Properties;

public abstract class ServiceInit {
    public abstract void init(org.omg.CORBA.ORB orb, Properties props);

    public String[] list_services() {
        return null;
    }

    public org.omg.CORBA.Object resolve(String id) {
        return null;
    }
}
