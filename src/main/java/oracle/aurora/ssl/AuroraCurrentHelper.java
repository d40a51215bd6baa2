/*
 * Uses an instanceof check and returns null for any object that is not an AuroraCurrent.
 */
package oracle.aurora.ssl;

public class AuroraCurrentHelper {
    public static AuroraCurrent narrow(org.omg.CORBA.Object obj)
    {
	if (obj instanceof AuroraCurrent) {
	    return (AuroraCurrent)obj;
	}
	else {
	    return null;
	}
    }
}
