/*
 * Drives entity bean generation: run records the class definition, then runs an
 * EntityBeanGenerator over the shared generationContext; setSource stores EJB object source there.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.BinaryClass;

public class EntityBeanRuntimeGenerator extends EjbRuntimeGenerator {
  
  public EntityBeanRuntimeGenerator() {
  }

  public void run(BinaryClass definition) {
    setDefinition(definition);
    new EntityBeanGenerator(generationContext, this).generate();
  }

  public void setSource(String sourceString) {
    generationContext.setEjbObjectSource(sourceString);
  } 
}
