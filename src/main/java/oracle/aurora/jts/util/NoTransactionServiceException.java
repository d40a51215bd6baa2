/*
 * Checked exception TS.getTS throws when no transaction service is registered for the caller.
 */
package oracle.aurora.jts.util;

public class NoTransactionServiceException extends Exception {
}
