package oracle.aurora.ejb;

import oracle.aurora.ejb.EjbExceptions.EjbRemoteException;

/**
 * This exception represents an anticipated exception that the bean
 * implementor may throw when the remote submission of a parameter 
 * or return value of an EJBObject fails due to a Serialization
 * exception
 */


public class CommunicationMarshallingException
  extends RuntimeException
{
  public CommunicationMarshallingException()
  {
  }
  public CommunicationMarshallingException(EjbRemoteException e)
  {
    super();
    eClassname = e.eClassName;
    message = e.message;
    stackTrace = e.stackTrace;
  }

  public String getMessage()
  {
    return "A Serialization Exception occurred when marshalling; " + "nested exception is: " +
      "\n\t" + eClassname + ":" + message  + "\n\t" + stackTrace;
  }
 
  String message;
  String eClassname;
  String stackTrace;
}
