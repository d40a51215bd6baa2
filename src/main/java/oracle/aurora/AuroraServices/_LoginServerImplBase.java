/*
 * Serves the seven LoginServer operations through the same two-step dispatch: interface 0 is
 * checked first, then the method id from _methods() picks the case. Cases 0 to 3 differ only in
 * which of usn, role and Locale they read before calling the matching abstract method, and each
 * writes back a byte sequence. O3Logon_B and clear_text_login reply with a boolean, and getCharSet
 * reads nothing and replies with a short. No case catches a user exception.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.Skeleton;

/**
 * Server-side skeleton for LoginServer: unmarshals each request, calls the
 * matching abstract operation and marshals the reply.
 * @see LoginServer
 */
public abstract class _LoginServerImplBase extends Skeleton implements LoginServer {
    /**
     * Left null by this class; the static _execute receives the servant as a parameter instead of
     * reading this field.
     */
    protected LoginServer _wrapper = null;
    public _LoginServerImplBase() {}
    protected _LoginServerImplBase(String name) {
        super(name);
    }
    
    public LoginServer _this() {
        return this;
    }
    
    /**
     * Dispatches by method id to match _methods(). LoginServer declares no user exception, so
     * this always returns false.
     */
    public static boolean _execute(LoginServer _wrapper, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        LoginServer _self = _wrapper;
        switch(_method_id)
        {
        case 0: {
            String usn = _input.read_wstring();
            byte[] _result = _self.O3Logon_A(usn);
            byteArrayHelper.write(_output, _result);
            return false;
        }
        case 1: {
            String usn = _input.read_wstring();
            // The Locale is decoded by LocaleHelper after usn, so the client must write the two in
            // the same order.
            Locale loc = LocaleHelper.read(_input);
            byte[] _result = _self.O3Logon_A_Locale(usn, loc);
            byteArrayHelper.write(_output, _result);
            return false;
        }
        case 2: {
            String usn = _input.read_wstring();
            // In the role variants, the role follows usn on the wire, and in case 3 the Locale
            // comes last.
            String role = _input.read_wstring();
            byte[] _result = _self.O3Logon_A_Role(usn, role);
            byteArrayHelper.write(_output, _result);
            return false;
        }
        case 3: {
            String usn = _input.read_wstring();
            String role = _input.read_wstring();
            Locale loc = LocaleHelper.read(_input);
            byte[] _result = _self.O3Logon_A_Role_Locale(usn, role, loc);
            byteArrayHelper.write(_output, _result);
            return false;
        }
        case 4: {
            // The argument is a byte sequence, read whole by byteArrayHelper and passed to
            // O3Logon_B as it arrived.
            byte[] response = byteArrayHelper.read(_input);
            boolean _result = _self.O3Logon_B(response);
            _output.write_boolean(_result);
            return false;
        }
        case 5: {
            String usn = _input.read_wstring();
            // Three wide strings in the order usn, pass, role, which is the order
            // _st_LoginServer.clear_text_login writes them.
            String pass = _input.read_wstring();
            String role = _input.read_wstring();
            boolean _result = _self.clear_text_login(usn, pass, role);
            _output.write_boolean(_result);
            return false;
        }
        case 6: {
            // getCharSet takes no arguments, so nothing is read from _input before the call; the
            // reply is a 16-bit IDL short.
            short _result = _self.getCharSet();
            _output.write_short(_result);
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
        "IDL:oracle.com/AuroraServices/LoginServer:1.0"
    };
    public String[] _ids() {
        return __ids;
    }
    
    /**
     * The entry order fixes the method ids 0 through 6 that the static switch uses.
     */
    public org.omg.CORBA.portable.MethodPointer[] _methods() {
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("O3Logon_A", 0, 0),
            new org.omg.CORBA.portable.MethodPointer("O3Logon_A_Locale", 0, 1),
            new org.omg.CORBA.portable.MethodPointer("O3Logon_A_Role", 0, 2),
            new org.omg.CORBA.portable.MethodPointer("O3Logon_A_Role_Locale", 0, 3),
            new org.omg.CORBA.portable.MethodPointer("O3Logon_B", 0, 4),
            new org.omg.CORBA.portable.MethodPointer("clear_text_login", 0, 5),
            new org.omg.CORBA.portable.MethodPointer("getCharSet", 0, 6)
        };
        return methods;
    }
    
    public abstract byte[] O3Logon_A(String usn);
    
    public abstract byte[] O3Logon_A_Locale(String usn, Locale loc);
    
    public abstract byte[] O3Logon_A_Role(String usn, String role);
    
    public abstract byte[] O3Logon_A_Role_Locale(String usn, String role, Locale loc);
    
    public abstract boolean O3Logon_B(byte[] response);
    
    public abstract boolean clear_text_login(String usn, String pass, String role);
    
    public abstract short getCharSet();
    
    /**
     * Returns a fixed text naming the interface if the base toString throws a CORBA
     * SystemException.
     */
    public String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return("Unbound instance of oracle.aurora.AuroraServices.LoginServer");
        }
    }
}
