/*
 * Creates the client interceptor for the ORB's interceptor chain. The factory builds one
 * interceptor the first time it is asked and hands that same instance back on every later call.
 */
package oracle.aurora.client;

import com.valrovio.vbroker.interceptor.ClientInterceptor;
import com.valrovio.vbroker.interceptor.ClientInterceptorFactory;
import com.valrovio.vbroker.orb.ORB;

public class OracleClientInterceptorFactory 
             implements ClientInterceptorFactory 
{
  ORB _orb = null;
  OracleClientInterceptor _client = null;
  boolean debug = false;

  public OracleClientInterceptorFactory(ORB orb)
  {
    _orb = orb;
  }

  public ClientInterceptor create(org.omg.CORBA.Object obj)
  {
    print("creating a Client interceptor");
    // The target object is ignored, so every object shares one interceptor and its debug flag.
    if (_client == null)
      _client = new OracleClientInterceptor(_orb);
    return _client;
  }
  public void print(String msg)
  {
    if (debug == true)
      System.out.println("Oracle Client Interceptor : " + msg);    
  }
}
