package javax.ejb;

import java.rmi.RemoteException;

/**
 * The EJBObject operations on their own, so a tie can delegate to a class that is not a CORBA object.
 */
public interface EJBObjectOperations {

    public javax.ejb.EJBHome getEJBHome() throws RemoteException;

    public javax.ejb.Handle getHandle() throws RemoteException;

    public java.lang.Object getPrimaryKey() throws RemoteException;

    public boolean isIdentical(javax.ejb.EJBObject arg0) throws RemoteException;

    public void remove() throws RemoteException, javax.ejb.RemoveException;
}
