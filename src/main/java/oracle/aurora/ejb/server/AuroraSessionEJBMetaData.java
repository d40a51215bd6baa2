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

public final class AuroraSessionEJBMetaData
  extends AuroraEJBMetaData
{
  /**
   * This method instantiates a version of the EJB meta data object
   * for session beans, which have no primary key class.
   *
   *
   * @param theHome  The home interface description
   */

  public AuroraSessionEJBMetaData(javax.ejb.EJBHome theHome,
                                  String theHelper,
                                  String remoteInterface,
                                  String homeInterface)
  {
    // Passing null as the primary key class makes getPrimaryKeyClass return null for session beans
    // instead of throwing.
    super(theHome, theHelper, remoteInterface, homeInterface, null);
  }

  /**
   * This method returns a boolean value according to whether
   * the enterprise bean is a session bean or not.  If the value
   * is false, the enterprise bean represents an entity, not a
   * session
   *
   *
   * @return  boolean flag as to whether it is a session or not
   */

  public boolean isSession()
  {
    // Always true. Together with the null key class, this marks the metadata as session metadata.
    return true;
  }
}
