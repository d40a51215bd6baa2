/*
 * Sets up JTS on the server side when the ORB runs this ServiceInit. It adds a
 * ServerInterceptorFactory to the chain server interceptor factory, then a
 * ClientInterceptorFactory to the chain client interceptor factory, then creates the JTS
 * transaction factory. The steps run in that order, so a failed lookup throws INITIALIZE before
 * the later steps run and the factory is not created.
 */
package oracle.aurora.jts.server;

import com.valrovio.vbroker.interceptor.ChainClientInterceptorFactory;
import com.valrovio.vbroker.interceptor.ChainClientInterceptorFactoryHelper;
import com.valrovio.vbroker.interceptor.ChainServerInterceptorFactory;
import com.valrovio.vbroker.interceptor.ChainServerInterceptorFactoryHelper;
import com.valrovio.vbroker.orb.ServiceInit;

import java.util.Properties;

import oracle.aurora.jts.orb_dep.ClientInterceptorFactory;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;

public class Init extends ServiceInit
{
  public void init(ORB orb, Properties props)
  {

   /* Get server interceptors and add aurora server interceptor to it */
   try
   {
     ChainServerInterceptorFactory serverInterceptorFactory =
	   ChainServerInterceptorFactoryHelper.narrow(orb.resolve_initial_references("ChainServerInterceptorFactory"));
     serverInterceptorFactory.add (new ServerInterceptorFactory((com.valrovio.vbroker.orb.ORB)orb));
   }
   catch (InvalidName e)
   {
     throw new INITIALIZE("Server interceptor is not installed: " + e );
   }

   /* Get client interceptors and add aurora client interceptor to it */
   try
   {
     // The client interceptor lets calls made from this server to other objects carry the
     // transaction context as well.
     ChainClientInterceptorFactory clientInterceptorFactory =
       ChainClientInterceptorFactoryHelper.narrow(orb.resolve_initial_references("ChainClientInterceptorFactory"));
     clientInterceptorFactory.add (new ClientInterceptorFactory((com.valrovio.vbroker.orb.ORB)orb));

   }
   catch (InvalidName e)
   {
     throw new INITIALIZE("Client interceptor is not installed: " + e );
   }


   /* Create the JTS transaction factory */
   TransactionFactoryImpl.initialize();

  }
}
