// Stand-in for the EJB 1.0 API (javax.ejb.deployment): a session bean's descriptor.
package javax.ejb.deployment;

public class SessionDescriptor extends DeploymentDescriptor {
    private int sessionTimeout;

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(int seconds) {
        sessionTimeout = seconds;
    }
}
