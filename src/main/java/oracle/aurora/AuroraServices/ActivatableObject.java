/*
 * Declares one method that an implementing type uses to return a CORBA object reference.
 */
package oracle.aurora.AuroraServices;

public interface ActivatableObject
{
    org.omg.CORBA.Object _initializeAuroraObject();
}
