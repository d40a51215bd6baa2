/*
 * Hooks the JTS client interceptor into an ORB that runs this ServiceInit: it resolves the chain
 * client interceptor factory and adds a ClientInterceptorFactory bound to the same ORB.
 */
package oracle.aurora.jts.client.orb_dep;

import com.valrovio.vbroker.interceptor.ChainClientInterceptorFactory;
import com.valrovio.vbroker.interceptor.ChainClientInterceptorFactoryHelper;
import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

import oracle.aurora.jts.orb_dep.ClientInterceptorFactory;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;

public class Init extends ServiceInit
{
  private static 	String factoryIOR = null;

  public void init(ORB orb, Properties props)
  {
   try
   {

     ChainClientInterceptorFactory clientInterceptorFactory = ChainClientInterceptorFactoryHelper.narrow(orb.resolve_initial_references("ChainClientInterceptorFactory"));

     clientInterceptorFactory.add (new ClientInterceptorFactory((com.valrovio.vbroker.orb.ORB)orb));
   }
   catch (InvalidName _e) 
   { 
     // A missing chain factory makes ORB start-up fail instead of running without transaction
     // context propagation.
     throw new INITIALIZE("Client interceptor is not installed: " + _e );  
   }  

  }
}
