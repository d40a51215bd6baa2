/*
 * Assembles, as a compiler syntax tree, the Java class that wraps one stateless session bean
 * instance. The class gets constant arrays of run-as, isolation and access-control data, a
 * constructor that wires the bean to its TIE object, session context and ORB, and a __getBean
 * accessor. build is entered from SSBeanGenerator and reads every deployment value from the shared
 * BeanGenerator. It builds the class shell in buildClass, then hands the class to a field mapper
 * that adds members through gen.forEachField. The build* helpers turn int and String tables into
 * array-initializer expressions used as initial values.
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
import oracle.aurora.ncomp.tree.ArrayAccessExpression;
import oracle.aurora.ncomp.tree.ArrayExpression;
import oracle.aurora.ncomp.tree.AssignExpression;
import oracle.aurora.ncomp.tree.CastExpression;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.IfStatement;
import oracle.aurora.ncomp.tree.IntExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.NotEqualExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.SuperExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.ThisExpression;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/** Builds the syntax tree for the Bean (the Class that implements the Remote methods)
 * for a stateless session bean.
 */
  
class SSBeanBuilder {
    /**
     * Source of every deployment value read here: class and package names, the ACL, run-as and
     * isolation tables, props, the timeout and the bean-managed flag.
     */
    BeanGenerator generationContext;
    /**
     * Compiler environment taken from the stub generator in build; buildClass and setImports both
     * need it, so it must be set before either runs.
     */
    BatchEnvironment env;
    /**
     * Driver that called build; buildClass reads the generated class's name from it.
     */
    SSBeanGenerator gen;

    SSBeanBuilder(BeanGenerator genCtxt) {
	generationContext = genCtxt;
    }


    /**
     * Returns the class holding both the fixed members from buildClass and whatever the field
     * mapper adds afterwards.
     */
    Syntax build(SSBeanGenerator gen) {
	// env and gen are stored before buildClass runs because buildClass reads both of them.
	this.env = (BatchEnvironment)gen.getStubGenerator().getEnv();
	this.gen = gen;

	SourceClass def = buildClass();
	// buildClass declares the class under oracle.aurora.ejb.deployment.server; the package named
	// by getEjbObjectPackageName is then set on it here.
	Identifier classPackage = Identifier.lookup(String.valueOf(generationContext.getEjbObjectPackageName()));
	def.setClassPackage(classPackage);

	// The mapper is bound to def, so the methods it builds belong to this generated class.
	BeanFieldMapper fm = new SSBeanGeneratorFieldMapper(generationContext, def);
	BinaryFieldInspector mapper = fm.init(env);

	// Passes each field through the inspector returned by the mapper's init, after the fixed
	// members already exist.
	gen.forEachField(mapper);
	return def;
    }


    /**
     * Turns the ACL table into one nested array initializer per row; for example {{1,2},{3}} gives
     * the expressions {1,2} and {3}. The generated constructor selects one row with create_index.
     * An empty table yields an empty outer array.
     */
    private Expression[] buildAclExpression() {
        int[][] acl = generationContext.getACL();
	Expression[] vals = new Expression[acl.length];
	for (int i=0; i < acl.length; i++) {
	    Expression[] elts = buildIntArray(acl[i]);
	    vals[i] = new ArrayExpression(0, new ExpressionStack(1).push(elts).toArray());
	}
	return vals;
    }

    /**
     * The bean class as a class type; it types the theBean field and the constructor's first
     * parameter.
     */
    private Type buildBeanType() {
	Identifier name = Identifier.lookup(String.valueOf(generationContext.getEnterpriseBeanClassName()));
	return Type.tClass(name);
    }


    /**
     * Declares the class, extending getSuperclassName and implementing only the operations
     * interface, then adds theBean, the sync and table fields, the constructor and __getBean. Step
     * order inside the constructor matters. The tie must exist before the session context,
     * obj_is_ready and the handle use it. theBean must be set before setSessionContext is called
     * on it, and userTxn is assigned before the context captures it.
     */
    private SourceClass buildClass() {
	Type beanType = buildBeanType();
	// Only the declared return type of __getBean, which returns theBean cast to
	// javax.ejb.EnterpriseBean and declares RemoteException.
	Type enterpriseBean = buildEnterpriseBeanType();

	// The generated class extends this superclass. Modifier values below follow the usual
	// access-flag bits: theBean is 2 (private), the tables 26 (private static final), the
	// constructor 0 and __getBean 4 (protected).
	Identifier superclass = 
	    Identifier.lookup(String.valueOf(generationContext.getSuperclassName()));
	// Simple name of the generated class, taken from the driver.
	Identifier name = Identifier.lookup(String.valueOf(gen.getStubName()));
	Identifier beanName = 
	    Identifier.lookup(String.valueOf(beanType.getClassName()));
	// The generated class lists this operations interface as its only implemented interface.
	Identifier operationsInterfaceName = 
	    Identifier.lookup(String.valueOf(buildOperationsInterfaceName()));
	
	// Initial values for the per class fields.

	Expression helperClassName = Syntax.make(generationContext.getHelperClassName());
	// Deployment values become literal expressions, so each generated class carries its own
	// constants. Because timeout and beanManaged are literals too, the constructor's timeout and
	// user-transaction tests are fixed when the class is generated. sync initializes a boolean
	// field.
	Expression syncExp = Syntax.make(generationContext.getSync());
	// acl becomes an int[][] field; the constructor passes acl[create_index] to __initialize.
	Expression[] aclExp = buildAclExpression();
	// runAs and runAsMode become int[] fields that the constructor also indexes with create_index,
	// so each table needs an entry for every index a caller passes.
	Expression[] runAsExp = buildRunAsExpression();
	Expression[] runAsModeExp = buildRunAsModeExpression();
	// isolationLevel becomes an int[] field; the constructor itself does not read it.
	Expression[] isolationLevelExp = buildIsolationLevelExpression();
	
	// Initial value for the properties handed to the session context.

	Expression[] propsExpr = buildPropsExpression();

	// Decides whether the generated constructor creates a user transaction.
	
	Expression beanManaged = Syntax.make(generationContext.getBeanManaged());

	// Session timeout; registered by the generated constructor when non-zero.

	Expression timeout = Syntax.make(generationContext.getTimeout());

	// ---------------------------------------------
	// Name of the TIE class being instantiated
	// ---------------------------------------------

	Identifier tieName = buildTIEName();

	// The constructor takes the bean, its EJBHome and create_index and declares RemoteException.
	// It calls super(), then oracle.aurora.net.Presentation.sessionTimeoutOfMax(timeout) when
	// timeout is non-zero. It calls __initialize with the create_index entries of runAs, runAsMode
	// and acl, and builds a String[][] env from props. It creates the TIE with this, stores b in
	// theBean, and creates an AuroraUserTransaction if bean-managed. It builds an
	// AuroraSessionContext from tie, home, userTxn and env and passes it to
	// theBean.setSessionContext. Finally it marks the tie ready on the BOA from Orb.init() and
	// creates an AuroraEJBHandle from the tie and the helper class name.
	return
	    new SourceClass(env, 
			    0,  // modifiers
			    new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")),Identifier.lookup("ejb")),Identifier.lookup("deployment")),Identifier.lookup("server")),name)),
			    new Documentation("generated"),
			    0, //tags
			    new ClassDeclaration(superclass),
			    new ClassDeclarationStack(1).push(new ClassDeclaration(operationsInterfaceName)).toArray(),
			    null,
			    Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")),Identifier.lookup("ejb")),Identifier.lookup("deployment")),Identifier.lookup("server")))

	    .add(env, new SourceField(0, null, null, 2,
				      beanType,
				      Identifier.lookup("theBean"), null, null, null))
	    
	    .add(env, new SourceField(0, null, null, 26,
				      Type.tType("Z"), Identifier.lookup("sync"), null, null, syncExp))
	    
	    .add(env, new SourceField(0, null, null, 26, 
				      Type.tArray(Type.tType("I")), Identifier.lookup("runAs"), null, null, 
				      new ArrayExpression(0, new ExpressionStack(1).push(runAsExp).toArray())))
	    
	    .add(env, new SourceField(0, null, null, 26,
				      Type.tArray(Type.tType("I")), Identifier.lookup("runAsMode"), null, null,
				      new ArrayExpression(0, new ExpressionStack(1).push(runAsModeExp).toArray())))

	    .add(env, new SourceField(0, null, null, 26,
				      Type.tArray(Type.tType("I")), Identifier.lookup("isolationLevel"), null, null,
				      new ArrayExpression(0, new ExpressionStack(1).push(isolationLevelExp).toArray())))

	    .add(env, new SourceField(0, null, null, 26, 
				      Type.tArray(Type.tArray(Type.tType("I"))), Identifier.lookup("acl"), null, null,
				      new ArrayExpression(0, new ExpressionStack(1).push(aclExp).toArray())))

	    .add(env, new SourceField(env,
					      null, null, 
					      0, // constructor
					      Type.tMethod(Type.tType("L<IdReifier \"name\">;"),
							   (new TypeStack(3))
							   .push(beanType)
							   .push(Type.tType("Ljavax/ejb/EJBHome;"))
							   .push(Type.tType("I"))
							   .toArray()), 
					      Constants.idInit, // method name
					      new IdentifierStack(3)
					      .push(Identifier.lookup("b"))
					      .push(Identifier.lookup("home"))
					      .push(Identifier.lookup("create_index"))
					      .toArray(), // arg names
					      (new IdentifierStack(1))
					      .push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), Identifier.lookup("rmi")),Identifier.lookup("RemoteException")))
					      .toArray(), // exception names
					      new CompoundStatement(0,
								    (new StatementStack(11))
								    // super
								    .push(new ExpressionStatement(0,
												  new MethodExpression(0, new SuperExpression(0),
														       Identifier.lookup("<init>"),
														       new ExpressionStack(0).toArray())))
								    
								    
								    // Register a timeout for disconnection
								    .push(new IfStatement(0,
											  new NotEqualExpression(0, timeout, new IntExpression(0)),
											  new ExpressionStatement(0,
														  new MethodExpression(0,
																       new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("oracle")),Identifier.lookup("aurora")),Identifier.lookup("net")),Identifier.lookup("Presentation")),
                                                                                                       Identifier.lookup("sessionTimeoutOfMax"),
																       new ExpressionStack(1)
																       .push(timeout)
																       .toArray())),
											  null))
								    
								    // __initialize info
								    .push(new ExpressionStatement(0,
												  new MethodExpression(0,
															null,
															Identifier.lookup("__initialize"),
															new ExpressionStack(3)
															.push(new ArrayAccessExpression(0, 
																			new IdentifierExpression(0, Identifier.lookup("runAs")),
																			new IdentifierExpression(0, Identifier.lookup("create_index"))))
															.push(new ArrayAccessExpression(0,
																			new IdentifierExpression(0, Identifier.lookup("runAsMode")),
																			new IdentifierExpression(0, Identifier.lookup("create_index"))))
															.push(new ArrayAccessExpression(0,
																			new IdentifierExpression(0, Identifier.lookup("acl")),
																			new IdentifierExpression(0, Identifier.lookup("create_index"))))

															.toArray())))
								    
								    
								    // create an env
								    .push(new DeclarationStatement(0, 0,
												   new ArrayAccessExpression(0,
															     new ArrayAccessExpression(0,
																                       new IdentifierExpression(0, Identifier.lookup("String")),
																                       null),
															     null),
												   (new ExpressionStack(1))
												   .push(new AssignExpression(0,
															      new IdentifierExpression(0, Identifier.lookup("env")),
															      new ArrayExpression(0, new ExpressionStack(1).push(propsExpr).toArray())))
												   .toArray()))
								    
								    
								    // instantiate the TIE
								    .push(new ExpressionStatement(0,
												  new AssignExpression(0, 
														       new IdentifierExpression(0, Identifier.lookup("tie")),
														       new NewInstanceExpression(0,
																		 new IdentifierExpression(0, tieName),
																		 (new ExpressionStack(1))
																		 .push(new ThisExpression(0))
																		 .toArray()))))

								    // set the ref to bean
								    .push(new ExpressionStatement(0,
												  new AssignExpression(0, 
														       new IdentifierExpression(0, Identifier.lookup("theBean")),
														       new IdentifierExpression(0, Identifier.lookup("b")))))
								    
								    
								    // instantiate a txn if we are bean managed
								    .push(new IfStatement(0,
											  beanManaged,
											  new ExpressionStatement(0,
														  new AssignExpression(0, 
																       new IdentifierExpression(0, Identifier.lookup("userTxn")),
																       new NewInstanceExpression(0,
																			 new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("oracle")),Identifier.lookup("aurora")),Identifier.lookup("jts")),Identifier.lookup("AuroraUserTransaction")),
																			 (new ExpressionStack(0)).toArray()))),
											  null))
								    
								    
								    // create a context
								    .push(new ExpressionStatement(0,
												  new AssignExpression(0, 
														       new IdentifierExpression(0, Identifier.lookup("context")),
														       new NewInstanceExpression(0,
																		 new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("oracle")), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("server")), Identifier.lookup("AuroraSessionContext")),
																		 (new ExpressionStack(4))
																		 .push(new IdentifierExpression(0, Identifier.lookup("tie")))
																		 .push(new IdentifierExpression(0, Identifier.lookup("home")))
																		 .push(new IdentifierExpression(0, Identifier.lookup("userTxn")))
																		 .push(new IdentifierExpression(0, Identifier.lookup("env")))
																		 .toArray()))))
								    
								    
								    .push(new ExpressionStatement(0,
												  new MethodExpression(0, 
															new IdentifierExpression(0, Identifier.lookup("theBean")),
															Identifier.lookup("setSessionContext"),
															(new ExpressionStack(1))
															.push(new CastExpression(0, 
																		 new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("javax")), Identifier.lookup("ejb")), Identifier.lookup("SessionContext")),
																		 new IdentifierExpression(0, Identifier.lookup("context"))))
															.toArray())))
								    
								    // setup boa and make TIE ready
								    .push(new ExpressionStatement(0,
												  new MethodExpression(0, 
															new MethodExpression(0, 
																		 new MethodExpression(0, 
																					new FieldExpression(0, 
																							    new FieldExpression(0, 
																										new FieldExpression(0, 
																												    new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("oracle")), Identifier.lookup("aurora")) , 
																												    Identifier.lookup("jndi")),
																										    Identifier.lookup("orb_dep")),
																							    Identifier.lookup("Orb")),
																					Identifier.lookup("init"),
																					(new ExpressionStack(0)).toArray()),
																		 Identifier.lookup("BOA_init"), 
																		 (new ExpressionStack(0)).toArray()),
															Identifier.lookup("obj_is_ready"), 
															(new ExpressionStack(1))
															.push(new CastExpression(0, 
																		 new FieldExpression(0, 
																				     new FieldExpression(0, 
																							 new FieldExpression(0, 
																									     new IdentifierExpression(0, Identifier.lookup("org")),
																									     Identifier.lookup("omg")),
																							 Identifier.lookup("CORBA")),
																				     Identifier.lookup("Object")),
																		 new IdentifierExpression(0, Identifier.lookup("tie"))))
															.toArray())))
								    
								    
								    .push(new ExpressionStatement(0,
												  new AssignExpression(0, 
														       new IdentifierExpression(0, Identifier.lookup("handle")),
														       new NewInstanceExpression(0, 
																		 new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("oracle")),Identifier.lookup("aurora")),Identifier.lookup("ejb")),Identifier.lookup("AuroraEJBHandle")),
																		 (new ExpressionStack(2))
																		 .push(new CastExpression(0, 
																					  new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("org")), Identifier.lookup("omg")), Identifier.lookup("CORBA")), Identifier.lookup("Object")),
																					  new IdentifierExpression(0, Identifier.lookup("tie"))))
																		 .push(helperClassName) 
																		 .toArray()))))
								    
								    .toArray()))) 

	    // ----------------------- 


	    .add(env, new SourceField(env,
					      null, null, 
					      4,
					      Type.tMethod(enterpriseBean,
							   (new TypeStack(0)).toArray()), 
					      Identifier.lookup("__getBean"), // method name
					      new IdentifierStack(0)
					      .toArray(), // arg names
					      (new IdentifierStack(1))
					      .push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), Identifier.lookup("rmi")),Identifier.lookup("RemoteException")))
					      .toArray(), // exception names
					      new CompoundStatement(0,
								    (new StatementStack(1))
								    .push(new ReturnStatement(0,
											      new CastExpression(0,
														 new FieldExpression(0,
																     new FieldExpression(0,
																			 new IdentifierExpression(0, Identifier.lookup("javax")),
																			 Identifier.lookup("ejb")),
																     Identifier.lookup("EnterpriseBean")),
														 new IdentifierExpression(0, Identifier.lookup("theBean")))))
								    .toArray())));
    }

    /**
     * Looked up from a single dotted name, unlike the class declaration, whose qualified name is
     * built one component at a time.
     */
    private Type buildEnterpriseBeanType() {
	Identifier name = Identifier.lookup("javax.ejb.EnterpriseBean");
	return Type.tClass(name);
    }

    /**
     * Maps each int to a literal expression in order; for example {0,3} gives the literals 0 and
     * 3, and an empty input gives an empty result. Shared by the ACL rows and the run-as and
     * isolation tables.
     */
    private Expression[] buildIntArray(int[] in) {
	Expression[] vals = new Expression[in.length];
	for (int i=0; i < in.length; i++) vals[i] = Syntax.make(in[i]);
	return vals;
    }

    private Expression[] buildIsolationLevelExpression() {
        return buildIntArray(generationContext.getIsolationLevel());
    }

    /**
     * Used both as the implemented interface in buildClass and as an import in setImports.
     */
    private Identifier buildOperationsInterfaceName() {
	Identifier name = Identifier.lookup(String.valueOf(generationContext.getEjbObjectOperationsClassName()));
	return name;
    }

    /**
     * Each props row becomes a two-element String initializer built from its first two entries, so
     * {{"k","v"}} gives {"k","v"}. A row shorter than two throws ArrayIndexOutOfBoundsException,
     * and entries past the second are dropped. The result initializes the constructor's local env.
     */
    private Expression[] buildPropsExpression() {
	String[][] props = generationContext.getProps();
	Expression[] vals = new Expression[props.length];
	for (int i=0; i < props.length; i++) {
	    Expression[] elts = new Expression[2];
	    elts[0] = Syntax.make(props[i][0]);
	    elts[1] = Syntax.make(props[i][1]);
	    vals[i] = new ArrayExpression(0, new ExpressionStack(1).push(elts).toArray());
	}
	return vals;
    }

    private Expression[] buildRunAsExpression() {
        return buildIntArray(generationContext.getRunAs());
    }
    
    private Expression[] buildRunAsModeExpression() {
        return buildIntArray(generationContext.getRunAsMode());
    }

    /**
     * The TIE class named here is instantiated in the constructor with the generated object as its
     * only argument.
     */
    private Identifier buildTIEName() {
	Identifier name = Identifier.lookup(String.valueOf(generationContext.getEjbObjectTieClassName()));
	return name;
    }

    /**
     * Collects imports for the generated class and sets them on def. They are every class the
     * environment knows, the remote interface package and oracle.aurora.ejb.server. To these are
     * added the EnterpriseBean, EJBHome, CosTransactions Control and user-transaction classes, the
     * operations interface and the bean class.
     */
    private void setImports(SourceClass def) {
	Imports imports = new Imports();

	// Handle the known classes

	Enumeration c = env.getClasses();
	while (c.hasMoreElements()) {
	    try {
		// An AmbiguousClass drops only this entry; the loop continues with the next class.
		imports.addClass(((ClassDeclaration)c.nextElement()).getName());
	    } catch (AmbiguousClass ac) { }
	}

	// The interface packages
	Identifier remoteInterfacePkg = Identifier.lookup(String.valueOf(generationContext.getRemoteInterfacePackageName()));
	// Packages go in through addPackage, which is called here without a catch for AmbiguousClass.
	imports.addPackage(remoteInterfacePkg);

	// The server package
	Identifier serverPkg = Identifier.lookup("oracle.aurora.ejb.server");
	imports.addPackage(serverPkg);

	// The EnterpriseBean interface.
	Identifier ejb = Identifier.lookup("javax.ejb.EnterpriseBean");
	try {
	    // Each fixed class import is guarded separately, so one ambiguous name does not stop the
	    // later imports.
	    imports.addClass(ejb);
	} catch (AmbiguousClass ac) { }

	// The EJBHome interface.
	Identifier home = Identifier.lookup("javax.ejb.EJBHome");
	try {
	    imports.addClass(home);
	} catch (AmbiguousClass ac) { }
	
	Identifier control = Identifier.lookup("org.omg.CosTransactions.Control");
	try {
	    imports.addClass(control);
	} catch (AmbiguousClass ac) { }
	
	// The user transaction class
	Identifier ut = Identifier.lookup("oracle.aurora.jts.AuroraUserTransaction");
	try {
	    imports.addClass(ut);
	} catch (AmbiguousClass ac) { }

	// The remote interface.
	try {
	    imports.addClass(buildOperationsInterfaceName());
	} catch (AmbiguousClass ac) { }
	
	// The bean class
	Identifier name = Identifier.lookup(String.valueOf(generationContext.getEnterpriseBeanClassName()));
	try {
	    imports.addClass(name);
	} catch (AmbiguousClass ac){ }

	// Set
	def.setImports(imports);
    }
}
