// Stand-in for the EJB 1.0 API (javax.ejb.deployment): an entity bean's descriptor.
package javax.ejb.deployment;

public class EntityDescriptor extends DeploymentDescriptor {
    private String primaryKeyClassName;

    public EntityDescriptor() {
    }

    public String getPrimaryKeyClassName() {
        return primaryKeyClassName;
    }

    public void setPrimaryKeyClassName(String value) {
        primaryKeyClassName = value;
    }
}
