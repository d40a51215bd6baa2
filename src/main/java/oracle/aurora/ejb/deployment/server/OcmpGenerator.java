/*
 * Supplies the OCMP manager class: build hands this generator to a new OcmpBuilder, and
 * computeStubName takes the class name from getPmClassName.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;

class OcmpGenerator extends EjbRuntimeGeneratorDriver {

  OcmpGenerator(BeanGenerator genCtxt, EjbRuntimeGenerator stubGenerator) {
    super(genCtxt, stubGenerator);
  }

  Syntax build() {
    return new OcmpBuilder(generationContext).build(this);
  }
 
  protected Identifier computeStubName() {
    Identifier name = Identifier.lookup(String.valueOf(
      generationContext.getPmClassName()));
    return name;
  }
}
