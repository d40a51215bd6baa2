/*
 * Supplies the ORB with a server interceptor, building one from the stored ORB on the first create
 * call and returning that same one for every later profile.
 */
package oracle.aurora.jts.server;

import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.ORB;

public class ServerInterceptorFactory implements
  com.valrovio.vbroker.interceptor.ServerInterceptorFactory {

  ORB _orb =null;
  ServerInterceptor _server =null;

  public ServerInterceptorFactory(ORB orb){
    _orb = orb;
  }

  public com.valrovio.vbroker.interceptor.ServerInterceptor create 
    (TaggedProfile profile){
    if(_server == null)_server = new ServerInterceptor(_orb);
    return _server;
  }

}
