// Stand-in for the EJB 1.0 API (javax.ejb): an entity bean's context.
package javax.ejb;

public interface EntityContext extends EJBContext {
    EJBObject getEJBObject() throws IllegalStateException;

    Object getPrimaryKey() throws IllegalStateException;
}
