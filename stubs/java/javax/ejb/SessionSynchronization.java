// Stand-in for the EJB 1.0 API (javax.ejb): transaction callbacks of a session bean.
package javax.ejb;

import java.rmi.RemoteException;

public interface SessionSynchronization {
    void afterBegin() throws RemoteException;

    void beforeCompletion() throws RemoteException;

    void afterCompletion(boolean committed) throws RemoteException;
}
