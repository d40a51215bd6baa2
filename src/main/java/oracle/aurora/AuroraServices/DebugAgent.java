/*
 * CORBA object interface with three calls: start, given a host address, a port and a timeout;
 * restart, given a timeout; and stop. Each of them can raise DebugAgentError.
 */
package oracle.aurora.AuroraServices;

public interface DebugAgent
    extends com.inprise.vbroker.CORBA.Object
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
