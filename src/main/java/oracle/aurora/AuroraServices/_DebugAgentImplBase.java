/*
 * Dispatches server-side DebugAgent requests. The instance _execute receives a MethodPointer,
 * checks its interface index and passes the operation index to the static _execute. That method
 * reads the arguments in the client's write order and calls the abstract start, stop or restart
 * operation that a subclass supplies. A DebugAgentError is reported by writing it to the output
 * stream, and any unknown index ends in a CORBA MARSHAL exception.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.Skeleton;

/**
 * Server-side skeleton for DebugAgent: unmarshals each request, calls the
 * matching abstract operation and marshals the reply or the DebugAgentError.
 * @see DebugAgent
 */
public abstract class _DebugAgentImplBase extends Skeleton implements DebugAgent {
    protected DebugAgent _wrapper = null;
    public _DebugAgentImplBase() {}
    protected _DebugAgentImplBase(String name) {
        super(name);
    }
    
    /**
     * The instance dispatch passes this object as the target of the static _execute, so the
     * subclass itself services each request.
     */
    public DebugAgent _this() {
        return this;
    }
    
    /**
     * Returns false when the operation finished normally and true when a DebugAgentError was
     * marshaled into the output instead of a reply. Operation indices follow the _methods table,
     * so start is 0, stop 1 and restart 2.
     */
    public static boolean _execute(DebugAgent _wrapper, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        DebugAgent _self = _wrapper;
        switch(_method_id)
        {
        case 0: {
            try {
                // Reads must follow the client's write order: a wide string host, a 32-bit long
                // port, then a 64-bit longlong timeout. Reading out of order would misinterpret
                // the stream.
                String host = _input.read_wstring();
                int port = _input.read_long();
                long timeout_seconds = _input.read_longlong();
                _self.start(host, port, timeout_seconds);
                return false;
            } catch(DebugAgentError _exception) {
                DebugAgentErrorHelper.write(_output, _exception);
                return true;
            }
            /* should never get here */
        }
        case 1: {
            try {
                _self.stop();
                return false;
            } catch(DebugAgentError _exception) {
                DebugAgentErrorHelper.write(_output, _exception);
                return true;
            }
            /* should never get here */
        }
        case 2: {
            try {
                long timeout = _input.read_longlong();
                _self.restart(timeout);
                return false;
            } catch(DebugAgentError _exception) {
                DebugAgentErrorHelper.write(_output, _exception);
                return true;
            }
            /* should never get here */
        }
        }//end switch
        // Reached only for an operation index outside 0 to 2, for example 3.
        throw new org.omg.CORBA.MARSHAL();
    }
    
    public boolean _execute(org.omg.CORBA.portable.MethodPointer method,
                            org.omg.CORBA.portable.InputStream input,
                            org.omg.CORBA.portable.OutputStream output)
    {
        // Only interface index 0, this interface, is handled; any other index throws MARSHAL.
        switch(method.interface_id)
        {
        case 0: {
            return _execute(_this(), method.method_id, input, output);
        }
        }//end switch
        throw new org.omg.CORBA.MARSHAL();
    }
    
    private static String[] __ids = {
        "IDL:oracle.com/AuroraServices/DebugAgent:1.0"
    };
    public String[] _ids() {
        return __ids;
    }
    
    public org.omg.CORBA.portable.MethodPointer[] _methods() {
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("start", 0, 0),
            new org.omg.CORBA.portable.MethodPointer("stop", 0, 1),
            new org.omg.CORBA.portable.MethodPointer("restart", 0, 2)
        };
        return methods;
    }
    
    public abstract void restart(long timeout) throws DebugAgentError;
    
    public abstract void start(String host, int port, long timeout_seconds) throws DebugAgentError;
    
    public abstract void stop() throws DebugAgentError;
    
    /**
     * When the inherited toString throws a CORBA SystemException, a fixed text naming the
     * interface is returned instead.
     */
    public String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return("Unbound instance of oracle.aurora.AuroraServices.DebugAgent");
        }
    }
}
