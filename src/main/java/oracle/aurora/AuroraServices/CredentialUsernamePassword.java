/*
 * Exposes one int constant, zero, as the interface field value.
 */
package oracle.aurora.AuroraServices;

public interface CredentialUsernamePassword
{
    final static int value = 0;
}
