/*
 * A driver that names the home stub after the context's home class name and delegates building the
 * tree to a new EjbHomeBuilder.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;

class EjbHomeGenerator extends EjbRuntimeGeneratorDriver {
  EjbHomeGenerator(BeanGenerator genCtxt, EjbRuntimeGenerator stubGenerator) { 
    super(genCtxt, stubGenerator); 
  }
  
  Syntax build() { 
    return new EjbHomeBuilder(generationContext).build(this); 
  }
  
  /**
   * The driver constructor calls this after assigning generationContext, so the field is already
   * set here.
   */
  protected Identifier computeStubName() {
    Identifier name = Identifier.lookup (generationContext.getEjbHomeClassName() + "");
    return name;
  }
}
