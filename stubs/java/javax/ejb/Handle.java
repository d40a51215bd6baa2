// Stand-in for the EJB 1.0 API (javax.ejb): a serializable reference to an EJB object.
package javax.ejb;

public interface Handle extends java.io.Serializable {
    EJBObject getEJBObject() throws java.rmi.RemoteException;
}
