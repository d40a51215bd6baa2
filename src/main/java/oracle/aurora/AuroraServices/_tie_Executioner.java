/*
 * Serves an ExecutionerOperations delegate, forwarding exec and exec_in with the same arguments
 * and holder and returning the delegate's string.
 */
package oracle.aurora.AuroraServices;

import org.omg.CORBA.StringHolder;

public class _tie_Executioner extends _ExecutionerImplBase
{
    private ExecutionerOperations _delegate;

    public _tie_Executioner(ExecutionerOperations delegate)
    {
        this._delegate = delegate;
    }

    public _tie_Executioner(ExecutionerOperations delegate, java.lang.String poa_name)
    {
        super(poa_name);
        this._delegate = delegate;
    }

    public ExecutionerOperations _delegate()
    {
        return _delegate;
    }

    public String exec(StringHolder sysOut, String className, String method, String[] args) throws oracle.aurora.AuroraServices.ExecutionError
    {
        return _delegate.exec(sysOut, className, method, args);
    }

    /**
     * Differs from exec only by the schema argument, which is passed between className and method.
     */
    public String exec_in(StringHolder sysOut, String className, String schema, String method, String[] args) throws oracle.aurora.AuroraServices.ExecutionError
    {
        return _delegate.exec_in(sysOut, className, schema, method, args);
    }

}
