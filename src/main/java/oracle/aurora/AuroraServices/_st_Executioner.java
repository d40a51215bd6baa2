package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

/**
 * Client stub for Executioner. Each call is resent as long as a TRANSIENT
 * error occurs.
 */
public class _st_Executioner extends ObjectImpl implements Executioner {
    protected Executioner _wrapper = null;
    public String[] _ids() {
        return __ids;
    }
    public Executioner _this() {
        return this;
    }
    /**
     * Invokes the remote <code>exec</code> operation.
     * @param sysOut Receives the output string returned by the server.
     * @param className The class name sent to the server.
     * @param method The method name sent to the server.
     * @param args The arguments sent to the server.
     * @return The result string returned by the server.
     * @exception ExecutionError if the server reports one
     */
    public String exec(org.omg.CORBA.StringHolder sysOut, String className, String method, String[] args) throws ExecutionError {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("exec", true);
            // Write order className, method, args must match what the server reads.
            _output.write_wstring(className);
            _output.write_wstring(method);
            ArgsHelper.write(_output, args);
            org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, _exception_id);
                if(_exception_id.value != null) {
                    // Only ExecutionError is recognised. Other user exception ids become MARSHAL.
                    if(_exception_id.value.equals(ExecutionErrorHelper.id()))
                        throw ExecutionErrorHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
                }
                // The return value precedes the out string in the reply, so it must be read first.
                String _result = _input.read_wstring();
                sysOut.value = _input.read_wstring();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
        /* should never get here */
    }
    
    /**
     * Invokes the remote <code>exec_in</code> operation for the given schema.
     * @param sysOut Receives the output string returned by the server.
     * @param className The class name sent to the server.
     * @param schema The schema sent to the server.
     * @param method The method name sent to the server.
     * @param args The arguments sent to the server.
     * @return The result string returned by the server.
     * @exception ExecutionError if the server reports one
     */
    public String exec_in(org.omg.CORBA.StringHolder sysOut, String className, String schema, String method, String[] args) throws ExecutionError {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            // Same as exec but with schema sent between className and method. The server must read
            // all four in this order.
            _output = _request("exec_in", true);
            _output.write_wstring(className);
            _output.write_wstring(schema);
            _output.write_wstring(method);
            ArgsHelper.write(_output, args);
            org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, _exception_id);
                if(_exception_id.value != null) {
                    if(_exception_id.value.equals(ExecutionErrorHelper.id()))
                        throw ExecutionErrorHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
                }
                // The return value is read before sysOut, matching the reply layout.
                String _result = _input.read_wstring();
                sysOut.value = _input.read_wstring();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
        /* should never get here */
    }
    
    private static String[] __ids = {
        "IDL:oracle.com/AuroraServices/Executioner:1.0"
    };
    
}
