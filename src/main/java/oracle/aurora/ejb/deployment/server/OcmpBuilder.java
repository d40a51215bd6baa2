/*
 * Builds the syntax tree of a generated public final class that extends OcmpManager and sits in
 * the package named by getPmPackageName. build stores the environment and the generator before it
 * calls buildClass, which reads both. The class gets two methods. One is a public no-argument
 * constructor that calls super() and then assigns engine a new instance of the full OCMP SQL
 * class. The other is a public getNewBeanInstance that returns a new enterprise bean instance and
 * declares PmException.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.Constants;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.BatchEnvironment;
import oracle.aurora.ncomp.javac.ClassDeclarationStack;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.IdentifierStack;
import oracle.aurora.ncomp.javac.SourceClass;
import oracle.aurora.ncomp.javac.SourceField;
import oracle.aurora.ncomp.javac.StatementStack;
import oracle.aurora.ncomp.javac.TypeStack;
import oracle.aurora.ncomp.tree.AssignExpression;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.SuperExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.documentation.Documentation;

class OcmpBuilder {
  /**
   * Source of the bean class name, the package name and the SQL class name; set once by the
   * constructor.
   */
  BeanGenerator generationContext;
  /**
   * env and gen are set by build and read by buildClass, so they stay null until build runs.
   */
  BatchEnvironment env;
  OcmpGenerator gen;

  OcmpBuilder(BeanGenerator genCtxt) {
    generationContext = genCtxt;
  }

  /**
   * The cast throws ClassCastException when the stub generator's environment is not a
   * BatchEnvironment. The package from getPmPackageName is applied only after the class tree is
   * built.
   */
  Syntax build(OcmpGenerator gen) {
    env = (BatchEnvironment)gen.getStubGenerator().getEnv();
    this.gen = gen;
    SourceClass def = buildClass();
    Identifier classPackage = Identifier.lookup(
      String.valueOf(generationContext.getPmPackageName()));
    def.setClassPackage(classPackage);
    return def;
  }

  /**
   * The enterprise bean class name, which getNewBeanInstance instantiates with no arguments.
   */
  private Identifier buildBeanName() {
    Identifier name = Identifier.lookup(String.valueOf(
      generationContext.getEnterpriseBeanClassName()));
    return name;
  }

  /**
   * The declared name nests Identifier.lookup(qualifier, name) pairs into
   * oracle.aurora.ejb.deployment.server followed by the stub name. The remaining arguments give
   * the documentation, modifiers 17 (1 + 16), superclass OcmpManager, an empty interface list,
   * null, and the package identifier. Each add call puts one method on the class, and the result
   * of the last add is returned.
   */
  private SourceClass buildClass() {
    Identifier name = gen.getStubName();
    Identifier beanName = buildBeanName();
    Identifier sqlName = buildSqlName();

    return new SourceClass(env, 0, 
      new ClassDeclaration(
	      Identifier.lookup(
            Identifier.lookup(
	    Identifier.lookup(
	    Identifier.lookup(
	    Identifier.lookup(
	    Identifier.lookup("oracle"),
		    Identifier.lookup("aurora")),
		    Identifier.lookup("ejb")),
		    Identifier.lookup("deployment")),
		    Identifier.lookup("server")),
            name)),
      new Documentation("generated"),
      17, // public final
      new ClassDeclaration(
	    Identifier.lookup(
	    Identifier.lookup(
	    Identifier.lookup(
	    Identifier.lookup(
	    Identifier.lookup(
	    Identifier.lookup("oracle"),
		    Identifier.lookup("aurora")),
		    Identifier.lookup("ejb")),
		    Identifier.lookup("persistence")),
		    Identifier.lookup("ocmp")),
		    Identifier.lookup("OcmpManager"))),
      new ClassDeclarationStack(0).toArray(),
      null,
	    Identifier.lookup(
	    Identifier.lookup(
	    Identifier.lookup(
	    Identifier.lookup(
	    Identifier.lookup("oracle"),
		    Identifier.lookup("aurora")),
		    Identifier.lookup("ejb")),
		    Identifier.lookup("deployment")),
		    Identifier.lookup("server"))
    ).add(env, new SourceField(env, null, null, 1, 
      Type.tMethod(Type.tType("L<IdReifier \"name\">;"), new TypeStack(0).toArray()), 
      Constants.idInit, new IdentifierStack(0).toArray(), new IdentifierStack(0).toArray(), 
      new CompoundStatement(0, new StatementStack(2).push(new ExpressionStatement(0, 
          new MethodExpression(0, new SuperExpression(0), 
	          Identifier.lookup("<init>"),
                          new ExpressionStack(0).toArray()))).push(new ExpressionStatement(0, 
          new AssignExpression(0, new IdentifierExpression(0, 
		          Identifier.lookup("engine")), new NewInstanceExpression(0, 
          new IdentifierExpression(0, sqlName), new ExpressionStack(0).toArray())))).toArray())
       )
    ).add(env, new SourceField(env, null, null, 1, 
      Type.tMethod(Type.tType("Ljavax/ejb/EntityBean;"), new TypeStack(0).toArray()), 
      Identifier.lookup("getNewBeanInstance"), new IdentifierStack(0).toArray(), new IdentifierStack(1).push(
		      Identifier.lookup(
        Identifier.lookup(
        Identifier.lookup(
        Identifier.lookup(
        Identifier.lookup("oracle"),
		  Identifier.lookup("aurora")),
		  Identifier.lookup("ejb")),
		  Identifier.lookup("persistence")),
		  Identifier.lookup("PmException")
		                          )).toArray(), 
      new CompoundStatement(0, 
        new StatementStack(1).push(new ReturnStatement(0, 
          new NewInstanceExpression(0, new IdentifierExpression(0, 
	          beanName), 
            new ExpressionStack(0).toArray()))).toArray()))
      
    );
  }
  
  /**
   * The full OCMP SQL class name is what the constructor instantiates into engine, so it has to
   * name a class whose no-argument constructor the generated class can call.
   */
  private Identifier buildSqlName() {
    Identifier name = Identifier.lookup(String.valueOf(
      generationContext.getFullOcmpSqlClassName()));
    return name;
  }
}
