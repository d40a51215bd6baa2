/*
 * Turns each interface method it is given into a generated home method. The method's body creates
 * a bean instance, wraps it in an EJB object bound to the home's tie and this method's index,
 * calls the bean's ejb-prefixed counterpart with the same arguments, and returns the wrapper. The
 * constructor fills the generation context and target class inherited from BeanFieldMapper.
 * MethodInfo supplies the name, types, argument names and expressions, and exceptions for one
 * FieldDefinition.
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
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.Syntax;

class EjbHomeGeneratorFieldMapper extends BeanFieldMapper {
  
  EjbHomeGeneratorFieldMapper(BeanGenerator genCtxt, SourceClass generatedClass) {
    super.generationContext = genCtxt;
    super.generatedClass = generatedClass;
  }
  
  private Identifier buildBeanName() {
    Identifier name = Identifier.lookup(super.generationContext.getEnterpriseBeanClassName() + "");
    return name;
  }

  /**
   * Capitalises the first character and prefixes ejb, so create gives ejbCreate and createFor
   * gives ejbCreateFor; an empty name makes substring(0,1) throw StringIndexOutOfBoundsException.
   */
  private Identifier buildEjbMethodName(Identifier name) {
    String nameString = name.toString();
    String upper = nameString.substring(0,1).toUpperCase();
    String upperNameString = upper + nameString.substring(1);
    Identifier methodName = Identifier.lookup ("ejb" + upperNameString);
    return methodName;
  }

  private Identifier buildEjbObjectName() {
    Identifier name = Identifier.lookup (super.generationContext.getEjbObjectPackageName() + '.' + super.generationContext.getEjbObjectClassName() + "");
    return name;
  }

  /**
   * The generated method copies the interface method's return type, parameter types and names, and
   * throws clause. In its body the bean is wrapped in the EJB object before ejbM runs, so if ejbM
   * throws, the exception escapes and ejbObject is not returned.
   */
  protected FieldDefinition buildMethod(FieldDefinition f) {
    /*
    ** For a home method m (args), generate a method that creates the bean,
    ** obtains its EJB object, calls theBean.ejbM (args) and returns the
    ** EJB object.
    */
    MethodInfo info = new MethodInfo(f, super.env);

    Identifier name = info.getName();
    Identifier ejbMethodName = buildEjbMethodName(name);
    Type returnType = info.getReturnType() ;
    Type argTypes[] = info.getArgTypes() ;
    Identifier argNames[] = info.getArgNames() ;
    Expression argExprs[] = info.getArgExprs() ;
    Identifier ex[] = info.getExceptionNames() ;
    Identifier ejbObjectName = buildEjbObjectName();
    Identifier beanName = buildBeanName();
    // The local variable's declared type and its cast both use this class name, so the EJB object
    // is cast to the home method's declared return type.
    Identifier returnTypeName = Identifier.lookup(returnType.getClassName().toString());
    
    // Index of this method in the generation context
    Expression methodIndex = Syntax.make(super.generationContext.methodIndex(info));
    
    return new  SourceField (super.env, null, null,
			     1, // access flags: public
			     Type.tMethod(returnType,
					  new TypeStack(1)
					  .push(argTypes)
					  .toArray()),
			     name, // the field name
			     new IdentifierStack(1).push(argNames).toArray(), // arg-identifiers
			     new IdentifierStack(1).push(ex).toArray(), // exception names for a method
			     new CompoundStatement(0, 
						   // compound (method body)
						   new StatementStack(4).
						   // Bean theBean = new Bean()
						   push( new DeclarationStatement(0, 0,
										  new IdentifierExpression(0, beanName),  // type id
										  new ExpressionStack(1).
										  push (new AssignExpression 
											(0, 
											 new IdentifierExpression(0, Identifier.lookup ("theBean")), 
											 new NewInstanceExpression 
											 (0, 
											  new IdentifierExpression(0, beanName), 
											  new ExpressionStack(0).toArray())) 
										       ).toArray())).
						   // ReturnType ejbObject = (ReturnType) new EjbObject (theBean, tie, index).getEJBObject();
						   push( new DeclarationStatement(0, 0,
										  new IdentifierExpression(0, returnTypeName),  // type id
										  new ExpressionStack(1).
										  push (new AssignExpression 
											(0, 
											 new IdentifierExpression(0, Identifier.lookup ("ejbObject")), 
											 new 
											 CastExpression
											 (0,
											  // return type
											  new IdentifierExpression(0,returnTypeName),
											  new MethodExpression
											  (0,
											   // new component name
											   new NewInstanceExpression 
											   (0, 
											    new 
											    IdentifierExpression(0, ejbObjectName), 
											    new ExpressionStack(3).push (new IdentifierExpression(0, Identifier.lookup ("theBean"))).
											    push (new IdentifierExpression(0, Identifier.lookup ("tie"))).
											    push (methodIndex).toArray())
											   ,
											   // method name
											   Identifier.lookup("getEJBObject"),
											   // arguments
											   new ExpressionStack(0).toArray())))
											 ).toArray())).
						   // theBean.ejbM(args)
						   push( new ExpressionStatement (0,
										       new MethodExpression (0,
													     new IdentifierExpression(0,Identifier.lookup ("theBean")), ejbMethodName,
													     new ExpressionStack(1).push(argExprs).toArray()))).
						   // return ejbObject;
						   push( new ReturnStatement (0, new IdentifierExpression(0,Identifier.lookup ("ejbObject")))).
						   toArray()));
    }
  }
