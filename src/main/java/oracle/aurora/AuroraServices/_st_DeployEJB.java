package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

/**
 * Client stub for DeployEJB. Each call is resent as long as a TRANSIENT
 * error occurs.
 */
public class _st_DeployEJB extends ObjectImpl implements DeployEJB {
    protected DeployEJB _wrapper = null;
    public String[] _ids() {
        return __ids;
    }
    public DeployEJB _this() {
        return this;
    }
    /**
     * Sends the descriptor bytes to the server and stores the returned
     * strings in <code>args</code>.
     * @exception EJBGenerationError if the server reports one
     */
    public void generate(ArgsHolder args, byte[] descriptor) throws EJBGenerationError {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("generate", true);
            byteArrayHelper.write(_output, descriptor);
            org.omg.CORBA.StringHolder _exception_id = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, _exception_id);
                if(_exception_id.value != null) {
                    if(_exception_id.value.equals(EJBGenerationErrorHelper.id()))
                        throw EJBGenerationErrorHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " + _exception_id.value);
                }
                // args is assigned only on a normal reply. When an error is thrown, args.value
                // keeps its previous contents.
                args.value = ArgsHelper.read(_input);
                return;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
        /* should never get here */
    }
    
    /**
     * Sends a list of user names and stores the schema IDs the server
     * returns in <code>ownerNumbers</code>.
     */
    public void translateUsers(schemaIdsHolder ownerNumbers, String[] userNames) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("translateUsers", true);
            schemasHelper.write(_output, userNames);
            try {
                // A null exception holder is passed because translateUsers declares no user
                // exception.
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                // ownerNumbers is set only when the reply arrives. A TRANSIENT retry leaves it
                // unchanged until then.
                ownerNumbers.value = schemaIdsHelper.read(_input);
                return;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
        /* should never get here */
    }
    
    private static String[] __ids = {
        "IDL:oracle.com/AuroraServices/DeployEJB:1.0"
    };
    
}
