/*
 * Drives run-time class generation: run records the given definition, then builds an
 * SSBeanGenerator over the shared generationContext and this object and calls generate; setSource
 * stores EJB object source there.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.BinaryClass;

public class EjbSSBeanRuntimeGenerator extends EjbRuntimeGenerator
{
  /**
   * Generates run-time support classes given the generated class.
   */
  public void run(BinaryClass definition)
  {
    setDefinition(definition);
    SSBeanGenerator generator = 
      new SSBeanGenerator(generationContext,this);
    generator.generate();
  }

  public void setSource(String src)
  {
    generationContext.setEjbObjectSource(src);
  }
}
