package oracle.aurora.ejb.server;

import java.util.Vector;

import oracle.aurora.ejb.remoteEnumeration.Elem;
import oracle.aurora.ejb.remoteEnumeration.NoMoreElementException;
import oracle.aurora.ejb.remoteEnumeration._RemoteEnumerationProxyImplBase;
import oracle.aurora.jndi.orb_dep.Orb;

/**
 * This file defines a class RemoteEnumerationImpl.  In short, it
 * provides a wrapper for a Vector so that the caller can make a
 * remote call and get a Vector, by simply calling
 * hasMoreElements and nextElement rather than figuring out
 * how to use a java.util.Vector.  
 */

public class RemoteEnumerationImpl extends _RemoteEnumerationProxyImplBase {
  /**
   * Position of the next element to hand out. It starts at 0 and only grows, so the enumeration
   * can be walked once.
   */
  int index;
  Vector v;
  AuroraEJBHome home;
  String helperClassName;
  int method_index;


  public RemoteEnumerationImpl(Vector v, String helperClassName){
    this.v = v;
    this.index = 0;
    this.helperClassName = helperClassName;
  }

  /**
   * This constructor leaves helperClassName null, so every Elem it returns carries a null helper
   * name.
   */
  public RemoteEnumerationImpl(AuroraEJBHome home,
                               Vector v,
                               int method_index){
    this.v = v;
    this.index = 0;
    this.home = home;
    this.method_index = method_index;
  }


  public boolean hasMoreElements(){
    if (index < v.size()){
      return true;
    } else {
      return false;
    }
  }

  public Elem nextElement() throws NoMoreElementException{
    if (index < v.size() ) {
      // Each element must be an AuroraEntityBean. Its EJB object is sent as a stringified IOR, and
      // index moves only after that conversion succeeds.
      org.omg.CORBA.ORB tempOrb = Orb.init();
      String ret = tempOrb.object_to_string(
                    (org.omg.CORBA.Object)
                        (((AuroraEntityBean)v.elementAt(index)).
                     getEJBObject()));
      index++;
      return (new Elem(ret, helperClassName));
    } else {
      throw (new NoMoreElementException("No more elements"));
    }
    
  }
  
}
