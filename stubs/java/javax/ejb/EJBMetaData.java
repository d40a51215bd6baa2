// Stand-in for the EJB 1.0 API (javax.ejb): a bean's classes and home.
package javax.ejb;

public interface EJBMetaData extends java.io.Serializable {
    EJBHome getEJBHome();

    Class getHomeInterfaceClass();

    Class getPrimaryKeyClass();

    Class getRemoteInterfaceClass();

    boolean isSession();
}
