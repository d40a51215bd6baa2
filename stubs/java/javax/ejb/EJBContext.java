// Stand-in for the EJB 1.0 API (javax.ejb): what the container tells a bean.
package javax.ejb;

import java.security.Identity;
import java.util.Properties;

public interface EJBContext {
    Identity getCallerIdentity();

    EJBHome getEJBHome();

    Properties getEnvironment();

    boolean getRollbackOnly();

    javax.jts.UserTransaction getUserTransaction() throws IllegalStateException;

    boolean isCallerInRole(Identity role);

    void setRollbackOnly();
}
