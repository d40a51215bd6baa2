/*
 * Transformer entry point: run records the class definition, then generates the persistence
 * manager through BmpGenerator. setSource stores the source text on the context.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.BinaryClass;

public class BmpRuntimeGenerator extends EjbRuntimeGenerator {
	
  public BmpRuntimeGenerator()
  {
    super();
  }
    
 public void run(BinaryClass definition) {
    // The definition must be set before generate, since the generator reads it through this
    // object.
    setDefinition(definition);
    (new BmpGenerator(super.generationContext, this)).generate();
  }

  public void setSource(String sourceString) {
    super.generationContext.setPmSource(sourceString);
  }

}
