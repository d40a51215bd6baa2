package oracle.aurora.ejb.server;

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

public final class AuroraEntityEJBMetaData
  extends AuroraEJBMetaData
{
  /**
   * This full constructor method instantiates the meta data of an
   * entity bean.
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
   * @param primaryKey Class name of the primary key
   */

  public AuroraEntityEJBMetaData(javax.ejb.EJBHome theHome,
                                 String theHelper,
                                 String remoteInterface,
                                 String homeInterface,
                                 String primaryKey)
  {
    // simply call the super for configuration

    super(theHome, theHelper, remoteInterface, homeInterface, primaryKey);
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

  public boolean isSession()
  {
    // Always false; this is the only behaviour that sets entity metadata apart. The key class name
    // passed to super is only resolved in getPrimaryKeyClass, so a bad name shows up there.
    return false;
  }
}
