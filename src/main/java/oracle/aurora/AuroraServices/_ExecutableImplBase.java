/*
 * Serves the single Executable operation, main. The instance _execute accepts only interface 0,
 * and the static _execute accepts only method id 0. It reads the argument array, calls the
 * subclass's main with an empty string holder, and writes back the int result followed by the text
 * left in that holder. No user exception is caught here, so a handled call returns false and any
 * other id throws MARSHAL.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.StringHolder;

/**
 * Server-side skeleton for Executable: unmarshals the arguments, calls main and
 * marshals the result followed by the output string.
 * @see Executable
 */
public abstract class _ExecutableImplBase extends Skeleton implements Executable {
    protected Executable _wrapper = null;
    public _ExecutableImplBase() {}
    protected _ExecutableImplBase(String name) {
        super(name);
    }
    
    public Executable _this() {
        return this;
    }
    
    public static boolean _execute(Executable _wrapper, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        Executable _self = _wrapper;
        switch(_method_id)
        {
        case 0: {
            String[] args = ArgsHelper.read(_input);
            // Out parameter: nothing is read from the request for it, and whatever main leaves in
            // sysOut.value is written as is.
            org.omg.CORBA.StringHolder sysOut = new org.omg.CORBA.StringHolder();
            int _result = _self.main(sysOut, args);
            // The result is written before the output text, so a client must read them in this
            // order: a 32-bit IDL long, then a wide string.
            _output.write_long(_result);
            _output.write_wstring(sysOut.value);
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
        "IDL:oracle.com/AuroraServices/Executable:1.0"
    };
    public String[] _ids() {
        return __ids;
    }
    
    public org.omg.CORBA.portable.MethodPointer[] _methods() {
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("main", 0, 0)
        };
        return methods;
    }
    
    public abstract int main(StringHolder sysOut, String[] args);
    
    public String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return("Unbound instance of oracle.aurora.AuroraServices.Executable");
        }
    }
}
