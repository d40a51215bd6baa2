// Stand-in for the JTS 0.95 API (javax.jts): commit failed, some of the work was committed and some rolled back (a remote exception, as bean methods report it).
package javax.jts;

public class HeuristicMixedException extends java.rmi.RemoteException {
    public HeuristicMixedException() {
    }
}
