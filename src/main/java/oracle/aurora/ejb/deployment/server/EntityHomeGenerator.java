/*
 * Drives generation of the entity home class: build hands this generator to a fresh
 * EntityHomeBuilder, and the stub name comes from the context's home class name.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;

class EntityHomeGenerator extends EjbRuntimeGeneratorDriver {
    EntityHomeGenerator(BeanGenerator generationContext, EjbRuntimeGenerator stubGenerator) {
        super(generationContext, stubGenerator);
    }
    
    Syntax build() {
        return
            new EntityHomeBuilder(generationContext).build(this);
    }

    protected Identifier computeStubName() {
        Identifier name =
            Identifier.lookup(String.valueOf(generationContext.getEjbHomeClassName()));
        return name;
    }
}
