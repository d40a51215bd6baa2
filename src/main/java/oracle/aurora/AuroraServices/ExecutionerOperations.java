/*
 * Declares the runner's two operations, each of which fills sysOut, returns a string and can throw
 * ExecutionError.
 */
package oracle.aurora.AuroraServices;

/**
 * Same operations as Executioner but without the CORBA Object base, so keep both in step.
 */
public interface ExecutionerOperations
{
    java.lang.String exec(final org.omg.CORBA.StringHolder sysOut,
                          final java.lang.String className,
                          final java.lang.String method,
                          final java.lang.String[] args)
        throws oracle.aurora.AuroraServices.ExecutionError;

    /**
     * Takes the same arguments as exec plus a schema placed between className and method, so
     * callers must pass them in this order.
     */
    java.lang.String exec_in(final org.omg.CORBA.StringHolder sysOut,
                             final java.lang.String className,
                             final java.lang.String schema,
                             final java.lang.String method,
                             final java.lang.String[] args)
        throws oracle.aurora.AuroraServices.ExecutionError;
}
