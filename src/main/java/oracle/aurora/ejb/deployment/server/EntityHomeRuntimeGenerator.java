/*
 * Runs entity home generation for a bean class definition and records the generated home source in
 * the shared generation context.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.BinaryClass;

public class EntityHomeRuntimeGenerator
	extends EjbRuntimeGenerator {

	/**
	 *	Run the entity home runtime generator.
	 */

	public void run(BinaryClass definition) {
		setDefinition(definition);
		new EntityHomeGenerator(super.generationContext, this).generate();
	}

	public void setSource(String sourceString) {
		super.generationContext.setEjbHomeSource(sourceString);
	}
}
