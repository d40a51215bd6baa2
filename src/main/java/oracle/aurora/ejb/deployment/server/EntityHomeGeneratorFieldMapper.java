/*
 * Generates the method bodies of an entity bean's home as syntax trees, picking one of three
 * templates from the method name and return type. buildMethod reads the signature through
 * MethodInfo. It takes the helper class name, method index and related names from the shared
 * generation context. It returns a public SourceField whose body is a CompoundStatement. A method
 * named create gets a body that makes and registers a new ejb object, findByPrimaryKey and finders
 * returning the remote interface yield one entity, and other finders return a remotely exported
 * enumeration.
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
import oracle.aurora.ncomp.tree.CastExpression;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.EqualExpression;
import oracle.aurora.ncomp.tree.ExprExpression;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.IfStatement;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.NullExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.WhileStatement;

/**
 * This specialized SourceFieldMapper generates method bodies for the entity
 * bean's home.
 */

//Remote interfaces for home.
//create(...) creates a new entity in the DBMS
//findByPrimaryKey(...) and finders returning the remote interface find a single entity
//other finds(...) find collections and return an AuroraEnumeration
class EntityHomeGeneratorFieldMapper extends EntityBeanFieldMapper {

	/**
	 * The class declares no fields of its own; buildMethod reads both inherited fields, so they
	 * are set here before any method is built.
	 */
	EntityHomeGeneratorFieldMapper(BeanGenerator genCtxt, SourceClass generatedClass) {
		super.generationContext = genCtxt;
		super.generatedClass = generatedClass;
	}

	/**
	 *	Build the method for the field f.
	 *	@param f the FieldDefinition for the method to be mapped
	 *	@return the Field for the mapped method
	 */	
	protected FieldDefinition buildMethod(FieldDefinition f) {

		// MethodInfo names the parameters arg0, arg1 and so on, and builds matching identifier
		// expressions, so the generated body can refer to the parameters of the signature it
		// declares.
		MethodInfo methodInfo = new MethodInfo(f,super.env);
		Identifier name = methodInfo.getName();
		buildEjbMethodName(name);
		Type returnType = methodInfo.getReturnType();
		Type[] argTypes = methodInfo.getArgTypes();
		Identifier[] argNames = methodInfo.getArgNames();
		// The bodies forward these expressions, not argNames, to _createAndPostCreate, the finder
		// and findActivated, so each call receives the caller's arguments in declared order.
		Expression[] argExprs = methodInfo.getArgExprs();

		// Passed as the second constructor argument of RemoteEnumerationImpl in the
		// collection-finder template only.
		Expression helperClassName = Syntax.make(super.generationContext.getHelperClassName());

		// Copied into the generated method so its throws clause matches the interface method it
		// implements.
		Identifier[] exceptions = methodInfo.getExceptionNames();
		// The method called on the ejb object in both finder templates; create calls
		// _createAndPostCreate instead.
		Identifier finderMethod = buildFinderMethodName(name);
		// Declared type of the local variable ejbObject in all three templates, and the cast
		// target of findActivated's result.
		Identifier ejbObjectName = buildEjbObjectName();
		buildBeanName();
		// Serves as the cast target of each returned object and, compared by text ignoring case
		// with the remote interface name, decides between the two finder templates.
		Identifier returnTypeName = Identifier.lookup(returnType.getClassName().toString());
		Identifier remoteICN = buildRemoteICN();
	        // A literal taken from the context for this signature and passed to every
	        // getNewEjbObject call the templates generate.
	        Expression methodIndex = 
			Syntax.make(super.generationContext.methodIndex(methodInfo));
	        super.generationContext.txnType(methodInfo);
		buildPmName();

		// Templates are tried in order: a name equal to create ignoring case, then a collection
		// finder, else a single-entity finder. For example, findAll returning
		// java.util.Enumeration takes the collection template, while findByOwner returning the
		// remote interface takes the last one, as findByPrimaryKey always does. The single-entity
		// body sets ejbObject to the cast result of findActivated(args); if that is null it
		// assigns getNewEjbObject(index), calls the finder with the args and passes the object to
		// addActivated; it then returns the cast result of ejbObject.getEJBObject().
		if (name.toString().equalsIgnoreCase("create")) {
		// Create body in order: ejbObject = getNewEjbObject(index),
		// ejbObject._createAndPostCreate(args), addActivated(ejbObject), then return
		// ejbObject.getEJBObject() cast to the return type. Access flag 1 marks the method public,
		// and the method type is built from the return and argument types.
		return new SourceField(super.env,
		null, /* doc */
		null, /* deprecated */
		1, /* accessFlags: public */
		Type.tMethod(returnType,
			     new TypeStack(1)
			     .push(argTypes)
			     .toArray()),
		name, /* name */
		new IdentifierStack(1)
		.push(argNames)
		.toArray(), /* names */
		new IdentifierStack(1)
		.push(exceptions)
		.toArray(), /* exceptions */
		/* body */
		new CompoundStatement(0,
		new StatementStack(4)
		.push(new DeclarationStatement(0, 0,
		     	new IdentifierExpression(0, ejbObjectName),
		     	new ExpressionStack(1)
		     	.push(new AssignExpression(0,
			                new IdentifierExpression(0,
			                Identifier.lookup("ejbObject")),
					new MethodExpression(0, null,
						Identifier.lookup("getNewEjbObject"),
						new ExpressionStack(1)
						.push(methodIndex)
						.toArray())))
				.toArray()))
		.push(new ExpressionStatement(0, 
				new MethodExpression(0, 
				    new IdentifierExpression(0,
					     Identifier.lookup("ejbObject")),
				    Identifier.lookup("_createAndPostCreate"),
				    new ExpressionStack(1)
				    .push(argExprs)
				    .toArray())))
		.push(new ExpressionStatement(0,
					new MethodExpression(0, 
						null, /* receiver */ 
						Identifier.lookup("addActivated"),
						new ExpressionStack(1)
						.push(new IdentifierExpression(0, 
							 Identifier.lookup("ejbObject")))
					.toArray())))
		.push(new ReturnStatement(0, 
					    new CastExpression(0,
						new IdentifierExpression(0, returnTypeName),
						new MethodExpression(0, 
				                     new IdentifierExpression(0,
				                     Identifier.lookup("ejbObject")),
						     Identifier.lookup("getEJBObject"),
				                     new ExpressionStack(0)
						     .toArray()))))
		.toArray()));
		} else if (!name.toString().equalsIgnoreCase("findByPrimaryKey") &&
			!returnTypeName.toString().equalsIgnoreCase(remoteICN.toString())) {
		// Collection body: ejbObject = getNewEjbObject(index); a new java.util.Vector v;
		// Enumeration e = ejbObject.finder(args); while e has elements, v receives
		// getNewEjbObject(index, (PersistenceKey) e.nextElement()). Then rm = new
		// RemoteEnumerationImpl(v, helperClassName) is passed to obj_is_ready on
		// Orb.init().BOA_init() as an org.omg.CORBA.Object before new AuroraEnumeration(rm) is
		// returned. Each element the finder yields is cast to PersistenceKey, so any other element
		// type fails at run time with a ClassCastException.
		return new SourceField(super.env,
		null, /* doc */
		null, /* deprecated */
		1, /* accessFlags: public */
		Type.tMethod(returnType,
			     new TypeStack(1)
			     .push(argTypes)
			     .toArray()),
		name, /* name */
		new IdentifierStack(1)
		.push(argNames)
		.toArray(), /* names */
		new IdentifierStack(1)
		.push(exceptions)
		.toArray(), /* exceptions */
		/* body */
		new CompoundStatement(0,
		new StatementStack(7)
		.push(new DeclarationStatement(0, 0,
		     	new IdentifierExpression(0, ejbObjectName),
		     	new ExpressionStack(1)
		     	.push(new AssignExpression(0,
			                new IdentifierExpression(0,
			                Identifier.lookup("ejbObject")),
					new MethodExpression(0, null,
						Identifier.lookup("getNewEjbObject"),
						new ExpressionStack(1)
						.push(methodIndex)
						.toArray())))
				.toArray()))

		.push(new DeclarationStatement(0, 0, 
						new FieldExpression(0,
							new FieldExpression(0,
							new IdentifierExpression(0,
								 Identifier.lookup("java")),
							Identifier.lookup("util"))
						 , Identifier.lookup("Vector")), 
						new ExpressionStack(1)
						.push(new AssignExpression(0,
							 new IdentifierExpression(0, 
				                         Identifier.lookup("v")),
							 new NewInstanceExpression(0,
							     new FieldExpression(0,
								new FieldExpression(0,
								new IdentifierExpression(0,
									Identifier.lookup("java")),
								Identifier.lookup("util")),
								Identifier.lookup("Vector")),
							      new ExpressionStack(0)
							      .toArray())))
						.toArray()))

		.push(new DeclarationStatement(0, 0, 
			new FieldExpression(0,
				new FieldExpression(0,
				new IdentifierExpression(0,
					 Identifier.lookup("java")),
				Identifier.lookup("util")),
				Identifier.lookup("Enumeration")), 
			new ExpressionStack(1) 
			.push(new AssignExpression(0, 
					new IdentifierExpression(0, 
					Identifier.lookup("e")),
					new MethodExpression(0, 
						new IdentifierExpression(0,
						Identifier.lookup("ejbObject")), 
							finderMethod, 
						new ExpressionStack(1)
						.push(argExprs) 
						.toArray()))).toArray()))

		.push(new WhileStatement(0,
						new MethodExpression(0,
							new IdentifierExpression(0,
							Identifier.lookup("e")),
							Identifier.lookup("hasMoreElements"),
							new ExpressionStack(0)
							.toArray()),
						 new ExpressionStatement(0,
						 new MethodExpression(0,
							new IdentifierExpression(0,
							Identifier.lookup("v")),
							Identifier.lookup("addElement"),
						 	new ExpressionStack(1)
							.push(new MethodExpression(0, 
								null,
								Identifier.lookup("getNewEjbObject"),
								new ExpressionStack(2)
								.push(methodIndex)
								.push(new CastExpression(0,
								     new FieldExpression(0,
									new FieldExpression(0,
									 new FieldExpression(0,
									  new FieldExpression(0,
									  new IdentifierExpression(0,
									 Identifier.lookup("oracle")),
									   Identifier.lookup("aurora")),
									  Identifier.lookup("ejb")),
									   Identifier.lookup("persistence")),
									  Identifier.lookup("PersistenceKey")),
									  new MethodExpression(0, 
								new IdentifierExpression(0,
							 	Identifier.lookup("e")),
								Identifier.lookup("nextElement"),
									new ExpressionStack(0)
									 .toArray())))
								.toArray()))
							.toArray()))))
			
		.push(new DeclarationStatement(0, 0, 
			new FieldExpression(0,
				 new FieldExpression(0,
				  new FieldExpression(0,
				   new FieldExpression(0,
				new IdentifierExpression(0, Identifier.lookup("oracle")),
				Identifier.lookup("aurora")),
				 Identifier.lookup("ejb")),
				  Identifier.lookup("remoteEnumeration")),
					Identifier.lookup("RemoteEnumerationProxy")),
			new ExpressionStack(1) 
			.push(new AssignExpression(0,
			     	new IdentifierExpression(0,
			      		Identifier.lookup("rm")),
			      	new NewInstanceExpression(0,
				new FieldExpression(0,
					new FieldExpression(0,
					new FieldExpression(0,
					new FieldExpression(0,
						new IdentifierExpression(0, Identifier.lookup("oracle")),
						Identifier.lookup("aurora")),
					Identifier.lookup("ejb")),	
					Identifier.lookup("server")),
					Identifier.lookup("RemoteEnumerationImpl")),
			 	 new ExpressionStack(2)
			 	 .push(new IdentifierExpression(0,Identifier.lookup("v")))
			 	 .push(helperClassName)
			 	 .toArray()))).toArray()))


		.push(new ExpressionStatement(0,
			      new MethodExpression(0,
				      new  MethodExpression (0,
					      new MethodExpression (0,
						new FieldExpression(0,
							new FieldExpression(0,
							new FieldExpression(0,
							new FieldExpression(0,
							new IdentifierExpression(0, 
						Identifier.lookup("oracle")), 
							Identifier.lookup("aurora")),
							Identifier.lookup("jndi")),
							Identifier.lookup("orb_dep")),
							Identifier.lookup("Orb")),
							Identifier.lookup("init"),
							new ExpressionStack(0)
							.toArray()),
						Identifier.lookup("BOA_init"),
						new ExpressionStack(0)
						.toArray()),
					Identifier.lookup("obj_is_ready"),
					new ExpressionStack(1)
				 	.push(new CastExpression(0,
					     new FieldExpression(0, 
						new FieldExpression(0,
						new FieldExpression(0,
						new IdentifierExpression(0, 
						 	Identifier.lookup("org")),
							Identifier.lookup("omg")),
							Identifier.lookup("CORBA")),
							Identifier.lookup("Object")),
							new IdentifierExpression(0, Identifier.lookup("rm"))))
					.toArray())))

		.push(new ReturnStatement(0, 
		     	new NewInstanceExpression(0,  
			 	new FieldExpression(0,
					 new FieldExpression(0,
					  new FieldExpression(0,
					  new IdentifierExpression(0,
					 	Identifier.lookup("oracle")),
					 	Identifier.lookup("aurora")),
					 	Identifier.lookup("ejb")),
						Identifier.lookup("AuroraEnumeration")),
			 	new ExpressionStack(1)
			 	.push(new IdentifierExpression(0, Identifier.lookup("rm")))
			 	.toArray())))
		.toArray()));
		} else {
		/* look up an activated ejb object first; */
		/* if none is found, create a new ejbObject, call the finder on it and put it into */
		/* the activated ejb objects. */

		return new SourceField(super.env,
		null, /* doc */
		null, /* deprecated */
		1, /* accessFlags: public */
		Type.tMethod(returnType,
			     new TypeStack(1)
			     .push(argTypes)
			     .toArray()),
		name, /* name */
		new IdentifierStack(1)
		.push(argNames)
		.toArray(), /* names */
		new IdentifierStack(1)
		.push(exceptions)
		.toArray(), /* exceptions */
		/* body */
		new CompoundStatement(0,
		new StatementStack(3)
		.push(new DeclarationStatement(0, 0,
		     	new IdentifierExpression(0, ejbObjectName),
		     	new ExpressionStack(1)
		     	.push(new AssignExpression(0,
			                new IdentifierExpression(0,
			                Identifier.lookup("ejbObject")),
					new CastExpression(0, 
					    new IdentifierExpression(0, ejbObjectName),
					    new MethodExpression(0, 
					  	null,
						Identifier.lookup("findActivated"),
						new ExpressionStack(1)
						.push(argExprs)
						.toArray()))))
				.toArray()))
		.push(new IfStatement(0, 
			new EqualExpression(0,
					     new IdentifierExpression(0, 
						Identifier.lookup("ejbObject")),
					     new NullExpression(0)),
    		new CompoundStatement(0,
    		new StatementStack(3)
		.push(new ExpressionStatement(0,
			     new AssignExpression(0, 
			   	new IdentifierExpression(0, 
				Identifier.lookup("ejbObject")),

				new MethodExpression(0, 
						null,
						Identifier.lookup("getNewEjbObject"),
						new ExpressionStack(1)
						.push(methodIndex)
						.toArray()))))
		.push(new ExpressionStatement(0,
					new MethodExpression(0, 
				     	new IdentifierExpression(0,
				     	Identifier.lookup("ejbObject")),
					finderMethod,
					new ExpressionStack(1)
					.push(argExprs)
					.toArray())))

		.push(new ExpressionStatement(0,
					new MethodExpression(0, 
						null, /* receiver */ 
						Identifier.lookup("addActivated"),
						new ExpressionStack(1)
						.push(new IdentifierExpression(0, 
							 Identifier.lookup("ejbObject")))
					.toArray())))
		.toArray()),
				null)) /* if */

		.push(new ReturnStatement(0, 
					    new CastExpression(0,
						new IdentifierExpression(0, returnTypeName),
					    new ExprExpression(0, 
						new MethodExpression(0, 
				                     new IdentifierExpression(0,
				                     Identifier.lookup("ejbObject")),
						     Identifier.lookup("getEJBObject"),
				                     new ExpressionStack(0)
						     .toArray())))))
		.toArray()));
		}
	}
}
