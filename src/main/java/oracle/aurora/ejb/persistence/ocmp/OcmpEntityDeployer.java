/*
 * Builds the class name of a generated persistence manager for a container-managed entity. deploy
 * keeps the descriptor and parameters. It takes the last dot-separated part of the remote
 * interface name and the bean home name with slashes turned to underscores, and joins them under a
 * fixed package. getPersistenceManager returns that name, which is null until deploy has run.
 */
package oracle.aurora.ejb.persistence.ocmp;

import java.util.StringTokenizer;

import javax.ejb.deployment.DeploymentDescriptor;

import oracle.aurora.ejb.persistence.EntityDeployer;
import oracle.aurora.ejb.persistence.PmException;

public class OcmpEntityDeployer implements EntityDeployer {
  DeploymentDescriptor dd;
  Object[] params;

  String persistenceManager;
  private static final String sys_generatedPackage = "oracle.aurora.ejb.gen";

  public String deploy(DeploymentDescriptor d, Object[] params) throws PmException {
    System.out.println("Deplying ");
    dd = d;
    this.params = params;
    String parsed[] = parseString(dd.getRemoteInterfaceClassName(),".");
    String base = parsed[parsed.length-1];
    // For home name "a/b" and remote interface "x.y.Acct", the result is
    // oracle.aurora.ejb.gen.a_b.OcmpManager_Acct.
    persistenceManager=new StringBuffer(sys_generatedPackage).append('.').append(
                            getJndiNameString()).append(".OcmpManager_").append(base).toString();
    return persistenceManager;
  }

  private String getJndiNameString() {
    return mangle(dd.getBeanHomeName().toString());
  }

  public String getPersistenceManager() throws PmException {
    return persistenceManager;
  }

  private String mangle(String string) {
    return string.replace('/','_');
  }

  private String[] parseString(String string,String separators) {
    StringTokenizer toker = new StringTokenizer(string,separators);
    int count = toker.countTokens();
    String[] result = new String[count];
    for (int i=0;i<count;i++) {
      result[i] = toker.nextToken();
    }
    return result;
  }
}
