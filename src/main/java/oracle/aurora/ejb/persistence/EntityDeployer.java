/*
 * Turns a deployment descriptor and parameters into a string result.
 */
package oracle.aurora.ejb.persistence;

import javax.ejb.deployment.DeploymentDescriptor;

public interface EntityDeployer {
  public String deploy(DeploymentDescriptor dd, Object[] params) throws PmException;
}
