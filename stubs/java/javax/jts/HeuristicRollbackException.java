// Stand-in for the JTS 0.95 API (javax.jts): commit failed, the work was rolled back by a heuristic decision (a remote exception, as bean methods report it).
package javax.jts;

public class HeuristicRollbackException extends java.rmi.RemoteException {
    public HeuristicRollbackException() {
    }
}
