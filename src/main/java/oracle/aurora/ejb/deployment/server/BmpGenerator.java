/*
 * Driver for persistence manager generation: build hands its context and itself to a BmpBuilder.
 * computeStubName names the generated class after the context's persistence manager class name.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;

class BmpGenerator extends EjbRuntimeGeneratorDriver {
  BmpGenerator(BeanGenerator genCtxt, EjbRuntimeGenerator stubGenerator)
  {
    super(genCtxt,stubGenerator);
  }

    Syntax build() {
      BmpBuilder generator = new BmpBuilder(this.generationContext);
      return generator.build(this);
    }

  protected Identifier computeStubName() {
    Identifier name = Identifier.lookup(String.valueOf(generationContext.getPmClassName()));
    return name;
  }
  

}
