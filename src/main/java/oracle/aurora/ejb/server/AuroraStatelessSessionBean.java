package oracle.aurora.ejb.server;

import oracle.aurora.rdbms.Schema;

/**
 * Base class for stateless session beans
 */

public abstract class AuroraStatelessSessionBean
  extends AuroraSessionBean
{
  /**
   * This method is invoked on entry of every method of an enterprise Java
   * bean.  It checks authorization, sets the XA error flag and switches
   * to the schema the method runs in.
   *
   * @param roles The acceptable security roles
   *
   * @param methodRunAsMode  The runAsMode desired by the method
   *
   * @param methodRunAs      The runAsEntry desired by the method
   *
   * @exception RemoteException Thrown on error
   *
   * @return Schema  The run in schema of the method
   */

  protected Schema __enterMethod(int [] roles,
                                 int methodRunAsMode,
                                 int methodRunAs)
    throws java.rmi.RemoteException
  {
    // Unlike the base class, this calls __setXAOnly whether or not a transaction is active. It
    // also never consults the runAs and runAsMode stored by __initialize.
    __checkAuthorization(roles);

    __setXAOnly();

    // now handle the runAS... the mode of the method is used directly,
    // without a check against the mode given upon creation.

    switch (methodRunAsMode)
    {
        case 0 :

          // client identity

          return null;                       // do nothing

        // The schema is looked up directly from the method's runAs, with no comparison against a
        // creation value.
        case 1 :

          // use run as identity

          return __pushSchema(oracle.aurora.rdbms.Schema.lookup(methodRunAs));

        case 2 :

          // system identity: here, we put them as SYS no matter what.

          return __pushSchema(oracle.aurora.rdbms.DbmsRealm.theSystemSchema);

        // Reached for a methodRunAsMode outside 0..2.
        default :

          // Oops, something's wrong.

          __throwSecurityViolationException("Invalid 'Run As' Identity state");
    }

    // Never reached at run time, because the default case always throws. The compiler still needs
    // this return.
    return null;
  }
}
