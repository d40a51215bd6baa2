/*
 * Resolves classes by name, turning a missing class into an error, and finds the declared method
 * named methodName on a helper class whose single parameter is org.omg.CORBA.Object.
 */
package oracle.aurora.jndi.sess_iiop;

import java.lang.reflect.Method;

class DoPrivilegedAction {
  /**
   * Resolved on first use by getDeclaredMethod and reused afterwards, without synchronization.
   */
  static Class corbaObjectClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Rethrowing as an unchecked error means callers need not declare ClassNotFoundException.
      throw new NoClassDefFoundError(e.getMessage());   
    }
  }

  // Looks up the helper's static method taking a single org.omg.CORBA.Object argument
  static Method getDeclaredMethod(Class helper, String methodName) 
      throws NoSuchMethodException {
    Method narrowMethod = null;
    // Only methods declared by helper itself are searched; when none matches,
    // NoSuchMethodException propagates to the caller.
    Method theMethod = helper.getDeclaredMethod(
        methodName, new Class[] {
          corbaObjectClass != null ? 
          corbaObjectClass : 
          (corbaObjectClass = classForName("org.omg.CORBA.Object"))
          });
    return theMethod;
  }
}
