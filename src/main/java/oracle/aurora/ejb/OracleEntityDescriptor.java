/*
 * Entity deployment descriptor that adds four persistence settings and a list of parameters to the
 * standard entity descriptor. Each setter stores its value as given, and the matching getter
 * returns it unchanged. Parameters are kept as a Vector and handed out as an array.
 */
package oracle.aurora.ejb;

import java.util.Vector;

import javax.ejb.deployment.EntityDescriptor;

/**
 * Extension of the EJB standard entity deployment
 * descriptor to include information describing the
 * persistence capabilites of an entity.
 */

public class OracleEntityDescriptor
  extends EntityDescriptor
{
  public OracleEntityDescriptor()
  {}

  /**
   * Stores the caller's Vector itself, not a copy, so later changes to it show up in getParams.
   */
  public void addParams(Vector v)
  {
    params = v;
  }

  /**
   * Returns null if addParams was never called or was given null; otherwise toArray gives a new
   * array of the elements as they are at this call.
   */
  public java.lang.Object[] getParams()
  { if (params == null)
      return null;

    return params.toArray();
  }

  public String getPersistenceDeployer()
  {
    return persistenceDeployer;
  }

  public String getPersistenceManager()
  {
    return persistenceManager;
  }

  public java.lang.String getPersistenceProviderName()
  {
    return persistenceProviderName;
  }

  public java.lang.String getPersistenceType()
  {
    return persistenceType;
  }


  public void setPersistenceDeployer(String className)
  {
    persistenceDeployer = className;
  }

  public void setPersistenceManager(String className)
  {
    persistenceManager = className;
  }

  public void setPersistenceProviderName(String name)
  {
    persistenceProviderName = name;
  }

  public void setPersistenceType(String name)
  {
    persistenceType = name;
  }

  String persistenceType;
  String persistenceProviderName;
  String persistenceDeployer;
  String persistenceManager;
  java.util.Vector params;
}
