package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

/**
 * Client stub for DebugAgent. Each call marshals its arguments, invokes the
 * remote operation and is resent as long as a TRANSIENT error occurs.
 */
public class _st_DebugAgent extends ObjectImpl implements DebugAgent {
    /**
     * Stub operations build the request again on every pass of the loop, because the previous
     * output stream was already sent.
     */
    protected DebugAgent _wrapper = null;
    public String[] _ids() {
        return __ids;
    }
    public DebugAgent _this() {
        return this;
    }
    /**
     * Sends a restart request with the given timeout.
     * @exception DebugAgentError if the server reports one
     */
    public void restart(long timeout) throws DebugAgentError {
        org.omg.CORBA.portable.OutputStream _output;
        // The call is retried with no count and no delay for as long as TRANSIENT is thrown, so a
        // lasting TRANSIENT keeps the caller here.
        for( ; ; ) {
            // The second argument requests a reply, so the server's result or error is awaited.
            _output = _request("restart", true);
            _output.write_longlong(timeout);
            // A non-null id after _invoke is treated as a user exception reported by the server.
            org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, _exception_id);
                if(_exception_id.value != null) {
                    // Only DebugAgentError is recognised. Any other user exception id is turned
                    // into MARSHAL.
                    if(_exception_id.value.equals(DebugAgentErrorHelper.id()))
                        throw DebugAgentErrorHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
                }
                return;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
        /* should never get here */
    }
    
    /**
     * Sends a start request for the given host, port and timeout.
     * @param host The host name sent to the server.
     * @param port The port sent to the server.
     * @param timeout The timeout sent to the server.
     * @exception DebugAgentError if the server reports one
     */
    public void start(String host, int port, long timeout) throws DebugAgentError {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("start", true);
            // Write order host, port, timeout must match the skeleton's read order (wstring, long,
            // longlong).
            _output.write_wstring(host);
            _output.write_long(port);
            _output.write_longlong(timeout);
            org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, _exception_id);
                if(_exception_id.value != null) {
                    if(_exception_id.value.equals(DebugAgentErrorHelper.id()))
                        throw DebugAgentErrorHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
                }
                return;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
        /* should never get here */
    }
    
    /**
     * Sends a stop request.
     * @exception DebugAgentError if the server reports one
     */
    public void stop() throws DebugAgentError {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            // stop sends no arguments, only the operation name.
            _output = _request("stop", true);
            org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, _exception_id);
                if(_exception_id.value != null) {
                    if(_exception_id.value.equals(DebugAgentErrorHelper.id()))
                        throw DebugAgentErrorHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
                }
                return;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
        /* should never get here */
    }
    
    private static String[] __ids = {
        "IDL:oracle.com/AuroraServices/DebugAgent:1.0"
    };
    
}
