/*
 * Serves an ExecutableOperations delegate: the base skeleton dispatches calls, and main forwards
 * both its holder and its arguments unchanged.
 */
package oracle.aurora.AuroraServices;

import org.omg.CORBA.StringHolder;

public class _tie_Executable extends _ExecutableImplBase
{
    private ExecutableOperations _delegate;

    public _tie_Executable(ExecutableOperations delegate)
    {
        this._delegate = delegate;
    }

    public _tie_Executable(ExecutableOperations delegate, java.lang.String poa_name)
    {
        super(poa_name);
        this._delegate = delegate;
    }

    public ExecutableOperations _delegate()
    {
        return _delegate;
    }

    /**
     * sysOut is handed on as is, so any value the delegate stores in it reaches the caller.
     */
    public int main(StringHolder sysOut, String[] args)
    {
        return _delegate.main(sysOut, args);
    }

}
