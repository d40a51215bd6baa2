package oracle.aurora.ejb.server;

/**
 * Exception thrown by the Aurora EJB implementation for an invalid
 * operation.
 *
 *
 * @see java.rmi.RemoteException
 */

public class AuroraEJBInvalidOperation extends java.rmi.RemoteException
{
  /**
   * Default constructor
   */

  public AuroraEJBInvalidOperation()
  {
    super();
  }

  /**
   * Full constructor.
   *
   *
   * @param theErrorString Reason for throw of the exception
   */

  public AuroraEJBInvalidOperation(String theErrorString)
  {
    // The string becomes the detail message carried by the RemoteException.
    super(theErrorString);
  }
}
