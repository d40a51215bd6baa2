/*
 * Batch engine that runs EJB class transformers over binary classes. run parses the command line,
 * finds the environment and documentation generator, then processes tasks. Any failure is wrapped
 * in a JasperGenerationError. Each transformer is created by class name and receives the shared
 * generation context before it runs.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.jasper.binary.BinaryBatchClassProcessor;
import oracle.aurora.ncomp.jasper.binary.BinaryClassInspector;
import oracle.aurora.ncomp.java.BinaryClass;
import oracle.aurora.ncomp.java.ClassDefinition;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.javadoc.Driver;
import oracle.aurora.rdbms.Resolver;

/**
  * This is the batch engine to build ejb stubs.
  */

class EjbBinaryClassProcessor extends BinaryBatchClassProcessor 
{ 

  /**
   * Stays null until setGenerationContext is called; transformers created before then get null.
   */
  private BeanGenerator generationContext = null;
  
     public EjbBinaryClassProcessor(Resolver resolver, String[] argv) {
       super(new EjbBinaryClassProcessorConfiguration(resolver, argv));
     }

    
     protected void applyClassTransformer(String transformerClassName, 
					  ClassDefinition definition)
     {
       Environment env = (Environment) getEnv();
       // The named class must be an EjbRuntimeGenerator as well as a BinaryClassInspector,
       // otherwise the casts below throw ClassCastException.
       BinaryClassInspector mapper = (BinaryClassInspector) env.newClosureInstance(transformerClassName);
       ((EjbRuntimeGenerator) mapper).setGenerationContext(generationContext);
       mapper.init(env).run((BinaryClass)definition);
     }

    public void exit() {
    }
    
    public BeanGenerator getGenerationContext() {
      return generationContext;
    }
    
	public void run() {
          long tm = System.currentTimeMillis();
	  // These three setup steps come before processTasks so the environment and generator exist
	  // when tasks run.
	  getConfiguration().parseCommandLine();
          getConfiguration().findEnvironment();
	  getConfiguration().findDocumentationGenerator();
	  try 
	    { processTasks();
	    }
	  catch(Error ee) { 
	    ee.printStackTrace();
	    // Both Errors and Exceptions keep only their message; the stack trace is printed before
	    // wrapping.
	    throw new JasperGenerationError(ee.getMessage()); 
	  } 
	  catch(Exception ee) {
	    ee.printStackTrace();
	    throw new JasperGenerationError(ee.getMessage());  
	  }
        // Elapsed time is printed only in verbose mode.
        if (((Environment) getEnv()).verbose()) {
	  tm = System.currentTimeMillis() - tm; 
          System.out.println("[done in " + tm + "ms]");
        }
	exit();
    }                                                                            
    
    public void setGenerationContext(BeanGenerator generationContext_newValue) {
      generationContext = generationContext_newValue;
    }
    
}
