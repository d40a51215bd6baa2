/*
 * Builds, for one bean method described by a FieldDefinition, a public method of the same name,
 * argument types and exceptions on the generated class. The body declares the method's index, then
 * runs the call nested inside transaction, security and return wrapping, using the inherited env,
 * generationContext and generatedClass.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.javac.SourceClass;
import oracle.aurora.ncomp.javac.SourceField;
import oracle.aurora.ncomp.javac.StatementStack;
import oracle.aurora.ncomp.javac.TypeStack;
import oracle.aurora.ncomp.tree.AssignExpression;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.Statement;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.TypeExpression;

/** Maps the bean's methods onto methods of the generated class */

class SSBeanGeneratorFieldMapper extends BeanFieldMapper {
    /**
     * Stores the shared context and the class that the built methods belong to.
     */
    SSBeanGeneratorFieldMapper(BeanGenerator genCtxt, SourceClass generatedClass) {
	this.generationContext = genCtxt;
	this.generatedClass = generatedClass;
    }
    
    /**
     * The call is built innermost first. buildTxn chooses code from the txnType that
     * generationContext gives for this method, securityWrap encloses that, and returnWrap, given
     * returnType, is outermost.
     */
    protected FieldDefinition buildMethod(FieldDefinition f) {
	MethodInfo s = new MethodInfo(f, env);
	Identifier name = s.getName();
	Type returnType = s.getReturnType();
	Type[] argTypes = s.getArgTypes();
	Identifier[] argNames = s.getArgNames();
	Expression[] argExprs = s.getArgExprs();
	Identifier[] exceptions = s.getExceptionNames();
	int txnType = generationContext.txnType(s);
	Expression methodIndex = Syntax.make(generationContext.methodIndex(s));

	// Build a statement to do the actual method call
	Statement body = returnWrap(returnType, 
				    securityWrap(buildTxn(txnType, returnType, name, argExprs)));
	
	// Modifier 1 makes the wrapper public. The int __method_index is declared first so it is in
	// scope for the wrapped body, and an empty expression statement follows the body.
	FieldDefinition m = new SourceField(env,
							null, null,
							1,
							Type.tMethod(returnType, (new TypeStack(1)).push(argTypes).toArray()),
							name, 
							(new IdentifierStack(1))
								      .push(argNames)
								      .toArray(), 
							(new IdentifierStack(1))
								      .push(exceptions)
								      .toArray(),
							new CompoundStatement(0,
									      (new StatementStack(3))
								      .push(new DeclarationStatement(0, 0, 
												     new TypeExpression(0, Type.tType("I")), 
												     (new ExpressionStack(1)) 
												     .push(new AssignExpression(0, 
																new IdentifierExpression(0, Identifier.lookup("__method_index")),
																methodIndex))
												     .toArray()))
									      .push(body)
									      .push(new ExpressionStatement(0, null))
									      .toArray()));
	return m;
    }
}
