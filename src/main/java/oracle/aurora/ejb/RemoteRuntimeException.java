package oracle.aurora.ejb;

import oracle.aurora.ejb.EjbExceptions.EjbRemoteException;

/**
 * Wraps a runtime exception thrown by a remote method, carrying the
 * remote exception's class name, message and stack trace.
 */


public class RemoteRuntimeException
  extends RuntimeException
{
  public RemoteRuntimeException()
  {
  }
  public RemoteRuntimeException(EjbRemoteException e)
  {
    super();
    eClassname = e.eClassName;
    message = e.message;
    stackTrace = e.stackTrace;
  }

  public String getMessage()
  {
    return 

"Caught RuntimeException in remote method; " +
    "nested exception is: \n  " +  
     eClassname + ":" + message  + "\n" + 
     "Remote Stack Trace: \n"  + stackTrace;
  }
 
  String message;
  String eClassname;
  String stackTrace;
}
