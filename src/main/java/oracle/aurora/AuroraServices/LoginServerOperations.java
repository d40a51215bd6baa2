/*
 * Lists the seven login operations as a plain Java interface, matching LoginServer in names,
 * parameters and return types.
 */
package oracle.aurora.AuroraServices;

/**
 * Same operations as LoginServer but without the CORBA Object base, so keep both in step.
 */
public interface LoginServerOperations
{
    /**
     * The four O3Logon_A forms differ only in adding a role, a Locale or both, and each returns a
     * byte array.
     */
    byte[] O3Logon_A(final java.lang.String usn);

    byte[] O3Logon_A_Locale(final java.lang.String usn,
                            final oracle.aurora.AuroraServices.Locale loc);

    byte[] O3Logon_A_Role(final java.lang.String usn,
                          final java.lang.String role);

    byte[] O3Logon_A_Role_Locale(final java.lang.String usn,
                                 final java.lang.String role,
                                 final oracle.aurora.AuroraServices.Locale loc);

    /**
     * Takes the client's reply bytes and reports success as a boolean.
     */
    boolean O3Logon_B(final byte[] response);

    boolean clear_text_login(final java.lang.String usn,
                             final java.lang.String pass,
                             final java.lang.String role);

    short getCharSet();
}
