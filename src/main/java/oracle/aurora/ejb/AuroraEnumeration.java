/*
 * A serializable Enumeration over a remote enumeration. It stores only the stringified reference
 * and, when first used, turns it back into a RemoteEnumerationProxy through the ORB and its
 * helper. Each element arrives as a helper class name plus a reference string. nextElement loads
 * that helper and calls its narrow method reflectively, so every element comes back as its own
 * typed stub.
 */
package oracle.aurora.ejb;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import oracle.aurora.ejb.remoteEnumeration.Elem;
import oracle.aurora.ejb.remoteEnumeration.NoMoreElementException;
import oracle.aurora.ejb.remoteEnumeration.RemoteEnumerationProxy;
import oracle.aurora.ejb.remoteEnumeration.RemoteEnumerationProxyHelper;
import oracle.aurora.jndi.orb_dep.Orb;

public class AuroraEnumeration implements Serializable,
					                                Enumeration
{
  String ior;
  /**
   * Set on first use by impl() and reused after that, so the reference string is converted only
   * once per instance.
   */
  RemoteEnumerationProxy impl;

  public AuroraEnumeration(org.omg.CORBA.Object obj)
  {
    ior = Orb.init().object_to_string(obj);
  }

  static Class objectClass;

  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException cnf) {
      throw new NoClassDefFoundError(cnf.getMessage());
    }
  }
    
  public boolean hasMoreElements()
  {
    return impl().hasMoreElements();
  }

  /**
   * Resolution is deferred so a deserialized instance, which has only the string, can rebuild the
   * proxy when it is first needed.
   */
  private RemoteEnumerationProxy impl() {
    if(impl == null)
      impl = RemoteEnumerationProxyHelper.narrow(Orb.init().string_to_object(ior));
    return impl;
  }

   private Object narrow(Class helper, 
                      org.omg.CORBA.Object obj) throws RemoteException 
 { 
   Method narrow = null;

   try { 
     // Looks for narrow(org.omg.CORBA.Object) declared directly on the element's helper class.
     narrow = helper.getDeclaredMethod("narrow", new Class[] {(objectClass != null) ? objectClass : (objectClass = classForName("org.omg.CORBA.Object")) }); 
   } catch(NoSuchMethodException e) {
     throw new RemoteException("Cannot find narrow() method on class: " + helper, e); 
   } 
   try {
     return narrow.invoke(helper, new org.omg.CORBA.Object[] { obj }); 
   } catch(IllegalArgumentException e) { 
     throw new RemoteException("Illegal argument in narrow() method on class " + helper, e); 
   } catch (InvocationTargetException e) { 
     throw new RemoteException("Invocation target exception in narrow() method on class " + helper, e); 
   } catch (IllegalAccessException e) { 
     throw new RemoteException("Illegal access in narrow() method on class " + helper, e); 
   } 
 }

 public Object nextElement() throws NoSuchElementException
 {
   Class helper = null;
   Object o = null;
   try {
     // The remote element holds two strings: the name of its helper class and the stringified
     // object reference.
     Elem e = impl().nextElement();
     helper = Class.forName(e.helper);
     o = narrow(helper, Orb.init().string_to_object(e.ior));
   } catch (NoMoreElementException e) {
     // Running past the end on the remote side becomes the standard NoSuchElementException that
     // Enumeration callers expect.
     throw new NoSuchElementException(e.getMessage());
   }
   catch(ClassNotFoundException e) 
   {
     // A helper class that cannot be loaded also ends as NoSuchElementException, and the class
     // name is not included in the message.
     throw new NoSuchElementException("Cannot find helper class required for EJB Object"); 
   }
   catch(RemoteException e) 
   {
     // Reflection failures keep only their message; the RemoteException's cause is dropped here.
     throw new NoSuchElementException(e.getMessage()); 
   }
   return o;
 }
}
