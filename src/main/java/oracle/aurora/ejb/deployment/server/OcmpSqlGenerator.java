/*
 * Drives OcmpSqlBuilder over the shared BeanGenerator context to produce a syntax tree, naming the
 * output after getOcmpSqlClassName and giving its file a .sqlj extension.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.tree.Syntax;

class OcmpSqlGenerator extends EjbRuntimeGeneratorDriver {
    OcmpSqlGenerator(BeanGenerator genCtxt, EjbRuntimeGenerator stubGenerator) {
	super(genCtxt, stubGenerator);
    }

    Syntax build() {
	return (new OcmpSqlBuilder(generationContext)).build(this);
    }

    protected Identifier computeStubName() {
	Identifier name = Identifier.lookup(String.valueOf(generationContext.getOcmpSqlClassName()));
	return name;
    }

    protected String fileExtension() { return ".sqlj"; }
}
