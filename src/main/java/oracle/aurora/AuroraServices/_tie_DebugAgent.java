/*
 * Forwards the three debug agent operations, restart, start and stop, to a DebugAgentOperations
 * delegate fixed at construction; any DebugAgentError the delegate throws passes straight through
 * to the skeleton.
 */
package oracle.aurora.AuroraServices;

public class _tie_DebugAgent extends _DebugAgentImplBase
{
    private DebugAgentOperations _delegate;

    public _tie_DebugAgent(DebugAgentOperations delegate)
    {
        this._delegate = delegate;
    }

    /**
     * Passes a POA name to the base class, and the delegate is stored after the super call.
     */
    public _tie_DebugAgent(DebugAgentOperations delegate, java.lang.String poa_name)
    {
        super(poa_name);
        this._delegate = delegate;
    }

    public DebugAgentOperations _delegate()
    {
        return _delegate;
    }

    public void restart(long timeout_seconds) throws oracle.aurora.AuroraServices.DebugAgentError
    {
        _delegate.restart(timeout_seconds);
    }

    public void start(java.lang.String host, int port, long timeout_seconds) throws oracle.aurora.AuroraServices.DebugAgentError
    {
        _delegate.start(host, port, timeout_seconds);
    }

    public void stop() throws oracle.aurora.AuroraServices.DebugAgentError
    {
        _delegate.stop();
    }

}
