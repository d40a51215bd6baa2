/*
 * Builds, as a compiler syntax tree, the home implementation class for one enterprise bean so it
 * can be printed as Java source. build takes the environment and stub name from the
 * EjbHomeGenerator and has buildClass assemble a public final subclass of AuroraEJBHome with its
 * constructor, metadata field and fixed methods. It then moves the class into the context's home
 * package. Finally it hands the SourceClass to an EjbHomeGeneratorFieldMapper, which receives each
 * field that forEachField visits and builds a matching method for it. The small build* helpers
 * turn names held in the BeanGenerator context into Identifiers or Expressions.
 */
package oracle.aurora.ejb.deployment.server;

import java.util.Enumeration;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
import oracle.aurora.ncomp.java.AmbiguousClass;
import oracle.aurora.ncomp.java.ClassDeclaration;
import oracle.aurora.ncomp.java.Constants;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Imports;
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
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.SuperExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.ThisExpression;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/**
 * Holds the environment and generator only once build has run, so buildClass and setImports, which
 * read env and gen, must not be called before build.
 */
class EjbHomeBuilder {
  /**
   * Compiler environment taken from the stub generator in build and passed to every SourceClass
   * and SourceField created here.
   */
  BatchEnvironment env;
  EjbHomeGenerator gen;
  BeanGenerator generationContext;

  /**
   * Stores only the naming context; env and gen stay null until build is called.
   */
  EjbHomeBuilder(BeanGenerator genCtxt) {
    generationContext = genCtxt;
  }

  /**
   * The order matters: env and gen must be set before buildClass reads the stub name from gen and
   * passes env to each member, and def must exist before the mapper is created around it.
   */
  Syntax build(EjbHomeGenerator gen) { 
    // The stub generator exposes a plain Environment, so a different Environment subtype would
    // fail here with ClassCastException.
    env = (BatchEnvironment) gen.getStubGenerator().getEnv();
    this.gen = gen;
    
    // Build a class definition object
    SourceClass def = buildClass();

    // Set to right package
    Identifier classPackage = Identifier.lookup (generationContext.getEjbHomePackageName() + "");
    // buildClass declares the class under oracle.aurora.ejb.deployment.server; this call replaces
    // that package with the context's home package name, and the + "" turns a null name into the
    // text "null" instead of failing.
    def.setClassPackage(classPackage);

    // add the interface methods -- using EjbHomeGeneratorFieldMapper
    BinaryFieldInspector mapper = new EjbHomeGeneratorFieldMapper(generationContext, def).init(env);
    // forEachField visits the bean class's own fields, then those of each interface it extends
    // except EJBHome and EJBObject, passing every BinaryField to the mapper.
    gen.forEachField(mapper) ;
    return def;
  }

  // Aux build methods in alphabetical order
  
  private Identifier buildActivatableInterfaceName() {
    Identifier name = Identifier.lookup("oracle.aurora.AuroraServices.ActivatableObject");
    return name;
  }

  private Identifier buildBeanName() {
    Identifier name = Identifier.lookup(generationContext.getEnterpriseBeanClassName() + "");
    return name;
  }

  /**
   * Builds the class as chained add calls on a new SourceClass. Flags 17 are public (1) plus final
   * (16), the superclass is AuroraEJBHome, and the interfaces are ActivatableObject and the
   * context's operations interface. It adds a protected metadata field and a public no-argument
   * constructor that calls super(), sets tie to a new tie-class instance given this, then calls
   * buildMetadata. It also adds a private buildMetadata that stores a new
   * AuroraSessionEJBMetaData, a getEJBMetaData that returns that field, and remove overloads
   * taking Object and Handle whose bodies hold no statements.
   */
  private SourceClass buildClass() {  
    // The stub name from gen becomes the simple class name; the tie name is the class the
    // generated constructor instantiates, and the operations name becomes the second implemented
    // interface.
    Identifier name = gen.getStubName();
    Identifier operationsInterfaceName = buildOperationsInterfaceName();
    Identifier tieName = buildTIEName();
    Type.tClass(tieName);
    Type.tClass(name);
    
    // Class name expressions passed to the metadata constructor
    Expression remoteICN = buildRemoteICN();
    // Together with remoteICN, these feed the AuroraSessionEJBMetaData constructor in
    // buildMetadata in the push order tie, home helper, remote interface, home interface, so
    // reordering the pushes changes which argument each value fills.
    Expression homeICN = buildHomeICN();
    Expression homeHelperCN = buildHomeHelperCN();

    // Create the class definition
    SourceClass def = new SourceClass(env, 0,
       new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("deployment")), Identifier.lookup("server")), name)), // class name
       new Documentation("generated"),
       17, // public final
       new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("server")), Identifier.lookup("AuroraEJBHome"))), // superclass
       new ClassDeclarationStack(2).push(new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")), Identifier.lookup("AuroraServices")), Identifier.lookup("ActivatableObject")))).push(new ClassDeclaration(operationsInterfaceName)).toArray(), // interfaces
       null, // no scope
       Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("deployment")), Identifier.lookup("server"))) // package

       // Fields
       .add (env, new SourceField(0, null, null, // no declaration, no doc
				  4, // access flags: protected
				  Type.tType("Ljavax/ejb/EJBMetaData;"), // type
				  Identifier.lookup("metadata"), // the field name
				  null,  // no arg-identifiers for a field declaration
				  null,  // no exception names for a field declaration
				  null)) // no compound statement for a field declaration

       // <init>() 
       .add (env, new  SourceField (env, null, null,
				    1, // access flags: public
				    Type.tMethod(Type.tType("L<IdReifier \"name\">;"), new TypeStack(0).toArray()), // type 
				    Constants.idInit, // the field name
				    new IdentifierStack(0).toArray(), // arg-identifiers
				    new IdentifierStack(0).toArray(), // exception names for a method
				    new CompoundStatement(0, 
							  // compound (method body)
							  new StatementStack(3).
							  push( new ExpressionStatement (0,
											 new MethodExpression (0, // super() call
													       new SuperExpression(0),
													       Identifier.lookup("<init>"),
													       new ExpressionStack(0).toArray()))).
							  push( new ExpressionStatement (0,
											 new AssignExpression (0,
													       new IdentifierExpression (0, Identifier.lookup("tie")),
													       new NewInstanceExpression(0, 
																	 new IdentifierExpression(0, tieName),
																	 new ExpressionStack(1).push (new ThisExpression (0)).toArray())))
							      ).
							  push( new ExpressionStatement (0,
											 new MethodExpression (0, // buildMetadata () call 
													       null, 
													       Identifier.lookup("buildMetadata"),
													       new ExpressionStack(0).toArray()))).
							  toArray()))) 

       // buildMetadata: assigns a new EJBMetaData object to the metadata field
       .add (env, new  SourceField (env, null, null,
				    2, // access flags: private
				    Type.tMethod(Type.tType("V"), 
						 new TypeStack(0).toArray()), // type 
				    Identifier.lookup("buildMetadata"), // the field name
				    new IdentifierStack(0).toArray(), // arg-identifiers
				    new IdentifierStack(0).toArray(), // exception names for a method
				    new CompoundStatement(0, 
							  // compound (method body)
							  new StatementStack(1).
							  push( new ExpressionStatement (0,
											 new AssignExpression (0,
													       new IdentifierExpression (0, Identifier.lookup("metadata")),
													       new NewInstanceExpression(0, 
																	 new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("oracle")), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("server")), Identifier.lookup("AuroraSessionEJBMetaData")), 
																	 new ExpressionStack(4).push (new IdentifierExpression (0, Identifier.lookup("tie"))).
																	 push (homeHelperCN).
																	 push (remoteICN).push (homeICN).toArray())))).
							  toArray())))

       // getEJBMetaData
       .add (env, new  SourceField (env, null, null,
				    1, // access flags: public
				    Type.tMethod(Type.tType("Ljavax/ejb/EJBMetaData;"), 
						 new TypeStack(0).toArray()), // type 
				    Identifier.lookup("getEJBMetaData"), // the field name
				    new IdentifierStack(0).toArray(), // arg-identifiers
				    new IdentifierStack(1). // exception names for a method
				    push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), // RemoteException
									     Identifier.lookup("rmi")), 
							   Identifier.lookup("RemoteException"))).toArray(),
				    new CompoundStatement(0, 
							  // compound (method body)
							  new StatementStack(1).
							  push( new ReturnStatement (0, // return statement
										     new IdentifierExpression(0, Identifier.lookup("metadata")))).
							  toArray())))

       // remove(Object)
       .add (env, new  SourceField (env, null, null,
				    1, // access flags: public
				    Type.tMethod(Type.tType("V"), 
						 new TypeStack(1).push (Type.tType("Ljava/lang/Object;")).toArray()), // type 
				    Identifier.lookup("remove"), // the field name
				    new IdentifierStack(1).push (Identifier.lookup("arg1")).toArray(), // arg-identifiers
				    new IdentifierStack(2). // exception names for a method
				    push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), // RemoteException
									     Identifier.lookup("rmi")), 
							   Identifier.lookup("RemoteException"))).
				    push(Identifier.lookup(Identifier.lookup(Identifier.lookup("javax"), //  RemoveException
									     Identifier.lookup("ejb")), 
							   Identifier.lookup("RemoveException"))).
				    toArray(),
				    new CompoundStatement(0, 
							  // compound (method body)
							  new StatementStack(0).toArray()))) // empty body

       // remove(Handle)
       .add (env, new  SourceField (env, null, null,
				    1, // access flags: public
				    Type.tMethod(Type.tType("V"), 
						 new TypeStack(1).push (Type.tType("Ljavax/ejb/Handle;")).toArray()), // type 
				    Identifier.lookup("remove"), // the field name
				    new IdentifierStack(1).push (Identifier.lookup("arg1")).toArray(), // arg-identifiers
				    new IdentifierStack(2). // exception names for a method
				    push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), // RemoteException
									     Identifier.lookup("rmi")), 
							   Identifier.lookup("RemoteException"))).
				    push(Identifier.lookup(Identifier.lookup(Identifier.lookup("javax"), //  RemoveException
									     Identifier.lookup("ejb")), 
							   Identifier.lookup("RemoveException"))).
				    toArray(),
				    new CompoundStatement(0, 
							  // compound (method body)
							  new StatementStack(0).toArray()))) // empty body
      ; 
    // def holds only the fixed members here; the per-method members come from the mapper run in
    // build.
    return def;
  }

  /**
   * Joins the EJB object package and class name with a dot, so an empty package name yields a
   * result that starts with a dot.
   */
  private Identifier buildEjbObjectName() {
    Identifier name = Identifier.lookup (generationContext.getEjbObjectPackageName() + '.' + generationContext.getEjbObjectClassName() + "");
    return name;
  }

  /**
   * Syntax.make wraps the context's home helper class name as an expression for the metadata
   * constructor.
   */
  private Expression buildHomeHelperCN() {
    return Syntax.make (generationContext.getEjbHomeHelperClassName());
  }

  private Expression buildHomeICN() {
    return Syntax.make (generationContext.getHomeInterfaceClassName());
  }

  /**
   * Also read by setImports, so the operations interface is both implemented and imported.
   */
  private Identifier buildOperationsInterfaceName() {
    Identifier name = Identifier.lookup(generationContext.getEjbHomeOperationsClassName() + "");
    return name;
  }

  private Expression buildRemoteICN() {
    return Syntax.make (generationContext.getRemoteInterfaceClassName());
  }

  private Identifier buildTIEName() {
    Identifier name = Identifier.lookup(generationContext.getEjbHomeTieClassName() + "");
    return name;
  }

  /**
   * Gathers imports for the generated class: every class the environment knows, the EJB object and
   * bean classes, fixed EJB and server classes, the activatable and operations interfaces, and
   * three packages. Each addClass has its own try, so an AmbiguousClass on one name drops only
   * that name and the rest are still added.
   */
  private void setImports(SourceClass def) {
    Imports imports = new Imports();

    // getClasses walks every class declaration the environment holds, not only the ones the
    // generated code refers to.
    for (Enumeration e = env.getClasses(); 
	 e.hasMoreElements() ;) {
      try {
	// Only AmbiguousClass is caught, so an element that is not a ClassDeclaration would throw
	// ClassCastException out of this method.
	ClassDeclaration classDecl = (ClassDeclaration) e.nextElement();
	imports.addClass(classDecl.getName());
      } catch (AmbiguousClass ac) {}
    }

    // The EJBObject
    Identifier ejbObject = Identifier.lookup ((buildEjbObjectName())+"");
    try {
      imports.addClass (ejbObject);
    } catch (AmbiguousClass ac) {}

    // The bean
    Identifier beanName = Identifier.lookup ((buildBeanName())+"");
    try {
      imports.addClass (beanName);
    } catch (AmbiguousClass ac) {}

    // EJBObject
    Identifier ejb = Identifier.lookup ("javax.ejb.EJBObject");
    try {
      imports.addClass (ejb);
    } catch (AmbiguousClass ac) {}
    
    // AuroraSessionEJBMetaData
    Identifier metadata = Identifier.lookup ("oracle.aurora.ejb.server.AuroraSessionEJBMetaData");
    try {
      imports.addClass (metadata);
    } catch (AmbiguousClass ac) {}

    // AuroraEJBHome
    Identifier homeSuper = Identifier.lookup ("oracle.aurora.ejb.server.AuroraEJBHome");
    try {
      imports.addClass (homeSuper);
    } catch (AmbiguousClass ac) {}

    // ActivatableInterfaceName
    try {
      imports.addClass (buildActivatableInterfaceName());
    } catch (AmbiguousClass ac) {}

    // OperationsInterfaceName
    try {
      imports.addClass (buildOperationsInterfaceName());
    } catch (AmbiguousClass ac) {}

    // Import oracle.aurora.ejb.server;
    Identifier serverPkg = Identifier.lookup ("oracle.aurora.ejb.server");
    // Package imports go through addPackage with no catch around it, unlike the addClass calls.
    imports.addPackage (serverPkg);

    // Import home interface package
    Identifier homeInterfacePkg = Identifier.lookup (generationContext.getHomeInterfacePackageName() + "");
    // Because of the + "", a null home interface package name is imported as a package called
    // null.
    imports.addPackage (homeInterfacePkg);

    // Imports javax.ejb.* as well
    Identifier ejbPkg = Identifier.lookup ("javax.ejb");
    imports.addPackage (ejbPkg);

    // Installs the collected imports on def; nothing is attached to def before this call.
    def.setImports(imports);
  }
}
