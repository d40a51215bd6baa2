/*
 * Dispatches server-side requests for PublishingContext, an interface that also serves the
 * CosNaming NamingContext operations. The instance _execute switches on the interface index from
 * the MethodPointer. Index 0 goes to this class's static _execute, which handles the six
 * PublishingContext operations, and index 1 goes to ONamingContextImplBase._execute, which handles
 * the ten naming operations. Both dispatchers receive the same object from _this(), so a concrete
 * subclass implements every abstract operation declared here. Naming exceptions raised by object
 * creation are written to the output and signalled by returning true.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NameHelper;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotEmpty;
import org.omg.CosNaming.NamingContextPackage.NotFound;

/**
 * Server-side skeleton for PublishingContext: requests of its own interface
 * are dispatched here, NamingContext requests go to ONamingContextImplBase.
 * @see PublishingContext
 */
public abstract class _PublishingContextImplBase extends Skeleton implements PublishingContext {
    protected PublishingContext _wrapper = null;
    public _PublishingContextImplBase() {}
    protected _PublishingContextImplBase(String name) {
        super(name);
    }
    
    /**
     * This is the target handed to both static dispatchers, so the subclass instance itself
     * services every request.
     */
    public PublishingContext _this() {
        return this;
    }
    
    public static boolean _execute(PublishingContext _wrapper, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        // Operation indices follow the interface-0 entries of _methods, from 0 for get_attributes
        // through 5 for _get_node; anything else falls through to MARSHAL.
        PublishingContext _self = _wrapper;
        switch(_method_id)
        {
        case 0: {
            // The result of get_attributes travels back through a new ctxAttribsHolder whose value
            // is written as the whole reply.
            ctxAttribsHolder attibs = new ctxAttribsHolder();
            _self.get_attributes(attibs);
            ctxAttribsHelper.write(_output, attibs.value);
            return false;
        }
        case 1: {
            // The first wide string is passed as the owner argument of set_attributes, followed by
            // three schemas sequences for read, write and execute access.
            String mapTo = _input.read_wstring();
            String[] read = schemasHelper.read(_input);
            String[] write = schemasHelper.read(_input);
            String[] execute = schemasHelper.read(_input);
            _self.set_attributes(mapTo, read, write, execute);
            return false;
        }
        case 2: {
            try {
                // The name is read as a CosNaming name sequence before the class and helper
                // strings, matching the client's argument order.
                org.omg.CosNaming.NameComponent[] name = NameHelper.read(_input);
                String className = _input.read_wstring();
                String helper = _input.read_wstring();
                PublishedObject _result = _self.create_object(name, className, helper);
                PublishedObjectHelper.write(_output, _result);
                return false;
            } catch(org.omg.CosNaming.NamingContextPackage.NotFound _exception) {
                org.omg.CosNaming.NamingContextPackage.NotFoundHelper.write(_output, _exception);
                return true;
            } catch(org.omg.CosNaming.NamingContextPackage.CannotProceed _exception) {
                org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(_output, _exception);
                return true;
            } catch(org.omg.CosNaming.NamingContextPackage.InvalidName _exception) {
                org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(_output, _exception);
                return true;
            } catch(org.omg.CosNaming.NamingContextPackage.AlreadyBound _exception) {
                org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.write(_output, _exception);
                return true;
            }
            /* should never get here */
        }
        case 3: {
            try {
                // Same as create_object, with an extra schema string read between the class name
                // and the helper.
                org.omg.CosNaming.NameComponent[] name = NameHelper.read(_input);
                String className = _input.read_wstring();
                String schema = _input.read_wstring();
                String helper = _input.read_wstring();
                PublishedObject _result = _self.create_object_in(name, className, schema, helper);
                PublishedObjectHelper.write(_output, _result);
                return false;
            } catch(org.omg.CosNaming.NamingContextPackage.NotFound _exception) {
                org.omg.CosNaming.NamingContextPackage.NotFoundHelper.write(_output, _exception);
                return true;
            } catch(org.omg.CosNaming.NamingContextPackage.CannotProceed _exception) {
                org.omg.CosNaming.NamingContextPackage.CannotProceedHelper.write(_output, _exception);
                return true;
            } catch(org.omg.CosNaming.NamingContextPackage.InvalidName _exception) {
                org.omg.CosNaming.NamingContextPackage.InvalidNameHelper.write(_output, _exception);
                return true;
            } catch(org.omg.CosNaming.NamingContextPackage.AlreadyBound _exception) {
                org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper.write(_output, _exception);
                return true;
            }
            /* should never get here */
        }
        case 4: {
            // sessionId is an int attribute and goes out as a 32-bit CORBA long, whereas node
            // below goes out as a 64-bit longlong.
            int _result = _self.sessionId();
            _output.write_long(_result);
            return false;
        }
        case 5: {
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
        // Naming operations keep their own numbering. For example, resolve is listed as (1, 4), so
        // it reaches ONamingContextImplBase._execute with method id 4.
        case 1: {
            return org.omg.CosNaming.ONamingContextImplBase._execute(_this(), method.method_id, input, output);
        }
        }//end switch
        throw new org.omg.CORBA.MARSHAL();
    }
    
    /**
     * The object reports two repository IDs, one for each of the two interfaces dispatched in
     * _execute.
     */
    private static String[] __ids = {
        "IDL:oracle.com/AuroraServices/PublishingContext:1.0",
        "IDL:omg.org/CosNaming/NamingContext:1.0"
    };
    public String[] _ids() {
        return __ids;
    }
    
    /**
     * The first six entries use interface index 0 and the remaining ten use index 1, each numbered
     * from 0 within its interface.
     */
    public org.omg.CORBA.portable.MethodPointer[] _methods() {
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("get_attributes", 0, 0),
            new org.omg.CORBA.portable.MethodPointer("set_attributes", 0, 1),
            new org.omg.CORBA.portable.MethodPointer("create_object", 0, 2),
            new org.omg.CORBA.portable.MethodPointer("create_object_in", 0, 3),
            new org.omg.CORBA.portable.MethodPointer("_get_sessionId", 0, 4),
            new org.omg.CORBA.portable.MethodPointer("_get_node", 0, 5),
            new org.omg.CORBA.portable.MethodPointer("bind", 1, 0),
            new org.omg.CORBA.portable.MethodPointer("rebind", 1, 1),
            new org.omg.CORBA.portable.MethodPointer("bind_context", 1, 2),
            new org.omg.CORBA.portable.MethodPointer("rebind_context", 1, 3),
            new org.omg.CORBA.portable.MethodPointer("resolve", 1, 4),
            new org.omg.CORBA.portable.MethodPointer("unbind", 1, 5),
            new org.omg.CORBA.portable.MethodPointer("new_context", 1, 6),
            new org.omg.CORBA.portable.MethodPointer("bind_new_context", 1, 7),
            new org.omg.CORBA.portable.MethodPointer("destroy", 1, 8),
            new org.omg.CORBA.portable.MethodPointer("list", 1, 9)
        };
        return methods;
    }
    
    /**
     * The CosNaming operations declared abstract here are invoked through ONamingContextImplBase's
     * dispatch, not through this class's static _execute.
     */
    public abstract void bind(NameComponent[] name, org.omg.CORBA.Object obj) throws NotFound, CannotProceed,
            InvalidName, AlreadyBound;
    
    public abstract void bind_context(NameComponent[] name, NamingContext context) throws NotFound, CannotProceed,
            InvalidName, AlreadyBound;
    
    public abstract NamingContext bind_new_context(NameComponent[] name) throws NotFound, AlreadyBound, CannotProceed,
            InvalidName;
    
    public abstract PublishedObject create_object(NameComponent[] name, String className, String helper)
            throws NotFound, CannotProceed, InvalidName, AlreadyBound;
    
    public abstract PublishedObject create_object_in(NameComponent[] name, String className, String schema,
            String helper) throws NotFound, CannotProceed, InvalidName, AlreadyBound;
    
    /**
     * destroy here is the NamingContext operation at (1, 8) and may throw NotEmpty.
     */
    public abstract void destroy() throws NotEmpty;
    
    public abstract void get_attributes(ctxAttribsHolder attribs);
    
    /**
     * list returns nothing directly; its results come back through the two CosNaming holders.
     */
    public abstract void list(int howMany, BindingListHolder bindings, BindingIteratorHolder iterator);
    
    public abstract NamingContext new_context();
    
    public abstract long node();
    
    public abstract void rebind(NameComponent[] name, org.omg.CORBA.Object obj) throws NotFound, CannotProceed,
            InvalidName;
    
    public abstract void rebind_context(NameComponent[] name, NamingContext context) throws NotFound, CannotProceed,
            InvalidName;
    
    public abstract org.omg.CORBA.Object resolve(NameComponent[] name) throws NotFound, CannotProceed, InvalidName;
    
    public abstract int sessionId();
    
    public abstract void set_attributes(String owner, String[] read, String[] write, String[] execute);
    
    /**
     * When the inherited toString throws a CORBA SystemException, a fixed text naming the
     * interface is returned instead.
     */
    public String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return("Unbound instance of oracle.aurora.AuroraServices.PublishingContext");
        }
    }
    
    public abstract void unbind(NameComponent[] name) throws NotFound, CannotProceed, InvalidName;
}
