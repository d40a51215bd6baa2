package oracle.aurora.AuroraServices;

/**
 * Remote login service: the two-step O3LOGON challenge and response (O3Logon_A* then O3Logon_B),
 * or a clear text login. The operations repeat LoginServerOperations.
 */
public interface LoginServer
    extends com.inprise.vbroker.CORBA.Object
{
    byte[] O3Logon_A(final java.lang.String usn);

    byte[] O3Logon_A_Locale(final java.lang.String usn,
                            final oracle.aurora.AuroraServices.Locale loc);

    byte[] O3Logon_A_Role(final java.lang.String usn,
                          final java.lang.String role);

    byte[] O3Logon_A_Role_Locale(final java.lang.String usn,
                                 final java.lang.String role,
                                 final oracle.aurora.AuroraServices.Locale loc);

    boolean O3Logon_B(final byte[] response);

    boolean clear_text_login(final java.lang.String usn,
                             final java.lang.String pass,
                             final java.lang.String role);

    short getCharSet();
}
