// Stand-in for the JTS 0.95 API (javax.jts): commit failed, the transaction was rolled back instead of committed (a remote exception, as bean methods report it).
package javax.jts;

public class TransactionRolledbackException extends java.rmi.RemoteException {
    public TransactionRolledbackException() {
    }
}
