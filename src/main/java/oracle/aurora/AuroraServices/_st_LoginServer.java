/*
 * Client side of LoginServer: every method builds a request under the operation's name and writes
 * its arguments in the order _LoginServerImplBase reads them. It then calls _invoke and decodes
 * one value from the reply: a byte sequence, a boolean or a short. Each call sits in an endless
 * loop that ends only with a reply or a non-TRANSIENT exception. On TRANSIENT, the request is
 * built and sent again with no count and no delay.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

/**
 * Client stub for LoginServer. Each call is resent as long as a TRANSIENT
 * error occurs.
 */
public class _st_LoginServer extends ObjectImpl implements LoginServer {
    protected LoginServer _wrapper = null;
    public String[] _ids() {
        return __ids;
    }
    public LoginServer _this() {
        return this;
    }
    public byte[] O3Logon_A(String usn) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            // Built anew on each pass of the loop, so a resend after TRANSIENT writes usn again
            // into a fresh request.
            _output = _request("O3Logon_A", true);
            _output.write_wstring(usn);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                byte[] _result = byteArrayHelper.read(_input);
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }
    
    public byte[] O3Logon_A_Locale(String usn, Locale loc) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("O3Logon_A_Locale", true);
            _output.write_wstring(usn);
            // The Locale is encoded with LocaleHelper after usn, matching the read order in case 1
            // of the skeleton.
            LocaleHelper.write(_output, loc);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                byte[] _result = byteArrayHelper.read(_input);
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }
    
    public byte[] O3Logon_A_Role(String usn, String role) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("O3Logon_A_Role", true);
            _output.write_wstring(usn);
            _output.write_wstring(role);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                byte[] _result = byteArrayHelper.read(_input);
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }
    
    public byte[] O3Logon_A_Role_Locale(String usn, String role, Locale loc) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("O3Logon_A_Role_Locale", true);
            _output.write_wstring(usn);
            _output.write_wstring(role);
            // The order on the wire is usn, role, then the Locale; case 3 of the skeleton reads
            // them the same way.
            LocaleHelper.write(_output, loc);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                byte[] _result = byteArrayHelper.read(_input);
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }
    
    public boolean O3Logon_B(byte[] response) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("O3Logon_B", true);
            // The whole response array goes out as one byte sequence, and the single boolean in
            // the reply is the result.
            byteArrayHelper.write(_output, response);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                boolean _result = _input.read_boolean();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }
    
    public boolean clear_text_login(String usn, String pass, String role) {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            _output = _request("clear_text_login", true);
            _output.write_wstring(usn);
            // pass is written as a plain wide string in the request body, between usn and role.
            _output.write_wstring(pass);
            _output.write_wstring(role);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                boolean _result = _input.read_boolean();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }
    
    public short getCharSet() {
        org.omg.CORBA.portable.OutputStream _output;
        for( ; ; ) {
            // No arguments are written before _invoke.
            _output = _request("getCharSet", true);
            try {
                org.omg.CORBA.portable.InputStream _input = _invoke(_output, null);
                // The reply holds a 16-bit IDL short, which is returned as is.
                short _result = _input.read_short();
                return _result;
            } catch(org.omg.CORBA.TRANSIENT _tr) {
                continue;
            }
        }
    }
    
    /**
     * Matches the skeleton's repository id; _ids() hands out this same array.
     */
    private static String[] __ids = {
        "IDL:oracle.com/AuroraServices/LoginServer:1.0"
    };
    
}
