// Stand-in for the EJB 1.0 API (javax.ejb): a bean's home; the generated homes implement these.
package javax.ejb;

import java.rmi.RemoteException;

public interface EJBHome extends java.rmi.Remote {
    EJBMetaData getEJBMetaData() throws RemoteException;

    void remove(Handle handle) throws RemoteException, RemoveException;

    void remove(Object primaryKey) throws RemoteException, RemoveException;
}
