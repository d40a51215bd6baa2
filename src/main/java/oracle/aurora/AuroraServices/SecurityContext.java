/*
 * Holds one login as seven public fields that SecurityContextHelper writes and reads in
 * declaration order, starting with the boolean.
 */
package oracle.aurora.AuroraServices;

/**
 * Login data a client sends in the service context tagged AuroraSecurityContextId, after a
 * CredentialId of CredentialUsernamePassword.
 */
final public class SecurityContext
{
    /**
     * Leaves hasCredential false and all six strings null; the helper's read then sets every
     * field.
     */
    public SecurityContext() { }

    public SecurityContext(boolean hasCredential,
                           java.lang.String username,
                           java.lang.String password,
                           java.lang.String role,
                           java.lang.String language,
                           java.lang.String country,
                           java.lang.String variant)
    {
        this.hasCredential = hasCredential;
        this.username = username;
        this.password = password;
        this.role = role;
        this.language = language;
        this.country = country;
        this.variant = variant;
    }

    public boolean hasCredential;
    public java.lang.String username;
    public java.lang.String password;
    /**
     * May be null here, since the helper sends a null role as an empty string.
     */
    public java.lang.String role;
    public java.lang.String language;
    public java.lang.String country;
    public java.lang.String variant;

    public java.lang.String toString()
    {
        // Builds the text by inserting this struct into a new Any and using the ORB's
        // Any.toString.
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        SecurityContextHelper.insert(any, this);
        return any.toString();
    }
}
