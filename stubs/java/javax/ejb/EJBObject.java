// Stand-in for the EJB 1.0 API (javax.ejb): a bean's remote object.
package javax.ejb;

import java.rmi.RemoteException;

public interface EJBObject extends java.rmi.Remote {
    EJBHome getEJBHome() throws RemoteException;

    Handle getHandle() throws RemoteException;

    Object getPrimaryKey() throws RemoteException;

    boolean isIdentical(EJBObject other) throws RemoteException;

    void remove() throws RemoteException, RemoveException;
}
