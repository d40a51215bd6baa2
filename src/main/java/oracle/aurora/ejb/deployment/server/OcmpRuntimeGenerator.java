/*
 * run records the definition and then generates through a new OcmpGenerator; setSource stores the
 * text as PM source in the shared context.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.BinaryClass;

public class OcmpRuntimeGenerator extends EjbRuntimeGenerator {
  public void run(BinaryClass definition) {
    setDefinition(definition);

    (new OcmpGenerator( super.generationContext, this)).generate();
  }

  public void setSource(String sourceString) {
    super.generationContext.setPmSource(sourceString);
  }
}
