/*
 * Builds syntax trees for synthetic methods and adds them to the generated entity bean class: a
 * _createAndPostCreate per create method, one _findByPrimaryKey, one method per finder, and a
 * remove method, plus a wrapped copy of any method passed to buildMethod. Each builder reads
 * signature data from a MethodInfo and gets the transaction type and method index from
 * generationContext. It then builds an inner body and nests it in buildTxn, then securityWrap, and
 * for finders and buildMethod also returnWrap. Every generated block opens with an int
 * __method_index declaration.
 */
package oracle.aurora.ejb.deployment.server;

import java.util.Enumeration;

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
import oracle.aurora.ncomp.tree.ExprExpression;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.Statement;
import oracle.aurora.ncomp.tree.SuperExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.TypeExpression;

class EntityBeanGeneratorFieldMapper extends EntityBeanFieldMapper {

  /**
   * Stores the context and target class in the inherited fields; every builder reads
   * generationContext for method lists, indexes and names, and addUtilityMethods adds its results
   * to generatedClass, so both must be set before any generation call.
   */
  EntityBeanGeneratorFieldMapper(BeanGenerator genCtxt,
				 SourceClass generatedClass) {
    super.generationContext = genCtxt;
    super.generatedClass = generatedClass;
  }

  /**
   * Adds methods in a fixed order: all create wrappers, the single primary-key finder, all other
   * finders, then remove. Empty create or finder enumerations add nothing, but findByPrimaryKey
   * and remove are built unconditionally from whatever MethodInfo the context returns.
   */
  protected void addUtilityMethods() {
    for (Enumeration creates = generationContext.getCreateMethods();
	 creates.hasMoreElements();) {
      generatedClass.add(env,
			 buildCreateAndPostCreate((MethodInfo)creates.nextElement()));
    }
		       
    generatedClass.add(env, 
		       buildFindByPrimaryKeyMethod(generationContext.getFindByPrimaryKeyMethod()));

    for (Enumeration finders = generationContext.getFinderMethods();
	 finders.hasMoreElements();) {
      generatedClass.add(env,
			 buildFinderMethod((MethodInfo)finders.nextElement()));
    }

    generatedClass.add(env, 
		       buildRemoveMethod(generationContext.getRemoveMethodOnBean()));
  }


  /**
   * Turns one home create method into a void _createAndPostCreate with the same parameter types,
   * names and exceptions. For example create(int a, String b) becomes void
   * _createAndPostCreate(int a, String b), whose inner body passes a and b to both ejbCreate and
   * ejbPostCreate; nothing is returned, the outcome is left in persistenceKey and handle.
   */
  private FieldDefinition buildCreateAndPostCreate(MethodInfo method) {

    // argTypes and argNames become the generated parameter list, exceptions become the throws
    // list, and argExprs are used as the argument lists of the inner calls and are also handed to
    // buildTxn.
    Identifier name = method.getName();
    Type returnType = method.getReturnType();
    Type[] argTypes = method.getArgTypes();
    Identifier[] argNames = method.getArgNames();
    Expression[] argExprs = method.getArgExprs();
    Identifier[] exceptions = method.getExceptionNames();

    // beanName is the type that the result of __getBean() is cast to before ejbPostCreate is
    // called.
    Identifier beanName = buildBeanName();
    Identifier ejbObjectName = buildEjbObjectName();
    // The transaction type and the method index are both looked up in generationContext for this
    // MethodInfo; Syntax.make turns the index into an expression so it can initialize
    // __method_index.
    int txnType = generationContext.txnType(method);
    Expression methodIndex =
      Syntax.make(generationContext.methodIndex(method));

    Statement innerBody = 
      buildCreateInnerBody(beanName, argExprs, ejbObjectName);
    // buildTxn wraps the inner body first and securityWrap wraps that, so the security layer is
    // outermost; returnType is handed to buildTxn even though the generated method itself is
    // declared void.
    Statement body = securityWrap( 
 				    buildTxn(beanName, txnType, returnType, 
 					     name, argExprs, innerBody));

    // The generated block holds three statements in order: the int __method_index declaration, the
    // wrapped body, and a trailing expression statement with a null expression. Declaring
    // __method_index first puts it in scope for every statement of the wrapped body.
    FieldDefinition field = 
      new SourceField(env, 
		      null, 
		      null, 
		      1, 
		      Type.tMethod(Type.tType("V"), 
				   (new TypeStack(1)).push(argTypes).toArray()),
		      Identifier.lookup( "_createAndPostCreate"), 
		      (new IdentifierStack(1)).push(argNames).toArray(), 
		      (new IdentifierStack(1)).push(exceptions).toArray(), 
			  new CompoundStatement(0,
		                        (new StatementStack(3)).push( 
	                              new DeclarationStatement(0,
		                                                   0,	
		                                                   new TypeExpression(0,
		                                                                      Type.tType("I")),
		                                                   (new ExpressionStack(1)).push( 
		                                                         	   new AssignExpression(0,
		                                                                                    new IdentifierExpression(0, 
		                                                                                                             Identifier.lookup("__method_index")),
		                                                                                    methodIndex)).toArray())
	                                ).push(
	                                       body
	                                ).push(
	                                       new ExpressionStatement(0, null)
	                                ).toArray()
	                           )
		      );
    return field;
  }

  /**
   * Only the local pk is declared here; persistenceKey, handle, tie, persistenceManagement,
   * getFakeBean and __getBean are referenced by name only, so they must resolve in the generated
   * class or its superclass for the generated code to compile.
   */
  private Statement buildCreateInnerBody(Identifier beanName,
					 Expression[] argExprs,
					 Identifier ejbObjectName) {

    // The helper class name becomes the second constructor argument of AuroraEntityHandle, between
    // the EJB object (tie) and pk.
    Expression helperClassName = Syntax.make(generationContext.getHelperClassName());

    // The generated create sequence is: pk = getFakeBean().ejbCreate(args); persistenceKey =
    // persistenceManagement.create(getFakeBean(), pk); ((beanName)
    // __getBean()).ejbPostCreate(args); handle = new
    // oracle.aurora.ejb.AuroraEntityHandle((org.omg.CORBA.Object) tie,
    // helperClassName, pk). The order matters. The pk from ejbCreate feeds both create and the
    // handle, and ejbPostCreate runs only after the persistence manager has created the entity.
    // ejbCreate goes to getFakeBean(), while ejbPostCreate goes to __getBean(). Both calls receive
    // the same argExprs, so the bean must have ejbCreate and ejbPostCreate with matching
    // parameters.
    Statement body = 
      new CompoundStatement(0,
        (new StatementStack(4)).push( new DeclarationStatement(0,
								0,
								new FieldExpression(0,
										    new FieldExpression(0,
													new IdentifierExpression(0,
																 Identifier.lookup("java")), 
													Identifier.lookup("lang")),
										    Identifier.lookup("Object")),
								(new ExpressionStack(1)).push(new AssignExpression(0, 
														   new IdentifierExpression(0, 
																	    Identifier.lookup("pk")), 
														   new MethodExpression(0, 
																	new MethodExpression(0, 
																			     null, 
																			     Identifier.lookup("getFakeBean"), 
																			     (new ExpressionStack(0)).toArray()),  
																	Identifier.lookup("ejbCreate"),
																	(new ExpressionStack(1)).push(argExprs).toArray()))).toArray())).
			     push( new ExpressionStatement(0,
							   new AssignExpression(0,
										new IdentifierExpression(0,
												 Identifier.lookup("persistenceKey")),
										new MethodExpression(0,
												     new IdentifierExpression(0, 
											                              Identifier.lookup("persistenceManagement")),
												     Identifier.lookup("create"),
												     (new ExpressionStack(2)).
												     push( new MethodExpression(0, 
																null, 
																Identifier.lookup("getFakeBean"), 
																(new ExpressionStack(0)).toArray())).
												     push(new IdentifierExpression(0,
																   Identifier.lookup("pk"))).toArray()))
				 )).
	push( new ExpressionStatement(0,
	                       new MethodExpression(0,
						    new ExprExpression(0,
						                       new CastExpression(0,
						                                          new IdentifierExpression(0, 
						                                                                   beanName),
						                                          new MethodExpression(0, 
						                                                               null, 
						                                                               Identifier.lookup("__getBean"),
						                                                               (new ExpressionStack(0)).toArray()))),
				            Identifier.lookup("ejbPostCreate"), 
				            (new ExpressionStack(1)).push(argExprs).toArray()))
			).
	push(new ExpressionStatement(0,
	    new AssignExpression(0,
				 new IdentifierExpression(0, 
							  Identifier.lookup("handle")),
				 new NewInstanceExpression(0, 
							   new FieldExpression(0, 
									       new FieldExpression(0,
												   new FieldExpression(0, 
														       new IdentifierExpression(0, Identifier.lookup("oracle")),
														       Identifier.lookup("aurora")), 
												   Identifier.lookup("ejb")),
									       Identifier.lookup("AuroraEntityHandle")),
							   (new ExpressionStack(3)).push(new ExprExpression(0, 
												new CastExpression(0, 
														   new FieldExpression(0,
																       new FieldExpression(0,
																			   new FieldExpression(0,
																					       new IdentifierExpression(0, 
																								        Identifier.lookup("org")), 
																					       Identifier.lookup("omg")), 
																			   Identifier.lookup("CORBA")), 
														   Identifier.lookup("Object")),
												new IdentifierExpression(0, Identifier.lookup("tie"))))).push(helperClassName).push(new IdentifierExpression(0, Identifier.lookup("pk"))).toArray())))
			).toArray());
    return body;
  }

  /**
   * Builds persistenceKey = ((pmName)
   * persistenceManagement).findByPrimaryKey((javax.ejb.EntityContext) context, args). The cast
   * context comes first and the caller's argument expressions follow, so a home
   * findByPrimaryKey(Key k) becomes findByPrimaryKey(context, k) on the persistence manager.
   * Unlike the create path, persistenceManagement is cast to the pmName type before the call.
   */
  private Statement buildFindByPrimaryKeyInnerBody(Identifier pmName, Expression[] argExprs) {

    Statement body = 
      new CompoundStatement(0,
			    (new StatementStack(1)).push( 
			           new ExpressionStatement(0,
							    new AssignExpression(0,
										 new IdentifierExpression(0,
													  Identifier.lookup("persistenceKey")),
										 new MethodExpression(0,
												      new ExprExpression(0, 
															   new CastExpression(0,
																	      new IdentifierExpression(0, 
																				       pmName),
																	      new IdentifierExpression(0, Identifier.lookup("persistenceManagement")))),
												      Identifier.lookup("findByPrimaryKey"),
												      (new ExpressionStack(2)).
												      push( new CastExpression(0,
																new FieldExpression(0,
																		    new FieldExpression(0,
																					new IdentifierExpression(0, Identifier.lookup("javax")),
																					Identifier.lookup("ejb")),
																		    Identifier.lookup("EntityContext")),
																new IdentifierExpression(0,
																			 Identifier.lookup("context")))).
				                                              push(argExprs).toArray()))
				     )).toArray());
    return body;
  }

  /**
   * Generates void _findByPrimaryKey with the home method's parameters. The found key is stored in
   * persistenceKey rather than returned, so no returnWrap is applied; the body is only
   * securityWrap around buildTxn.
   */
  private FieldDefinition buildFindByPrimaryKeyMethod(MethodInfo method) {

    Identifier name = method.getName();
    Type returnType = method.getReturnType();
    Type[] argTypes = method.getArgTypes();
    Identifier[] argNames = method.getArgNames();
    Expression[] argExprs = method.getArgExprs();
    Identifier[] exceptions = method.getExceptionNames();

    Identifier beanName = buildBeanName();
    buildEjbObjectName();
    int txnType = generationContext.txnType(method);
    Expression methodIndex =
      Syntax.make(generationContext.methodIndex(method));
    // pmName is the type that persistenceManagement is cast to inside the inner body.
    Identifier pmName = buildPmName();

    Statement innerBody = buildFindByPrimaryKeyInnerBody(pmName, argExprs);
 
    Statement body = securityWrap(
                          buildTxn(beanName, txnType, returnType,
					                 name, argExprs, innerBody));
    // Same three-statement layout as the create wrapper; only the method name and the wrapped body
    // differ.
    FieldDefinition field = 
          new SourceField(env, 
		          null, 
		          null,
		          1,
		          Type.tMethod(Type.tType("V"),
			  (new TypeStack(1)).push(argTypes).toArray()),
		          Identifier.lookup("_findByPrimaryKey"),
		          (new IdentifierStack(1)).push(argNames).toArray(),
		          (new IdentifierStack(1)).push(exceptions).toArray(),
		          new CompoundStatement(0,
		           (new StatementStack(3)).push(
		               new DeclarationStatement(0, 
				                            0, 
						            new TypeExpression(0,
						                               Type.tType("I")), 
				   		            (new ExpressionStack(1)).push(
                                                                 new AssignExpression(0, 
										      new IdentifierExpression(0, 
														       Identifier.lookup("__method_index")),
										      methodIndex)).toArray())
		               ).push(
		                   body
		               ).push(
		                   new ExpressionStatement(0, null)
		               ).toArray()));
    return(field);
  }

  /**
   * Calls the persistence manager method with the same name as the home finder, passing the
   * EntityContext cast of context first, and stores the result in __returnValue. For example
   * findByName(String n) yields __returnValue = ((pmName)
   * persistenceManagement).findByName((javax.ejb.EntityContext) context, n).
   */
  private Statement buildFinderInnerBody(Identifier pmName, Identifier name, Expression[] argExprs) {

    
    Statement body = new CompoundStatement(0,
	 			        (new StatementStack(1)).push(
					    new ExpressionStatement(0,
	                                       		    new AssignExpression(0,
				                               		                 new IdentifierExpression(0,
							                         	                          Identifier.lookup("__returnValue")),
					                         	                 new MethodExpression(0,
				                                		                              new ExprExpression(0, 
										                                              new CastExpression(0,
				                                                                         new IdentifierExpression(0, 
															                  pmName),
												                      new IdentifierExpression(0, Identifier.lookup("persistenceManagement")))),
				                                                              name,
				                                                              (new ExpressionStack(2)).
				                                                              push( new CastExpression(0,
															   new FieldExpression(0,
																       new FieldExpression(0,
																			    new IdentifierExpression(0, Identifier.lookup("javax")),
																			    Identifier.lookup("ejb")),
																       Identifier.lookup("EntityContext")),
															   new IdentifierExpression(0,
																	        Identifier.lookup("context")))).
				                     					      push(argExprs).toArray())))
					                	).toArray());
    return(body);
  }

  /**
   * Unlike the create, primary-key and remove wrappers, a finder keeps its declared return type
   * and takes its name from buildFinderMethodName rather than a fixed one. The unchanged home name
   * is still the one used for the persistence manager call and for buildTxn.
   */
  private FieldDefinition buildFinderMethod(MethodInfo method) {

    Identifier name = method.getName();
    Identifier finderMethod = buildFinderMethodName(name);
    Type returnType = method.getReturnType();
    Type[] argTypes = method.getArgTypes();
    Identifier[] argNames = method.getArgNames();
    Expression[] argExprs = method.getArgExprs();
    Identifier[] exceptions = method.getExceptionNames();

    Identifier beanName = buildBeanName();
    buildEjbObjectName();
    int txnType = generationContext.txnType(method);
    Expression methodIndex =
      Syntax.make(generationContext.methodIndex(method));
    Identifier pmName = buildPmName();

    Statement innerBody = buildFinderInnerBody(pmName, name, argExprs);
     
     // returnWrap is applied last, so it is the outermost layer around securityWrap and buildTxn,
     // and it receives the same returnType that appears in the generated signature.
     Statement body = returnWrap(returnType, 
				 securityWrap( 
					      buildTxn(beanName, txnType, returnType, 
						       name, argExprs, innerBody)));

     FieldDefinition field = 
	    new SourceField(env, 
			    null, 
			    null,
			    1,
			    Type.tMethod(returnType,
				        (new TypeStack(1)).push(argTypes).toArray()),
		            finderMethod,
		            (new IdentifierStack(1)).push(argNames).toArray(),
		            (new IdentifierStack(1)).push(exceptions).toArray(),
		            new CompoundStatement(0,
		              (new StatementStack(3)).push( 
		                new DeclarationStatement(0,	
                        0,
		                new TypeExpression(0,
		                                  Type.tType("I")),
		                (new ExpressionStack(1)).push(new AssignExpression(0, 
		                                   new IdentifierExpression(0, Identifier.lookup("__method_index")),
		                                   methodIndex)).toArray())).push(
		                   body
		               ).push(
		                    new ExpressionStatement(0, null)
		               ).toArray()));
      return(field);
  }


  /**
   * Wraps an existing method definition: a new MethodInfo is built from the field and env, so
   * txnType and methodIndex are looked up for it, and the result keeps the original name, return
   * type, parameters and exceptions. The inner body comes from buildClosure on the bean instead of
   * the persistence manager, and is wrapped like a finder, with returnWrap outermost. Unlike the
   * other builders it is not called from addUtilityMethods.
   */
  protected FieldDefinition buildMethod(FieldDefinition field) {

    MethodInfo method = new MethodInfo(field, env);
    Identifier name = method.getName();
    Type returnType = method.getReturnType();
    Type[] argTypes = method.getArgTypes();
    Identifier[] argNames = method.getArgNames();
    Expression[] argExprs = method.getArgExprs();
    Identifier[] exceptions = method.getExceptionNames();

    Identifier beanName = buildBeanName();
    int txnType = generationContext.txnType(method);
    Expression methodIndex =
      Syntax.make(generationContext.methodIndex(method));

    // buildClosure gets the bean name, return type, method name and argument expressions and
    // yields the inner body that buildTxn then wraps.
    Statement innerBody = 
      buildClosure(beanName, returnType, name, argExprs);

     Statement body = returnWrap(returnType, 
				 securityWrap( 
					      buildTxn(beanName, txnType, returnType, 
						       name, argExprs, innerBody)));

    FieldDefinition outNewField = 
			    new SourceField(env, 
					    null,
					    null,
					    1,
					    Type.tMethod(returnType,
						(new TypeStack(1)).push(argTypes).toArray()),
				            name,
				            (new IdentifierStack(1)).push(argNames).toArray(),
				            (new IdentifierStack(1)).push(exceptions).toArray(),
				            new CompoundStatement(0,
				              (new StatementStack(3)).push( 
   							    new DeclarationStatement(0,
										     0,
										     new TypeExpression(0,
										                        Type.tType("I")),
										     (new ExpressionStack(1)).push(
										                          new AssignExpression(0, 
											                               new IdentifierExpression(0, Identifier.lookup("__method_index")),
											                               methodIndex)).toArray())
				                        ).push(
				                        body
				                        ).push(
				                        new ExpressionStatement(0, null)
				                        ).toArray()));

   return(outNewField);

  }

  /**
   * Generated order: super.deActivate(), copy persistenceKey into a local
   * oracle.aurora.ejb.persistence.PersistenceKey pk, call ejbRemove on the bean returned by
   * __getBean() cast to beanName, then remove(pk) on persistenceManagement cast to pmName. The key
   * is captured before ejbRemove and remove run, and remove receives that local copy rather than
   * reading the field again.
   */
  private Statement buildRemoveInnerBody(Identifier beanName,
					 Identifier pmName,
					 Expression[] argExprs) {

    Statement body = 
      new CompoundStatement(0,
        (new StatementStack(4)).push( 
	    new ExpressionStatement(0,
	                            new MethodExpression(0,
	                                                 new SuperExpression(0), 
	                                                 Identifier.lookup("deActivate"),
	                                                 (new ExpressionStack(0)).toArray())) 
	 ).push( 
	    new DeclarationStatement(0,	
	                             0, 
	                             new FieldExpression(0,
								    new FieldExpression(0,
										    new FieldExpression(0,
													new FieldExpression(0, 
																  new IdentifierExpression(0, Identifier.lookup("oracle")),
																  Identifier.lookup("aurora")),
													Identifier.lookup("ejb")),
										    Identifier.lookup("persistence")),
								    Identifier.lookup("PersistenceKey")),
	                             (new ExpressionStack(1)).
	                             push(new AssignExpression(0, 
	                                                       new IdentifierExpression(0, Identifier.lookup("pk")),
                                                                 new IdentifierExpression(0, Identifier.lookup("persistenceKey")))).toArray())
				
	).push(new ExpressionStatement(0,
	                               new MethodExpression(0,
		                                            new ExprExpression(0,
		                        		                       new CastExpression(0,
					                                                          new IdentifierExpression(0, beanName),
                                                        					  new MethodExpression(0, 
                                                               						                       null, 
                                                                       							       Identifier.lookup("__getBean"),
                                                               							       (new ExpressionStack(0)).toArray()))),
		                                            Identifier.lookup("ejbRemove"), 
		                                            (new ExpressionStack(0)).toArray()))
	).push(new ExpressionStatement(0,
					new MethodExpression(0,
							     new ExprExpression(0, 
										new CastExpression(0,
												   new IdentifierExpression(0, pmName), 
												   new IdentifierExpression(0, Identifier.lookup("persistenceManagement")))),
							     Identifier.lookup("remove"),
							     (new ExpressionStack(1)).
							     push(new IdentifierExpression(0,
									    Identifier.lookup("pk"))).toArray()))
	).toArray());
    
    return body;

  }

  /**
   * Generates a void method literally named remove, taking the parameters of the bean remove
   * method supplied by generationContext; like _findByPrimaryKey it gets no returnWrap, only
   * securityWrap around buildTxn.
   */
  private FieldDefinition buildRemoveMethod(MethodInfo method) {

    Identifier name = method.getName();
    Type returnType = method.getReturnType();
    Type[] argTypes = method.getArgTypes();
    Identifier[] argNames = method.getArgNames();
    Expression[] argExprs = method.getArgExprs();
    Identifier[] exceptions = method.getExceptionNames();

    Identifier beanName = buildBeanName();
    buildEjbObjectName();
    int txnType = generationContext.txnType(method);
    Expression methodIndex =
      Syntax.make(generationContext.methodIndex(method));
    Identifier pmName = buildPmName();

    Statement innerBody = buildRemoveInnerBody(beanName, pmName, argExprs);
 
    Statement body = securityWrap( 
				 buildTxn(beanName, txnType, returnType, 
					  name, argExprs, innerBody));
    FieldDefinition field = 
	      new SourceField(env, 
			      null, 
			      null,
			      1,
			      Type.tMethod(Type.tType("V"),(new TypeStack(1)).push(argTypes).toArray()),
			      Identifier.lookup("remove"), 
			      (new IdentifierStack(1)).push(argNames).toArray(), 
			      (new IdentifierStack(1)).push(exceptions).toArray(),
			      new CompoundStatement(0,
				                    (new StatementStack(3)).push( 
						     new DeclarationStatement(0,
									      0,
									      new TypeExpression(0,
									                         Type.tType("I")),
									      (new ExpressionStack(1)).push(
									                          new AssignExpression(0, 
															       new IdentifierExpression(0, Identifier.lookup("__method_index")),
															       methodIndex)).toArray())
				                        ).push(body
						     ).push(
							new ExpressionStatement(0, null)
						     ).toArray()));
    return(field);
  }
}
