// Stand-in for the embedded ORB's URLNaming Init (class id 12): URL naming is not served here, so no URLNamingResolver is registered.
package com.valrovio.vbroker.URLNaming;

import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

public class Init extends ServiceInit {
    public void init(org.omg.CORBA.ORB orb, Properties props) {
    }
}
