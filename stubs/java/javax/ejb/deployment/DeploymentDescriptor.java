// Stand-in for the EJB 1.0 API (javax.ejb.deployment): what a deployment tool says about a bean.
package javax.ejb.deployment;

import java.io.Serializable;
import java.util.Properties;
import javax.naming.Name;

public class DeploymentDescriptor implements Serializable {
    private AccessControlEntry[] accessControlEntries = new AccessControlEntry[0];
    private ControlDescriptor[] controlDescriptors = new ControlDescriptor[0];
    private Properties environmentProperties = new Properties();
    private String homeInterfaceClassName, remoteInterfaceClassName, enterpriseBeanClassName;
    private Name beanHomeName;

    public AccessControlEntry[] getAccessControlEntries() {
        return accessControlEntries;
    }

    public void setAccessControlEntries(AccessControlEntry[] values) {
        accessControlEntries = values;
    }

    public ControlDescriptor[] getControlDescriptors() {
        return controlDescriptors;
    }

    public void setControlDescriptors(ControlDescriptor[] values) {
        controlDescriptors = values;
    }

    public Properties getEnvironmentProperties() {
        return environmentProperties;
    }

    public void setEnvironmentProperties(Properties value) {
        environmentProperties = value;
    }

    public String getHomeInterfaceClassName() {
        return homeInterfaceClassName;
    }

    public void setHomeInterfaceClassName(String value) {
        homeInterfaceClassName = value;
    }

    public String getRemoteInterfaceClassName() {
        return remoteInterfaceClassName;
    }

    public void setRemoteInterfaceClassName(String value) {
        remoteInterfaceClassName = value;
    }

    public String getEnterpriseBeanClassName() {
        return enterpriseBeanClassName;
    }

    public void setEnterpriseBeanClassName(String value) {
        enterpriseBeanClassName = value;
    }

    public Name getBeanHomeName() {
        return beanHomeName;
    }

    public void setBeanHomeName(Name value) {
        beanHomeName = value;
    }
}
