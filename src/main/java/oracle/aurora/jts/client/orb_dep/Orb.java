/*
 * Installs the same client interceptor as the client ServiceInit, but on demand: it takes the ORB
 * from the JNDI layer's Orb.init() and adds a ClientInterceptorFactory to that ORB's chain client
 * interceptor factory.
 */
package oracle.aurora.jts.client.orb_dep;

import com.valrovio.vbroker.interceptor.ChainClientInterceptorFactory;
import com.valrovio.vbroker.interceptor.ChainClientInterceptorFactoryHelper;

import oracle.aurora.jts.orb_dep.ClientInterceptorFactory;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;

public class Orb
{
  public static void init()
  {

    try
    {
      ORB orb = oracle.aurora.jndi.orb_dep.Orb.init();

      ChainClientInterceptorFactory clientInterceptorFactory = ChainClientInterceptorFactoryHelper.narrow(orb.resolve_initial_references("ChainClientInterceptorFactory"));

      clientInterceptorFactory.add (new ClientInterceptorFactory((com.valrovio.vbroker.orb.ORB)orb));
    }
    catch (InvalidName _e)
    {
      throw new INITIALIZE("Client interceptor is not installed: " + _e );
    }

  }


}
