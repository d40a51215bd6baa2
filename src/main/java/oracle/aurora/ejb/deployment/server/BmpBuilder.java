/*
 * Builds the syntax tree of the bean-managed persistence manager class. BmpGenerator.build creates
 * a BmpBuilder and calls build, which takes the environment from the generator's stub generator.
 * It then creates a class with a constructor and getNewBeanInstance and moves the class into the
 * context's persistence manager package. Last, it runs a BmpGeneratorFieldMapper over the
 * generator's fields so that finder methods are added to that same SourceClass.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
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
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.SuperExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/**
  * Generates the class definition for the Bean-Managed Persistence Manager class.
  * The generated class extends BmpManager and creates new instances of the
  * enterprise bean class; finder methods are added by BmpGeneratorFieldMapper.
  */

class BmpBuilder {
  /**
   * Supplies the persistence manager package, the bean class name and, through the field mapper,
   * the primary key class name.
   */
  BeanGenerator generationContext;

  // Variables initialized in build()
    BatchEnvironment env;
    /**
     * Both fields hold nothing until build runs; buildClass reads them, so it may only be called
     * from build.
     */
    BmpGenerator gen;

  BmpBuilder(BeanGenerator genCtxt) 
  { 
    this.generationContext = genCtxt;
  }  
  
  Syntax build(BmpGenerator gen)
  {
     // env must be assigned before buildClass, because every SourceClass and SourceField built
     // there takes it.
     env = (BatchEnvironment) gen.getStubGenerator().getEnv();
     this.gen = gen;
     SourceClass def = buildClass();
     // Overrides the package given in the class declaration, so the generated class ends up in the
     // context's persistence manager package.
     Identifier classPackage = Identifier.lookup(String.valueOf(generationContext.getPmPackageName()));
     def.setClassPackage(classPackage);
     // The mapper gets the very SourceClass built above, so the finder methods it creates are
     // added to this class after the constructor and getNewBeanInstance.
     BinaryFieldInspector mapper = (new BmpGeneratorFieldMapper(generationContext, def)).init(env);
       // The mapper's run is called for each field of the generator; only non-constructor methods
       // whose names start with "find" add anything.
       gen.forEachField(mapper);
     return def;  
  }
    
  private Identifier buildBeanName()
  {
    Identifier name = Identifier.lookup(String.valueOf(generationContext.getEnterpriseBeanClassName()));
    return name;
  }
  
   
  /**
   * Returns a public final class (access flags 1 + 16 = 17) extending BmpManager, with a public
   * no-argument constructor that calls super(). Its public getNewBeanInstance, declared to throw
   * PmException, returns new beanName().
   */
  private SourceClass buildClass() 
  {
    // Name of the generated class, taken from the generator.
    Identifier name = gen.getStubName();
    // Used as the class instantiated in getNewBeanInstance, so the bean class needs a no-argument
    // constructor.
    Identifier beanName = buildBeanName();
    // public final class in oracle.aurora.ejb.deployment.server extending BmpManager
    return new SourceClass(env, 0, new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("deployment")), Identifier.lookup("server")), name)), new Documentation(("generated")), 17, new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("persistence")), Identifier.lookup("bmp")), Identifier.lookup("BmpManager"))), (new ClassDeclarationStack(0)).toArray(), null, Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("deployment")), Identifier.lookup("server")))
    
//----------------- public constructor calling super() ---------------------------
    .add(env, new SourceField(env, null, null, 1, Type.tMethod(Type.tType((("L<IdReifier \"name\">;"))), ((new TypeStack(0)).toArray())), Constants.idInit, (new IdentifierStack(0)).toArray(), (new IdentifierStack(0)).toArray(), new CompoundStatement(0, (new StatementStack(1)).push(new ExpressionStatement(0, new MethodExpression(0, new SuperExpression(0), Identifier.lookup("<init>"), (new ExpressionStack(0)).toArray()))).toArray())))
                                                                                                                                                                                                                                                       
//----------- getNewBeanInstance returns a new instance of the enterprise bean class ----------
    .add(env, new SourceField(env, null, null, 1, Type.tMethod(Type.tType(("Ljavax/ejb/EntityBean;")), ((new TypeStack(0)).toArray())), Identifier.lookup("getNewBeanInstance"), (new IdentifierStack(0)).toArray(), (new IdentifierStack(1)).push(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("persistence")), Identifier.lookup("PmException"))).toArray(), new CompoundStatement(0, (new StatementStack(1)).push(new ReturnStatement(0, new NewInstanceExpression(0, new IdentifierExpression(0, beanName), (new ExpressionStack(0)).toArray()))).toArray())))
    ;
  }

}
