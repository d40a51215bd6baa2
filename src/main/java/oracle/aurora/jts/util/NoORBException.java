/*
 * Checked exception TS.getORB throws when no ORB is registered for the caller.
 */
package oracle.aurora.jts.util;

public class NoORBException extends Exception {
}
