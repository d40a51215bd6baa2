/*
 * Adds one persistence manager method for each finder of the bean. Each non-constructor method
 * whose name starts with "find" gets a counterpart with an EntityContext first parameter. Its body
 * casts getFakeBean(context) to the bean class, calls the matching ejb method, and wraps the
 * result. The wrapper is an enumeration of keys via makePkEnum, or a BmpKey for finders that yield
 * a single primary key.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.java.BinaryField;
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
import oracle.aurora.ncomp.tree.ReturnStatement;

  class BmpGeneratorFieldMapper extends EntityBeanFieldMapper {
  /**
   * There is no constructor chaining with arguments; the inherited context and target class are
   * set directly, and env is read from the superclass later.
   */
  BmpGeneratorFieldMapper(BeanGenerator genCtxt, SourceClass generatedClass)
  {
    super.generationContext = genCtxt;
    super.generatedClass = generatedClass;
  }

  /**
    * Builds the persistence manager method for a finder: multi-object finders
    * return an enumeration of keys, primary-key finders return a BmpKey.
    */
  protected FieldDefinition buildMethod(FieldDefinition field) {
    // MethodInfo breaks the finder into its name, return type, parameters, argument expressions
    // and declared exceptions; the first branch reuses all of them.
    MethodInfo info = new MethodInfo(field, super.env);
    Identifier name = info.getName();
    // Name of the bean method the generated body calls, derived from the finder name by the
    // inherited helper.
    Identifier ejbMethodName = buildEjbMethodName(name);
    Type returnType = info.getReturnType();
    Type[] argTypes = info.getArgTypes() ;
    Identifier[] argNames = info.getArgNames() ;
    Expression[] argExprs = info.getArgExprs()	  ;
    Identifier[] exceptions = info.getExceptionNames();
    
    Identifier beanName = buildBeanName();
    Identifier primaryKeyClassName = buildPrimaryKeyClassName();
    Identifier.lookup(returnType.getClassName().toString());

    // The single-key form is chosen by name or by return type. findByPrimaryKey always takes it.
    // Any finder whose return type name equals the primary key class name, ignoring case, also
    // takes it: with key class AccountPK, findLargest returning AccountPK does. findByOwner
    // returning an Enumeration takes the enumeration form.
    if(!(name.toString().equals("findByPrimaryKey") || (returnType.getName().equalsIgnoreCase(primaryKeyClassName.toString())))) {
      // Multi-object form: the signature keeps the finder's return type, parameters and
      // exceptions, with context put first. The body assigns the bean call's result to a
      // java.util.Enumeration local and returns makePkEnum(result).
      return new SourceField(super.env, null,null,  1, Type.tMethod(returnType, (new TypeStack(2)).push(Type.tType(("Ljavax/ejb/EntityContext;"))).push(argTypes).toArray()), 							     
			     name, (new IdentifierStack(2)).push(Identifier.lookup("context")).push(argNames).toArray(), (new IdentifierStack(1)).push(exceptions).toArray(), 
			     new CompoundStatement(0, 
						   (new StatementStack(3))
						   .push(new DeclarationStatement(0, 0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("java")), 
												    Identifier.lookup("util")), 
							 	     			                    Identifier.lookup("Enumeration")), 
						   (new ExpressionStack(1)).push(new IdentifierExpression(0, Identifier.lookup("result"))).toArray()))
						   .push(new ExpressionStatement(0, 
							   new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("result")), 
									        new MethodExpression(0, new ExprExpression(0, 
											     new CastExpression(0, new IdentifierExpression(0, beanName), new MethodExpression(0, null, Identifier.lookup("getFakeBean"), 
						   													     (new ExpressionStack(1)).push(new IdentifierExpression(0, Identifier.lookup("context"))).toArray()))) , ejbMethodName, 
						   															      (new ExpressionStack(1)).push(argExprs).toArray()))))
						   															      .push(new ReturnStatement(0, new MethodExpression(0, null, Identifier.lookup("makePkEnum"), 
						   																	 (new ExpressionStack(1)).push(new IdentifierExpression(0, 
																											Identifier.lookup("result"))).toArray())))
						   .toArray()));
						   
    }else {
      // Single-key form: the finder's own parameters are dropped, and the signature is always
      // (EntityContext context, Object arg0) returning PersistenceKey. arg0 is cast to the primary
      // key class before the bean call, and the typed result is returned as new BmpKey((Object)
      // result).
      return new SourceField((super.env), 
			     null, 
			     null, 
			     1, 
			     Type.tMethod(Type.tType(("Loracle/aurora/ejb/persistence/PersistenceKey;")), (new TypeStack(2)).push(Type.tType(("Ljavax/ejb/EntityContext;"))).push(Type.tType(("Ljava/lang/Object;"))).toArray()), 
			     name, (new IdentifierStack(2)).push(Identifier.lookup("context")).push(Identifier.lookup("arg0")).toArray(), 
			     (new IdentifierStack(1)).push(exceptions).toArray(), 
			     new CompoundStatement(0, 
						   (new StatementStack(3))
						   .push(new DeclarationStatement(0, 0, new IdentifierExpression(0, primaryKeyClassName), 
										  (new ExpressionStack(1)).push(new IdentifierExpression(0, Identifier.lookup("result"))).toArray()))
						   .push(new ExpressionStatement(0, 
									         new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("result")), 
									 	     		      new MethodExpression(0, new ExprExpression(0, new CastExpression(0, new IdentifierExpression(0, beanName), 
												 	     										       new MethodExpression(0, null, Identifier.lookup("getFakeBean"), (new ExpressionStack(1)).push(new IdentifierExpression(0, Identifier.lookup("context"))).toArray()))), 
														                     ejbMethodName, (new ExpressionStack(1)).push(new CastExpression(0, new IdentifierExpression(0, primaryKeyClassName), 
																			     		     		     						   new IdentifierExpression(0, Identifier.lookup("arg0")))).toArray()))))
						   .push(new ReturnStatement(0, new NewInstanceExpression(0, new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, 
																				new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("oracle")), Identifier.lookup("aurora")), 
																								    Identifier.lookup("ejb")), Identifier.lookup("persistence")), 
																						      Identifier.lookup("bmp")), 
																									     Identifier.lookup("BmpKey")), 
																					 (new ExpressionStack(1)).push(new CastExpression(0, new FieldExpression(0, 
																															new FieldExpression(0, 
																																      new IdentifierExpression(0, 
																																			       Identifier.lookup("java")), Identifier.lookup("lang")), Identifier.lookup("Object")), new IdentifierExpression(0, Identifier.lookup("result")))).toArray()))).toArray()));


    }
  }


  /**
   * String.valueOf turns whatever the context returns into text, and lookup interns it as an
   * Identifier.
   */
  private Identifier buildPrimaryKeyClassName()
  {
    Identifier name = Identifier.lookup(String.valueOf(super.generationContext.getPrimaryKeyClassName()));
    return name;
  }



  public void run(BinaryField field) {
    // Constructors and non-method fields are skipped; only methods reach the name test.
    if(((FieldDefinition) field).isMethod() && !((FieldDefinition)field).isConstructor()) {
      // The match is by prefix and is case-sensitive, so "findAll" is mapped and "FindAll" is not.
      if(((FieldDefinition) field).getName().toString().startsWith("find")) { 
							      super.generatedClass.add(super.env, buildMethod(field));
    }
    }
  }

  }
