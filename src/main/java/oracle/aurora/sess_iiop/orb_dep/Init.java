package oracle.aurora.sess_iiop.orb_dep;

import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

import org.omg.CORBA.ORB;

/**
 Service initializer which adds the session component to the ORB's first profile.
 */
public class Init
    extends ServiceInit
{
    public Init()
    {
    }

    public void init(ORB orb_, Properties props)
    {
        com.valrovio.vbroker.orb.ORB orb = (com.valrovio.vbroker.orb.ORB)orb_;
        orb.protocolManager().profile(0).addComponent(
            TAG_SESSION_IOP.value, 
            new SessionComponent(orb, props));
    }
}
