/*
 * Activates the object by returning the interface repository of the ORB from
 * oracle.aurora.server.ORB.init.
 */
package oracle.aurora.server.ifr;

import com.valrovio.vbroker.orb.ORB;

import oracle.aurora.AuroraServices.ActivatableObject;

public class RepositoryImpl implements ActivatableObject {

  public org.omg.CORBA.Object _initializeAuroraObject() {
    
    org.omg.CORBA.Object obj = null;

    ORB _orb = (ORB)oracle.aurora.server.ORB.init();

    obj = _orb.interface_repository();

    return obj;
  }

}
