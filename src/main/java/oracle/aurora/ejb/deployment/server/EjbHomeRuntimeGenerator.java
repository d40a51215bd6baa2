package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.BinaryClass;

/**
 * The main class that is responsible for building the source code
 * of an EJBHome implementation.
 */
public class EjbHomeRuntimeGenerator extends EjbRuntimeGenerator {
  /**
   * The definition must be set first, because generate() reads it for the file header and for the
   * field walk.
   */
  public void run(BinaryClass definition) {
    setDefinition(definition);
    // Generate the home implementation for the definition
    new EjbHomeGenerator(super.generationContext, this).generate() ;
  }
  public void setSource(String sourceString) {
    super.generationContext.setEjbHomeSource(sourceString);
  }
}
