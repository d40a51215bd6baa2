package oracle.aurora.ejb.server;

import java.rmi.RemoteException;

import oracle.aurora.rdbms.Schema;

/**
 * Base class for stateful session beans
 */

public abstract class AuroraStatefulSessionBean
  extends AuroraSessionBean
{
  /**
   * This method rejects recursive invocations of a stateful
   * session bean.
   */

  protected final void __checkRecursion()
    throws java.rmi.RemoteException
  {
    // check to see if we've been called by a recursive call.  If we have,
    // then blast the operation.

    if (this.__recursiveCall())
    {
      // Thrown whenever inMethod is 0 or more. __enterMethod calls this before authorization, so a
      // recursive call is rejected even for SYS and before any schema is pushed.
      RemoteException re =
        new RemoteException("Illegal to recursively call a stateful session bean");

      throw re;
    }
  }

  /**
   * This method is invoked on entry of every method of an enterprise Java
   * bean.  It rejects recursive calls and then performs the checks of
   * the base class.
   *
   * @param roles The acceptable security roles
   *
   * @param methodRunAsMode  The runAsMode desired by the method
   *
   * @param methodRunAs      The runAsEntry desired by the method
   *
   * @return Schema  The run in schema of the method
   *
   * @exception RemoteException Thrown on error
   */

  protected Schema __enterMethod(int [] roles,
                                 int methodRunAsMode,
                                 int methodRunAs)
    throws java.rmi.RemoteException
  {
    // check if this is a recursive invocation or not, if it is, then throw
    // an exception

    this.__checkRecursion();

    // if we survived, then just do the delegation

    return super.__enterMethod(roles, methodRunAsMode, methodRunAs);
  }
}
