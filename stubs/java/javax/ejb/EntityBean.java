// Stand-in for the EJB 1.0 API (javax.ejb): the container's calls on an entity bean.
package javax.ejb;

import java.rmi.RemoteException;

public interface EntityBean extends EnterpriseBean {
    void ejbLoad() throws RemoteException;

    void ejbStore() throws RemoteException;

    void setEntityContext(EntityContext context) throws RemoteException;
}
