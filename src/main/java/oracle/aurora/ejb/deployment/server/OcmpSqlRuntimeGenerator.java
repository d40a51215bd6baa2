package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.BinaryClass;

/** Generates the SQLJ source for a bean definition. */

public class OcmpSqlRuntimeGenerator extends EjbRuntimeGenerator {
    /** Given a class definition, generate the SQLJ source */
    public void run (BinaryClass definition) {
        // Set before generating, because the generator below works on this definition.
        setDefinition(definition);
	(new OcmpSqlGenerator(generationContext, this)).generate();
    }
    
    /**
     * Stores the generated SQLJ text in the shared generation context.
     */
    public void setSource(String sourceString) {
      generationContext.setOcmpSqlSource(sourceString);
    }
    
}
