/*
 * Narrows with an instanceof check and returns null for objects that do not implement the
 * interface.
 */
package oracle.aurora.ssl;

public class AuroraCertificateManagerHelper {
    public static AuroraCertificateManager narrow(org.omg.CORBA.Object obj)
    {
	if (obj instanceof AuroraCertificateManager) {
	    return (AuroraCertificateManager)obj;
	}
	else {
	    return null;
	}
    }
}
