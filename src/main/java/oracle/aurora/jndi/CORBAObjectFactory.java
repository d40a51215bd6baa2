/*
 * Turns a JNDI Reference holding a stringified IOR and a helper class name back into a typed CORBA
 * object. The IOR string becomes an object reference on the shared ORB, and the helper's static
 * narrow method is then invoked on it by reflection.
 */
package oracle.aurora.jndi;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import oracle.aurora.jndi.orb_dep.Orb;

import org.omg.CORBA.ORB;

public class CORBAObjectFactory implements ObjectFactory {

  public Object getObjectInstance(Object obj,
				  Name name,
				  Context nameCtx,
				  Hashtable environment)
      throws Exception {
    final boolean DEBUG = false;
    Class Helper = null;
    
    // Both addresses are looked up by the names AuroraJNDIReference stores; obj must be a
    // Reference, and an absent address makes the later getContent call throw a
    // NullPointerException.
    RefAddr refior = ((Reference)obj).get("Stringified IOR");
    RefAddr refhelper = ((Reference)obj).get("HelperClass");

    if (DEBUG){
      System.out.println("Object = " + obj);
      System.out.println("Name = " + name);
      System.out.println("Stringified IOR = " + refior);
      System.out.println("HelperClass = " + refhelper);
    }

    // The client's shared ORB: its connection is the user's session (the singleton's own would open another).
    ORB orb = Orb.init();
 
    org.omg.CORBA.Object new_obj = orb.string_to_object
      ((String)(refior.getContent()));
  
    try {
      Helper = Class.forName((String)(refhelper.getContent()));
    } catch (Exception e){
      e.printStackTrace();
      // A helper class that cannot be loaded yields null instead of an exception.
      return null;
    }

    Method methods[] = Helper.getMethods();

    for (int i=0; i< methods.length; i++){
      // The first public method named narrow, in getMethods order, is invoked as a static method
      // (null target) with the single object argument; without such a method the factory returns
      // null.
      if (methods[i].getName().equals("narrow")){
	if (DEBUG){
	  System.out.println("We've found the narrow method");
	}

	/**
	 * Build an array of args (with only one argument in the array)
	 * then call the method.
	 */

	Object arg[] = new Object[1];
	arg[0] = (Object)(new_obj);
        Object ret_obj = methods[i].invoke(null, arg);

	if (DEBUG){
	  System.out.println("We've called the narrow method");
	}
	
	return ret_obj;
      }
    }
    
    return null;
  }
}
