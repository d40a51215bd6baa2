/*
 * Serves Executioner requests: method id 0 runs exec, and id 1 runs exec_in, which takes an extra
 * schema string read between the class name and the method name. Each branch reads its wide-string
 * arguments and the argument array in the order the client wrote them. It passes a fresh
 * StringHolder for output and replies with the returned string, then the holder's text. An
 * ExecutionError from either operation is written instead of that reply and the dispatcher returns
 * true; unknown interface or method ids raise MARSHAL.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.StringHolder;

/**
 * Server-side skeleton for Executioner: unmarshals each request, calls the
 * matching abstract operation and marshals the result and output, or the ExecutionError.
 * @see Executioner
 */
public abstract class _ExecutionerImplBase extends Skeleton implements Executioner {
    /**
     * Left null here; inside the static _execute, the parameter of the same name hides it.
     */
    protected Executioner _wrapper = null;
    public _ExecutionerImplBase() {}
    protected _ExecutionerImplBase(String name) {
        super(name);
    }
    
    public Executioner _this() {
        return this;
    }
    
    /**
     * Dispatches by method id to match _methods(). Returns true when an ExecutionError was
     * written as the reply.
     */
    public static boolean _execute(Executioner _wrapper, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        Executioner _self = _wrapper;
        switch(_method_id)
        {
        case 0: {
            try {
                // Reads must follow the wire order exactly: class name, then method name, then the
                // argument array. Swapping two reads silently swaps the values, since both are
                // wide strings.
                String className = _input.read_wstring();
                String method = _input.read_wstring();
                String[] args = ArgsHelper.read(_input);
                org.omg.CORBA.StringHolder sysOut = new org.omg.CORBA.StringHolder();
                String _result = _self.exec(sysOut, className, method, args);
                // Written only after exec returns, so when exec throws ExecutionError no part of
                // the normal reply is on the stream and the catch can write the error alone.
                _output.write_wstring(_result);
                _output.write_wstring(sysOut.value);
                return false;
            } catch(ExecutionError _exception) {
                ExecutionErrorHelper.write(_output, _exception);
                return true;
            }
        }
        case 1: {
            try {
                String className = _input.read_wstring();
                String schema = _input.read_wstring();
                String method = _input.read_wstring();
                String[] args = ArgsHelper.read(_input);
                // A fresh holder for each call; nothing is read for it, and its value after
                // exec_in is sent as is.
                org.omg.CORBA.StringHolder sysOut = new org.omg.CORBA.StringHolder();
                String _result = _self.exec_in(sysOut, className, schema, method, args);
                _output.write_wstring(_result);
                _output.write_wstring(sysOut.value);
                return false;
            } catch(ExecutionError _exception) {
                ExecutionErrorHelper.write(_output, _exception);
                return true;
            }
        }
        }//end switch
        throw new org.omg.CORBA.MARSHAL();
    }
    
    public boolean _execute(org.omg.CORBA.portable.MethodPointer method,
                            org.omg.CORBA.portable.InputStream input,
                            org.omg.CORBA.portable.OutputStream output)
    {
        switch(method.interface_id)
        {
        case 0: {
            return _execute(_this(), method.method_id, input, output);
        }
        }//end switch
        throw new org.omg.CORBA.MARSHAL();
    }
    
    private static String[] __ids = {
        "IDL:oracle.com/AuroraServices/Executioner:1.0"
    };
    public String[] _ids() {
        return __ids;
    }
    
    /**
     * The index order here gives the method ids used by the static switch: exec is 0 and exec_in
     * is 1.
     */
    public org.omg.CORBA.portable.MethodPointer[] _methods() {
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("exec", 0, 0),
            new org.omg.CORBA.portable.MethodPointer("exec_in", 0, 1)
        };
        return methods;
    }
    
    public abstract String exec(StringHolder sysOut, String className, String method, String[] args)
            throws ExecutionError;
    
    public abstract String exec_in(StringHolder sysOut, String className, String schema, String method,
            String[] args) throws ExecutionError;
    
    public String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return("Unbound instance of oracle.aurora.AuroraServices.Executioner");
        }
    }
}
