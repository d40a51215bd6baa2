/*
 * Serves a LoginServerOperations delegate: each logon step, the character-set query and the
 * clear-text login call the delegate with the same arguments and return its result, and no state
 * is kept here besides the delegate.
 */
package oracle.aurora.AuroraServices;

public class _tie_LoginServer extends _LoginServerImplBase
{
    private LoginServerOperations _delegate;

    public _tie_LoginServer(LoginServerOperations delegate)
    {
        this._delegate = delegate;
    }

    public _tie_LoginServer(LoginServerOperations delegate, java.lang.String poa_name)
    {
        super(poa_name);
        this._delegate = delegate;
    }

    /**
     * The four O3Logon_A variants differ only in whether a role, a Locale or both are passed
     * along, and each returns the delegate's byte array.
     */
    public byte[] O3Logon_A(String usn)
    {
        return _delegate.O3Logon_A(usn);
    }

    public byte[] O3Logon_A_Locale(String usn, Locale loc)
    {
        return _delegate.O3Logon_A_Locale(usn, loc);
    }

    public byte[] O3Logon_A_Role(String usn, String role)
    {
        return _delegate.O3Logon_A_Role(usn, role);
    }

    public byte[] O3Logon_A_Role_Locale(String usn, String role, Locale loc)
    {
        return _delegate.O3Logon_A_Role_Locale(usn, role, loc);
    }

    /**
     * Passes the byte array on and returns the delegate's boolean.
     */
    public boolean O3Logon_B(byte[] response)
    {
        return _delegate.O3Logon_B(response);
    }

    public LoginServerOperations _delegate()
    {
        return _delegate;
    }

    public boolean clear_text_login(String usn, String pass, String role)
    {
        return _delegate.clear_text_login(usn, pass, role);
    }

    public short getCharSet()
    {
        return _delegate.getCharSet();
    }

}
