/*
 * Dispatches server-side PublishedObject requests to the eight abstract operations a subclass
 * implements. The instance _execute accepts only interface index 0 and forwards the operation
 * index to the static _execute. That method reads the arguments in the client's write order, calls
 * the operation and writes its result or out-parameters back. Only activate and activate_no_helper
 * can report a user exception, an ActivationException, which is written to the output and
 * signalled by returning true. Unknown indices raise MARSHAL.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.StringHolder;

/**
 * Server-side skeleton for PublishedObject: unmarshals each request, calls the
 * matching abstract operation and marshals the reply or the ActivationException.
 * @see PublishedObject
 */
public abstract class _PublishedObjectImplBase extends Skeleton implements PublishedObject {
    protected PublishedObject _wrapper = null;
    public _PublishedObjectImplBase() {}
    protected _PublishedObjectImplBase(String name) {
        super(name);
    }
    
    public PublishedObject _this() {
        return this;
    }
    
    public static boolean _execute(PublishedObject _wrapper, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        PublishedObject _self = _wrapper;
        switch(_method_id)
        {
        case 0: {
            // get_attributes reads no input; its result comes back through a fresh holder, whose
            // value is then written as the reply.
            objAttribsHolder attribs = new objAttribsHolder();
            _self.get_attributes(attribs);
            objAttribsHelper.write(_output, attribs.value);
            return false;
        }
        case 1: {
            // The owner string is read first, then three schemas sequences for the read, write and
            // execute lists, in that order.
            String owner = _input.read_wstring();
            String[] read = schemasHelper.read(_input);
            String[] write = schemasHelper.read(_input);
            String[] execute = schemasHelper.read(_input);
            _self.set_attributes(owner, read, write, execute);
            return false;
        }
        case 2: {
            try {
                // The holder starts empty and is filled by activate. The reply carries the
                // returned object reference first and the holder's wide string second, so the
                // client must read them in that order.
                org.omg.CORBA.StringHolder objectName = new org.omg.CORBA.StringHolder();
                org.omg.CORBA.Object _result = _self.activate(objectName);
                _output.write_Object(_result);
                _output.write_wstring(objectName.value);
                return false;
            } catch(ActivationException _exception) {
                ActivationExceptionHelper.write(_output, _exception);
                return true;
            }
            /* should never get here */
        }
        case 3: {
            try {
                org.omg.CORBA.Object _result = _self.activate_no_helper();
                _output.write_Object(_result);
                return false;
            } catch(ActivationException _exception) {
                ActivationExceptionHelper.write(_output, _exception);
                return true;
            }
            /* should never get here */
        }
        case 4: {
            // destroy, republish and republish_in declare no user exception, so they have no catch
            // and write nothing on success.
            _self.destroy();
            return false;
        }
        case 5: {
            String className = _input.read_wstring();
            String helper = _input.read_wstring();
            _self.republish(className, helper);
            return false;
        }
        case 6: {
            String className = _input.read_wstring();
            String schema = _input.read_wstring();
            String helper = _input.read_wstring();
            _self.republish_in(className, schema, helper);
            return false;
        }
        case 7: {
            // Index 7 is the read accessor of the node attribute, listed as _get_node in _methods;
            // its value goes out as a 64-bit longlong.
            long _result = _self.node();
            _output.write_longlong(_result);
            return false;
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
        "IDL:oracle.com/AuroraServices/PublishedObject:1.0"
    };
    public String[] _ids() {
        return __ids;
    }
    
    /**
     * Each entry maps an operation name to an interface index and an operation index, which the
     * instance _execute and the static _execute switch on. A new array is built on every call.
     */
    public org.omg.CORBA.portable.MethodPointer[] _methods() {
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("get_attributes", 0, 0),
            new org.omg.CORBA.portable.MethodPointer("set_attributes", 0, 1),
            new org.omg.CORBA.portable.MethodPointer("activate", 0, 2),
            new org.omg.CORBA.portable.MethodPointer("activate_no_helper", 0, 3),
            new org.omg.CORBA.portable.MethodPointer("destroy", 0, 4),
            new org.omg.CORBA.portable.MethodPointer("republish", 0, 5),
            new org.omg.CORBA.portable.MethodPointer("republish_in", 0, 6),
            new org.omg.CORBA.portable.MethodPointer("_get_node", 0, 7)
        };
        return methods;
    }
    
    /**
     * Subclasses supply these operations; within this class, the static _execute is their only
     * caller.
     */
    public abstract org.omg.CORBA.Object activate(StringHolder helper) throws ActivationException;
    
    public abstract org.omg.CORBA.Object activate_no_helper() throws ActivationException;
    
    public abstract void destroy();
    
    public abstract void get_attributes(objAttribsHolder attribs);
    
    public abstract long node();
    
    public abstract void republish(String className, String helper);
    
    public abstract void republish_in(String className, String schema, String helper);
    
    public abstract void set_attributes(String owner, String[] read, String[] write, String[] execute);
    
    /**
     * When the inherited toString throws a CORBA SystemException, a fixed text naming the
     * interface is returned instead.
     */
    public String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return("Unbound instance of oracle.aurora.AuroraServices.PublishedObject");
        }
    }
}
