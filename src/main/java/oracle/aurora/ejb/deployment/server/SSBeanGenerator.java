package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;

/** Drives generation of the class that implements the bean's
 * operations interface for a stateless session bean.
 */

class SSBeanGenerator extends EjbRuntimeGeneratorDriver {
    SSBeanGenerator(BeanGenerator genCtxt, EjbRuntimeGenerator stubGenerator) {
	super(genCtxt, stubGenerator);
    }

    /**
     * A fresh builder is made on every call.
     */
    Syntax build() {
	return (new SSBeanBuilder(generationContext)).build(this);
    }

    /**
     * The generated class is named after the context's EJB object class name.
     */
    protected Identifier computeStubName() {
	Identifier name = Identifier.lookup(String.valueOf(generationContext.getEjbObjectClassName()));
	return name;
    }
}
