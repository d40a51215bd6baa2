package oracle.aurora.ejb.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class implements the semi-Implementation Specific interface
 * to the metadata underlying the implementation of the Enterprise
 * Java Bean.
 * <P>
 * It is a part of the Aurora implementation of Enterprise Java Beans.
 *
 *
 * @see javax.ejb.EJBMetaData
 */

public abstract class AuroraEJBMetaData
  implements javax.ejb.EJBMetaData, java.io.Serializable
{
  /**
   * The home is kept as a stringified object reference, and the classes are kept as names. All
   * fields are therefore plain strings. getEJBHome rebuilds and narrows the reference on every
   * call, and each getter resolves its class name on every call.
   */
  private String homeIOR;
  private String homeHelperClass;
  private String homeInterfaceClass;
  private String primaryKeyClass;
  private String remoteInterfaceClass;

  /**
   * Default constructor
   */

  public AuroraEJBMetaData()
  {
  }

  /**
   * Full constructor method.
   *
   *
   * @param theHome  The home interface description
   *
   * @param theHelper Class name of the associated java helper
   *
   * @param remoteInterface Class name of the remote java interface
   *
   * @param homeInterface Class name of the home java interface
   *
   * @param primaryKey Class name of the primary key, or null
   *
   */

  public AuroraEJBMetaData(javax.ejb.EJBHome theHome,
                        String theHelper,
                        String remoteInterface,
                        String homeInterface,
                        String primaryKey)
  {
    // convert the home object to an orb string reference

    homeIOR =
      oracle.aurora.jndi.orb_dep.Orb.init().object_to_string((org.omg.CORBA.Object) theHome);

    // now set the rest of the attributes

    homeHelperClass = theHelper;
    remoteInterfaceClass = remoteInterface;
    homeInterfaceClass = homeInterface;
    // Null for session beans (AuroraSessionEJBMetaData passes null). Here null means "no key
    // class", not a missing value.
    primaryKeyClass = primaryKey;
  }

  /**
   *
   * This method is used for processing the retrieved result of the
   * Orb.init().string_to_object() method... we must do a narrow of
   * the reference in order to obtain the java object from the IDL2JAVA
   * mapping...  This does this using java reflection on the helper's
   * narrow method.
   *
   *
   * @param helper Helper class to invoke the narrow method on
   *
   * @param obj Object reference to use as parameter
   */

   protected Object _narrow(Class helper, org.omg.CORBA.Object obj)
   {
     // if no helper, just pass through the object....

     if (helper == null)
       return obj;

     // getDeclaredMethod only finds a narrow declared on the helper class itself, not an inherited
     // one. Its single parameter must be exactly org.omg.CORBA.Object.
     Method helperNarrow = null;

     try
     {
       // look up the static narrow(org.omg.CORBA.Object) method

       helperNarrow =
         helper.getDeclaredMethod("narrow", org.omg.CORBA.Object.class);
     }
     catch (NoSuchMethodException e)
     {
       // Reflection failures become unchecked IllegalStateExceptions, so getEJBHome declares no
       // checked exceptions.
       throw
         new IllegalStateException("Cannot find 'narrow' method on " +
                                   helper);
     }

     try
     {
       // build the argument array and invoke it

       org.omg.CORBA.Object nullObj[] = new org.omg.CORBA.Object[1];
       nullObj[0] = obj;

       // Method.invoke ignores the receiver for a static method, so passing the helper Class here
       // has no effect.
       return helperNarrow.invoke(helper, nullObj);
     }
     catch (IllegalArgumentException e)
     {
       throw new IllegalStateException("Illegal argument in narrow " + helper);
     }
     catch (InvocationTargetException e)
     {
       // Only the message of the exception thrown inside narrow is kept in the new exception.
       throw new
         IllegalStateException("Error in invoking narrow on " +
                               helper + " : " +
                               e.getTargetException().getMessage());
     }
     catch (IllegalAccessException e)
     {
       throw new
         IllegalStateException("Illegal access in invoking narrow on " +
                               helper);
     }
  }

  /**
   * This method returns a reference to the EJBHome interface which
   * is associated with the enterprise Java Bean in the container.
   *
   *
   * @return The home interface reference returned
   */

  public javax.ejb.EJBHome getEJBHome()
  {
    // build an orb object reference

    org.omg.CORBA.Object refObj =
      oracle.aurora.jndi.orb_dep.Orb.init().string_to_object(homeIOR);

    // need to do a narrow of the reference using java reflection


    try
    {
      // narrow the reference and return the value

      return (javax.ejb.EJBHome) _narrow(Class.forName(homeHelperClass), refObj);
    }
    catch (ClassNotFoundException e)
    {
      // A helper class that cannot be loaded and a failed narrow both reach the caller as
      // IllegalStateException.
      throw new
        IllegalStateException("Unable to load helper class " + homeHelperClass);
    }
  }

  /**
   * This returns the home interface class of the enterprise bean.
   *
   * @return The java class object of the home interface associated with
   * this enterprise bean object.
   */

  public Class getHomeInterfaceClass()
  {
    try
    {
      // Class.forName uses the class loader of this class, so every named class must be visible to
      // that loader.
      return Class.forName(homeInterfaceClass);
    }
    catch (ClassNotFoundException e)
    {
      throw new
        IllegalStateException("Unable to load class: " + homeInterfaceClass);
    }
  }

  /**
   * This returns the key class of the enterprise Java bean, or null
   * if no primary key class is set.
   *
   *
   * @return  The java class object of the primary key instance
   */

  public Class getPrimaryKeyClass()
  {
    // see if the primary key class value is set (it is not for session
    // beans)

    if (primaryKeyClass == null)
    {
      // Session beans pass null here, so this branch is their normal path, not an error.
      return null;
    }

    // attempt to transform the class name into a java Class object

    try
    {
      return Class.forName(primaryKeyClass);
    }
    catch (ClassNotFoundException e)
    {
      throw new
        IllegalStateException("Unable to load class: " + primaryKeyClass);
    }
  }

  /**
   * This method returns a boolean value according to whether
   * the enterprise bean is a session bean or not.  If the value
   * is false, the enterprise bean represents an entity, not a
   * session
   *
   *
   * @return  session or not boolean value.
   */

  public abstract boolean isSession();

  /**
   * This returns the remote interface class of the enterprise bean.
   *
   *
   * @return  The remote interface java class
   */

  public Class getRemoteInterfaceClass()
  {
    try
    {
      return Class.forName(remoteInterfaceClass);
    }
    catch (ClassNotFoundException e)
    {
      throw new
        IllegalStateException("Unable to load class: " + remoteInterfaceClass);
    }
  }
}
