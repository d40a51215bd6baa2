/*
 * Activates the object by asking the resolver for the repository manager of the ORB from
 * oracle.aurora.server.ORB.init, and returns that manager.
 */
package oracle.aurora.server.ifr;

import com.valrovio.vbroker.ir.Resolver;
import com.valrovio.vbroker.orb.ORB;

import oracle.aurora.AuroraServices.ActivatableObject;

public class RepositoryManagerImpl implements ActivatableObject {

  public org.omg.CORBA.Object _initializeAuroraObject() {
    
    org.omg.CORBA.Object obj = null;

    ORB _orb = (ORB)oracle.aurora.server.ORB.init();

    obj = Resolver.getManager(_orb);
    
    return obj;
  }

}
