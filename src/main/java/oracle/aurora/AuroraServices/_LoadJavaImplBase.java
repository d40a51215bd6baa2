/*
 * Serves the six LoadJava operations. Each name in _methods() maps to a method id from 0 to 5. The
 * static _execute reads that operation's arguments in wire order, calls the abstract method that
 * the subclass or _tie_LoadJava supplies, and writes an IDL long result. Five of the six also pass
 * an empty StringHolder and send its text after the result; has_changed has no holder and replies
 * with the result alone. This reply layout must match what _st_LoadJava reads on the client side.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.StringHolder;

/**
 * Server-side skeleton for LoadJava: unmarshals each request, calls the
 * matching abstract operation and marshals the result followed by the errors text.
 * @see LoadJava
 */
public abstract class _LoadJavaImplBase extends Skeleton implements LoadJava {
    /**
     * Left null here; inside the static _execute, the parameter of the same name hides it.
     */
    protected LoadJava _wrapper = null;
    public _LoadJavaImplBase() {}
    protected _LoadJavaImplBase(String name) {
        super(name);
    }
    
    public LoadJava _this() {
        return this;
    }
    
    /**
     * Dispatches by method id to match _methods(). LoadJava declares no user exception, so this
     * always returns false. errors is an out parameter: nothing is read for it.
     */
    public static boolean _execute(LoadJava _wrapper, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        LoadJava _self = _wrapper;
        switch(_method_id)
        {
        case 0: {
            // Each case reads exactly the arguments its operation sent, in the same order; reading
            // one too few or too many would misread every value after it.
            String className = _input.read_wstring();
            org.omg.CORBA.StringHolder errors = new org.omg.CORBA.StringHolder();
            int _result = _self.compile(errors, className);
            // The result precedes the errors text, the order in which _st_LoadJava.compile reads
            // them back.
            _output.write_long(_result);
            _output.write_wstring(errors.value);
            return false;
        }
        case 1: {
            String classname = _input.read_wstring();
            String resolver = _input.read_wstring();
            String schema = _input.read_wstring();
            String grant = _input.read_wstring();
            // The arguments of create_class arrive as five wide strings, then a byte sequence read
            // by byteArrayHelper, so classBits must be read last.
            String bound = _input.read_wstring();
            byte[] classBits = byteArrayHelper.read(_input);
            org.omg.CORBA.StringHolder errors = new org.omg.CORBA.StringHolder();
            int _result = _self.create_class(errors, classname, resolver, schema, grant, bound, classBits);
            _output.write_long(_result);
            _output.write_wstring(errors.value);
            return false;
        }
        case 2: {
            String resourcename = _input.read_wstring();
            String grant = _input.read_wstring();
            byte[] resourceBits = byteArrayHelper.read(_input);
            org.omg.CORBA.StringHolder errors = new org.omg.CORBA.StringHolder();
            int _result = _self.create_resource(errors, resourcename, grant, resourceBits);
            _output.write_long(_result);
            _output.write_wstring(errors.value);
            return false;
        }
        case 3: {
            String classname = _input.read_wstring();
            String encoding = _input.read_wstring();
            String resolver = _input.read_wstring();
            String schema = _input.read_wstring();
            String grant = _input.read_wstring();
            String bound = _input.read_wstring();
            // compile is read as a 32-bit IDL long between the bound string and the source text,
            // and it is passed through as an int without checks.
            int compile = _input.read_long();
            String classSource = _input.read_wstring();
            org.omg.CORBA.StringHolder errors = new org.omg.CORBA.StringHolder();
            int _result = _self.create_source(errors, classname, encoding, resolver, schema, grant, bound, compile, classSource);
            _output.write_long(_result);
            _output.write_wstring(errors.value);
            return false;
        }
        case 4: {
            String resourceName = _input.read_wstring();
            org.omg.CORBA.StringHolder errors = new org.omg.CORBA.StringHolder();
            int _result = _self.create_synonym(errors, resourceName);
            _output.write_long(_result);
            _output.write_wstring(errors.value);
            return false;
        }
        case 5: {
            String className = _input.read_wstring();
            // md5 is read as a plain byte sequence with no length check here, so whatever length
            // the client sent reaches has_changed.
            byte[] md5 = byteArrayHelper.read(_input);
            int _result = _self.has_changed(className, md5);
            _output.write_long(_result);
            return false;
        }
        }//end switch
        // Reached when the method id matches no case, for example 6 or -1; _methods() only lists
        // ids 0 through 5.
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
        "IDL:oracle.com/AuroraServices/LoadJava:1.0"
    };
    public String[] _ids() {
        return __ids;
    }
    
    /**
     * The method ids here, 0 through 5, are the case labels of the static switch; inserting an
     * entry in the middle would require the switch to be renumbered to match.
     */
    public org.omg.CORBA.portable.MethodPointer[] _methods() {
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("compile", 0, 0),
            new org.omg.CORBA.portable.MethodPointer("create_class", 0, 1),
            new org.omg.CORBA.portable.MethodPointer("create_resource", 0, 2),
            new org.omg.CORBA.portable.MethodPointer("create_source", 0, 3),
            new org.omg.CORBA.portable.MethodPointer("create_synonym", 0, 4),
            new org.omg.CORBA.portable.MethodPointer("has_changed", 0, 5)
        };
        return methods;
    }
    
    public abstract int compile(StringHolder errors, String className);
    
    public abstract int create_class(StringHolder errors, String classname, String resolver, String schema, String grant, String bound, byte[] classBits);
    
    public abstract int create_resource(StringHolder errors, String resourcename, String grant, byte[] resourceBits);
    
    public abstract int create_source(StringHolder errors, String classname, String encoding, String resolver, String schema, String grant, String bound, int compile, String classSource);
    
    public abstract int create_synonym(StringHolder errors, String resourceName);
    
    public abstract int has_changed(String className, byte[] md5);
    
    /**
     * Falls back to a fixed description when the base toString throws a CORBA SystemException.
     */
    public String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return("Unbound instance of oracle.aurora.AuroraServices.LoadJava");
        }
    }
}
