/*
 * Exposes one fixed int constant through the interface field value.
 */
package oracle.aurora.AuroraServices;

public interface AuroraSecurityContextId
{
    final static int value = 0x4F524100;
}
