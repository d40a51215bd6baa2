/*
 * Lists the same start, restart and stop signatures as DebugAgent, each declaring DebugAgentError,
 * without extending a CORBA object type.
 */
package oracle.aurora.AuroraServices;

public interface DebugAgentOperations
{
    void restart(final long timeout)
        throws oracle.aurora.AuroraServices.DebugAgentError;

    void start(final java.lang.String hostIPAddress,
               final int port,
               final long timeout)
        throws oracle.aurora.AuroraServices.DebugAgentError;

    void stop()
        throws oracle.aurora.AuroraServices.DebugAgentError;
}
