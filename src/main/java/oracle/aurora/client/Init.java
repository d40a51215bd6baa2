/*
 * Runs during ORB service setup: it looks up the ORB's chain client interceptor factory and adds a
 * factory for the client interceptor, so outgoing requests pass through that interceptor.
 */
package oracle.aurora.client;

import com.valrovio.vbroker.interceptor.ChainClientInterceptorFactory;
import com.valrovio.vbroker.interceptor.ChainClientInterceptorFactoryHelper;
import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;

public class Init extends ServiceInit
{
  public void init(ORB orb, Properties props)
  {
    try {
      ChainClientInterceptorFactory cc = 
        ChainClientInterceptorFactoryHelper.narrow(orb.resolve_initial_references("ChainClientInterceptorFactory"));
      cc.add(new OracleClientInterceptorFactory((com.valrovio.vbroker.orb.ORB)orb));
    }

    catch(InvalidName i)
    {
      // If the ORB has no such initial reference, setup fails with INITIALIZE rather than going on
      // without the interceptor.
      throw new INITIALIZE("Client interceptor is not installed: " + i);
    }
  }
}
