// Stand-in for the EJB 1.0 API (javax.ejb): the container's calls on a session bean.
package javax.ejb;

import java.rmi.RemoteException;

public interface SessionBean extends EnterpriseBean {
    void ejbRemove() throws RemoteException;

    void setSessionContext(SessionContext context) throws RemoteException;
}
