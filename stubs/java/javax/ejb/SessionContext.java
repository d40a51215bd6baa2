// Stand-in for the EJB 1.0 API (javax.ejb): a session bean's context.
package javax.ejb;

public interface SessionContext extends EJBContext {
    EJBObject getEJBObject() throws IllegalStateException;
}
