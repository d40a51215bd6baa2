package oracle.aurora.jndi;

import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

public class AuroraJNDIReference extends Reference {
  

  /**
   * Sets up oracle.aurora.jndi.CORBAObjectFactory as the factory class
   * for the RefAddr list and adds the following RefAddr's:
   *   - The name of the helper class used to narrow this object
   *   - A stringified IOR
   */

  public AuroraJNDIReference(String interfaceName, String className, String ior) {
    // The null factory location means CORBAObjectFactory is loaded by name from the local class
    // path.
    super(interfaceName, "oracle.aurora.jndi.CORBAObjectFactory", null);
    // These address types must match exactly the strings CORBAObjectFactory looks up.
    RefAddr refior = new StringRefAddr("Stringified IOR", ior);
    RefAddr refhelper = new StringRefAddr("HelperClass", className);

    super.add(refhelper);
    super.add(refior);
  }
}
