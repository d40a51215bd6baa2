/*
 * A serializable entity bean handle that stores the stringified object reference, the helper class
 * name and the primary key. getEJBObject rebuilds the CORBA object from the string through the
 * ORB. It then invokes the helper's narrow(org.omg.CORBA.Object) reflectively to return a typed
 * EJBObject, while getPrimaryKey returns the stored key.
 */
package oracle.aurora.ejb;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;
import javax.ejb.Handle;

import oracle.aurora.jndi.orb_dep.Orb;

public class AuroraEntityHandle implements Serializable,
					                            Handle
{
  String ior;
  String helperClassName;
  /**
   * Held as given; the handle can be serialized only if this key object is serializable too.
   */
  Object primaryKey;

  public AuroraEntityHandle(org.omg.CORBA.Object tie, 
                            String helper, Object pk)
  {
    ior = Orb.init().object_to_string(tie);
    helperClassName = helper;
    primaryKey = pk;
  }

  /**
   * Lazily filled cache of the org.omg.CORBA.Object class used as narrow's parameter type.
   */
  static Class objectClass;

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException cnf) {
      throw new NoClassDefFoundError(cnf.getMessage());
    }
  }

  public EJBObject getEJBObject() throws RemoteException
  {
    Class helper = null;
    try {
     helper = Class.forName(helperClassName);
    }
    catch(ClassNotFoundException e) 
    {
      // The helper is loaded by name on each call, so it must be visible to the class loader that
      // loaded this class.
      throw new RemoteException("Cannot find helper class required for EJB Object", e); 
    }
    return(EJBObject)narrow(helper,
                            Orb.init().string_to_object(ior));
  }

  public Object getPrimaryKey()  {
    // Returns the same key object passed to the constructor, which may be null.
    return primaryKey;
  }
  private Object narrow(Class helper, 
                      org.omg.CORBA.Object obj) throws RemoteException 
 { 
   Method narrow = null;

   try { 
     // getDeclaredMethod finds only a narrow declared on the helper class itself that takes
     // exactly one org.omg.CORBA.Object.
     narrow = helper.getDeclaredMethod("narrow", new Class[] {(objectClass != null) ? objectClass : (objectClass = classForName("org.omg.CORBA.Object")) }); 
   } catch(NoSuchMethodException e) {
     throw new RemoteException("Cannot find narrow() method on class: " + helper, e); 
   } 
   try {
     // Failures in lookup or invocation are rethrown as RemoteException with the original
     // exception kept as the cause.
     return narrow.invoke(helper, new org.omg.CORBA.Object[] { obj }); 
   } catch(IllegalArgumentException e) { 
     throw new RemoteException("Illegal argument in narrow() method on class " + helper, e); 
   } catch (InvocationTargetException e) { 
     throw new RemoteException("Invocation target exception in narrow() method on class " + helper, e); 
   } catch (IllegalAccessException e) { 
     throw new RemoteException("Illegal access in narrow() method on class " + helper, e); 
   } 
 }
}
