package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

/**
 * Client stub for Executable. Each call is resent as long as a TRANSIENT
 * error occurs.
 */
public class _st_Executable extends ObjectImpl implements Executable {
    protected Executable _wrapper = null;
    public String[] _ids() {
        return __ids;
    }
    public Executable _this() {
        return this;
    }
    /**
     * Invokes the remote <code>main</code> operation with the given args.
     * @param sysOut Receives the output string returned by the server.
     * @param args The arguments sent to the server.
     * @return The integer result returned by the server.
     */
    public int main(org.omg.CORBA.StringHolder sysOut, String[] args) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("main", true);
            ArgsHelper.write(_output, args);
            try {
                // There is no user exception, so no exception id holder is passed.
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                // The reply carries the int result first and the sysOut string second. Reading
                // them in another order would misread the stream.
                int _result = _input.read_long();
                sysOut.value = _input.read_wstring();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
        /* should never get here */
    }
    
    private static String[] __ids = {
        "IDL:oracle.com/AuroraServices/Executable:1.0"
    };
    
}
