/*
 * Supplies the ORB's interceptor chain with the JTS client interceptor, built on the ORB given at
 * construction.
 */
package oracle.aurora.jts.orb_dep;

import com.valrovio.vbroker.orb.ORB;

public class ClientInterceptorFactory
  implements com.valrovio.vbroker.interceptor.ClientInterceptorFactory
{

   ORB _orb = null ;
   ClientInterceptor _server = null ;

   boolean debug = false;

   public ClientInterceptorFactory(ORB orb)
   {
     _orb = orb;
   }

   /**
    * The target object is ignored: the first call builds one ClientInterceptor and every later
    * call returns that same instance.
    */
   public com.valrovio.vbroker.interceptor.ClientInterceptor create (org.omg.CORBA.Object forServer)
   {
     if(_server == null)
     {
         print("creating a client interceptor");
         _server = new ClientInterceptor(_orb);
     }
     return _server;
   }

   public void print (String msg)
   {
     if(debug)
         System.out.println("JTS Client Interceptor : " + msg);

   }
}
