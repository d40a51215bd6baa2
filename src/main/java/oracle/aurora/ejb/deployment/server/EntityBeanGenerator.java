/*
 * Entity bean driver: build delegates tree construction to an EntityBeanBuilder over the shared
 * context, passing this driver in, and computeStubName names the stub.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;

class EntityBeanGenerator extends EjbRuntimeGeneratorDriver
{
  /**
   * Creates an Entity bean template generator.
   */
  EntityBeanGenerator(BeanGenerator genCtxt,
                      EjbRuntimeGenerator stubGnrtr)
  {
    super(genCtxt,stubGnrtr);
  }

  Syntax build()
  {
    EntityBeanBuilder generator = 
      new EntityBeanBuilder(generationContext);
    return generator.build(this);
  }

  protected Identifier computeStubName()
  {
    // Uses the bare EJB object class name without a package, unlike the dotted name
    // EntityBeanFieldMapper builds.
    String canonicalEjbObjectName = 
      String.valueOf(generationContext.getEjbObjectClassName());
    Identifier ejbObjectNameIdentifier = 
      Identifier.lookup(canonicalEjbObjectName);
    return ejbObjectNameIdentifier;
  }
}
