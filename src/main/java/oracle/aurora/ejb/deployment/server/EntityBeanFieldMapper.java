/*
 * Builds the syntax trees for methods of a generated entity bean class as a BinaryFieldInspector:
 * init stores the Environment, then run receives each field and adds, for each method that is not
 * a constructor, the definition returned by the subclass's buildMethod to generatedClass. The
 * protected helpers produce pieces a buildMethod can nest: buildClosure calls the bean through
 * __getBean, buildTxn picks one of six transaction wrappers by an integer attribute, securityWrap
 * brackets a body with schema entry and exit, and returnWrap declares and returns __returnValue.
 * The trees refer to names such as __method_index, isolationLevel, acl and the __txn_* methods,
 * which the generated class must declare for the output to compile.
 */
package oracle.aurora.ejb.deployment.server;

import oracle.aurora.ncomp.jasper.binary.BinaryFieldInspector;
import oracle.aurora.ncomp.java.ArrayType;
import oracle.aurora.ncomp.java.BinaryField;
import oracle.aurora.ncomp.java.ClassType;
import oracle.aurora.ncomp.java.Environment;
import oracle.aurora.ncomp.java.FieldDefinition;
import oracle.aurora.ncomp.java.Identifier;
import oracle.aurora.ncomp.java.Type;
import oracle.aurora.ncomp.javac.ExpressionStack;
import oracle.aurora.ncomp.javac.SourceClass;
import oracle.aurora.ncomp.javac.StatementStack;
import oracle.aurora.ncomp.tree.AndExpression;
import oracle.aurora.ncomp.tree.ArrayAccessExpression;
import oracle.aurora.ncomp.tree.AssignExpression;
import oracle.aurora.ncomp.tree.BooleanExpression;
import oracle.aurora.ncomp.tree.CastExpression;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.ExprExpression;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.FinallyStatement;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.IfStatement;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.NotEqualExpression;
import oracle.aurora.ncomp.tree.NotExpression;
import oracle.aurora.ncomp.tree.NullExpression;
import oracle.aurora.ncomp.tree.PostDecExpression;
import oracle.aurora.ncomp.tree.PostIncExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.Statement;
import oracle.aurora.ncomp.tree.StringExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.ThrowStatement;
import oracle.aurora.ncomp.tree.TypeExpression;

/**
 * Generates entity bean methods.
 */
abstract class EntityBeanFieldMapper implements BinaryFieldInspector
{
  /**
   * Class that run adds each built method to; it must be non-null before run is called, since run
   * dereferences it directly.
   */
  SourceClass       generatedClass;
  /**
   * Set by init and passed to generatedClass.add; it is null until init has run.
   */
  Environment       env;
  /**
   * Supplies the bean, EJB object, PM and remote interface class names that the build* helpers
   * turn into Identifiers.
   */
  BeanGenerator     generationContext;

  // ---------------------------------------------------------------------------

  protected Statement TX_BEAN_MANAGED(Identifier beanName, Type returnType, 
                                      Identifier ejbMethodName, 
                                      Expression[] parameterExprs, 
                                      Statement closure)
  {
    // Generates code that parks the caller's transaction in __client_txn and resumes the bean's
    // own userTxn around the closure; the finally block undoes both steps in reverse order,
    // suspending userTxn before resuming the client transaction, so the caller's context comes
    // back even when the body throws.
    return new CompoundStatement(0, new StatementStack(3)
      // org.omg.CosTransactions.Control __client_txn = __txn_suspend();
      .push(new DeclarationStatement(0, 0, new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("org")), Identifier.lookup("omg")), Identifier.lookup("CosTransactions")), Identifier.lookup("Control")), new ExpressionStack(1).push(new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__client_txn")), new MethodExpression(0, null, Identifier.lookup("__txn_suspend"), new ExpressionStack(0).toArray()))).toArray()))
      // userTxn.resume();
      .push(new ExpressionStatement(0, new MethodExpression(0, new IdentifierExpression(0, Identifier.lookup("userTxn")), Identifier.lookup("resume"), new ExpressionStack(0).toArray())))
      // try { <body> }
      .push(new FinallyStatement(0, new CompoundStatement(0, new StatementStack(1).push(closure).toArray()), new CompoundStatement(0, new StatementStack(2)
        // userTxn.suspend();
        .push(new ExpressionStatement(0, new MethodExpression(0, new IdentifierExpression(0, Identifier.lookup("userTxn")), Identifier.lookup("suspend"), new ExpressionStack(0).toArray())))
        // __txn_resume(__client_txn);
        .push(new ExpressionStatement(0, new MethodExpression(0, null, Identifier.lookup("__txn_resume"), new ExpressionStack(1).push(new IdentifierExpression(0, Identifier.lookup("__client_txn"))).toArray())))
        .toArray())))
      .toArray());
  }

  protected Statement TX_MANDATORY(Identifier beanName, Type returnType, 
                                   Identifier ejbMethodName, 
                                   Expression[] parameterExprs, 
                                   Statement closure)
  {
    // Generates a guard that throws java.rmi.RemoteException before the body runs when no
    // transaction is present; with one present the closure runs in the caller's transaction with
    // no try block, so nothing is committed, rolled back or resumed here.
    return new CompoundStatement(0, new StatementStack(2)
      // if (!__txn_present())
      .push(new IfStatement(0, new NotExpression(0, new MethodExpression(0, null, Identifier.lookup("__txn_present"), new ExpressionStack(0).toArray())), new ThrowStatement(0, new NewInstanceExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("java")), Identifier.lookup("rmi")), Identifier.lookup("RemoteException")), new ExpressionStack(1).push(new StringExpression(0, "Transaction required")).toArray())), null))
      // <body>
      .push(closure)
      .toArray());
  }

  protected Statement TX_NOT_SUPPORTED(Identifier beanName, Type returnType, 
                                       Identifier ejbMethodName, 
                                       Expression[] parameterExprs, 
                                       Statement closure)
  {
    // Generates code that suspends any current transaction into __txn so the closure runs outside
    // it, and resumes it in finally whether the body returns or throws.
    return new CompoundStatement(0, new StatementStack(2)
      // org.omg.CosTransactions.Control __txn = __txn_suspend();
      .push(new DeclarationStatement(0, 0, new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("org")), Identifier.lookup("omg")), Identifier.lookup("CosTransactions")), Identifier.lookup("Control")), new ExpressionStack(1).push(new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__txn")), new MethodExpression(0, null, Identifier.lookup("__txn_suspend"), new ExpressionStack(0).toArray()))).toArray()))
      // try { <body> } finally { __txn_resume(__txn); }
      .push(new FinallyStatement(0, new CompoundStatement(0, new StatementStack(1).push(closure).toArray()), new CompoundStatement(0, new StatementStack(1).push(new ExpressionStatement(0, new MethodExpression(0, null, Identifier.lookup("__txn_resume"), new ExpressionStack(1).push(new IdentifierExpression(0, Identifier.lookup("__txn"))).toArray()))).toArray())))
      .toArray());
  }

  protected Statement TX_REQUIRED(Identifier beanName, Type returnType, 
                                  Identifier ejbMethodName, 
                                  Expression[] parameterExprs, 
                                  Statement closure)
  {
    // Generates code that joins the caller's transaction or, when none is present, begins one at
    // this method's isolation level and records ownership in __newTxn. __completed becomes true
    // only after the closure returns normally, so the finally block rolls back exactly when this
    // code began the transaction and the body threw; if the commit itself throws, __completed is
    // already true and no rollback is issued. A transaction that was already present is neither
    // committed nor rolled back here.
    return new CompoundStatement(0, new StatementStack(4)
      // boolean __newTxn = false;
      .push(new DeclarationStatement(0, 0, new TypeExpression(0, Type.tType("Z")), new ExpressionStack(1).push(new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__newTxn")), new BooleanExpression(0, false))).toArray()))
      // boolean __completed = false;
      .push(new DeclarationStatement(0, 0, new TypeExpression(0, Type.tType("Z")), new ExpressionStack(1).push(new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__completed")), new BooleanExpression(0, false))).toArray()))
      // if (!__txn_present()) {
      .push(new IfStatement(0, new NotExpression(0, new MethodExpression(0, null, Identifier.lookup("__txn_present"), new ExpressionStack(0).toArray())), new CompoundStatement(0, new StatementStack(2)
        // __txn_begin(isolationLevel[__method_index]);
        .push(new ExpressionStatement(0, new MethodExpression(0, null, Identifier.lookup("__txn_begin"), new ExpressionStack(1).push(new ArrayAccessExpression(0, new IdentifierExpression(0, Identifier.lookup("isolationLevel")), new IdentifierExpression(0, Identifier.lookup("__method_index")))).toArray())))
        // __newTxn = true;
        .push(new ExpressionStatement(0, new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__newTxn")), new BooleanExpression(0, true))))
        .toArray()), null))
      // }
      // try {
      // <body>
      .push(new FinallyStatement(0, new CompoundStatement(0, new StatementStack(3)
        .push(closure)
        // __completed = true;
        .push(new ExpressionStatement(0, new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__completed")), new BooleanExpression(0, true))))
        // if (__newTxn) __txn_commit();
        .push(new IfStatement(0, new IdentifierExpression(0, Identifier.lookup("__newTxn")), new ExpressionStatement(0, new MethodExpression(0, null, Identifier.lookup("__txn_commit"), new ExpressionStack(0).toArray())), null))
        .toArray()), new CompoundStatement(0, new StatementStack(1)
        // if (__newTxn && ! __completed) __txn_rollback();
        .push(new IfStatement(0, new AndExpression(0, new IdentifierExpression(0, Identifier.lookup("__newTxn")), new NotExpression(0, new IdentifierExpression(0, Identifier.lookup("__completed")))), new ExpressionStatement(0, new MethodExpression(0, null, Identifier.lookup("__txn_rollback"), new ExpressionStack(0).toArray())), null))
        .toArray())))
      .toArray());
  }

  protected Statement TX_REQUIRES_NEW(Identifier beanName, Type returnType, 
                                      Identifier ejbMethodName, 
                                      Expression[] parameterExprs, 
                                      Statement closure)
  {
    // Generates code that always suspends the caller's transaction and begins a fresh one. Unlike
    // TX_REQUIRED, the flag is set only after __txn_commit returns, so the finally block rolls
    // back when either the body or the commit throws; the suspended transaction is resumed last,
    // after that rollback, on every exit.
    return new CompoundStatement(0, new StatementStack(4)
      // org.omg.CosTransactions.Control __txn = __txn_suspend();
      .push(new DeclarationStatement(0, 0, new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("org")), Identifier.lookup("omg")), Identifier.lookup("CosTransactions")), Identifier.lookup("Control")), new ExpressionStack(1).push(new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__txn")), new MethodExpression(0, null, Identifier.lookup("__txn_suspend"), new ExpressionStack(0).toArray()))).toArray()))
      // boolean __committed = false;
      .push(new DeclarationStatement(0, 0, new TypeExpression(0, Type.tType("Z")), new ExpressionStack(1).push(new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__committed")), new BooleanExpression(0, false))).toArray()))
      // __txn_begin(isolationLevel[__method_index]);
      .push(new ExpressionStatement(0, new MethodExpression(0, null, Identifier.lookup("__txn_begin"), new ExpressionStack(1).push(new ArrayAccessExpression(0, new IdentifierExpression(0, Identifier.lookup("isolationLevel")), new IdentifierExpression(0, Identifier.lookup("__method_index")))).toArray())))
      // try {
      // <body>
      .push(new FinallyStatement(0, new CompoundStatement(0, new StatementStack(3)
        .push(closure)
        // __txn_commit();
        .push(new ExpressionStatement(0, new MethodExpression(0, null, Identifier.lookup("__txn_commit"), new ExpressionStack(0).toArray())))
        // __committed = true;
        .push(new ExpressionStatement(0, new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__committed")), new BooleanExpression(0, true))))
        .toArray()), new CompoundStatement(0, new StatementStack(2)
        // if (! __committed) __txn_rollback();
        .push(new IfStatement(0, new NotExpression(0, new IdentifierExpression(0, Identifier.lookup("__committed"))), new ExpressionStatement(0, new MethodExpression(0, null, Identifier.lookup("__txn_rollback"), new ExpressionStack(0).toArray())), null))
        // __txn_resume(__txn);
        .push(new ExpressionStatement(0, new MethodExpression(0, null, Identifier.lookup("__txn_resume"), new ExpressionStack(1).push(new IdentifierExpression(0, Identifier.lookup("__txn"))).toArray())))
        .toArray())))
      .toArray());
  }

  /**
   * Runs the closure in whatever transaction context is present, adding only an enclosing block.
   */
  protected Statement TX_SUPPORTS(Identifier beanName, Type returnType, 
                                  Identifier ejbMethodName, 
                                  Expression[] parameterExprs, 
                                  Statement closure)
  { return new CompoundStatement(0, new StatementStack(1).push(closure).toArray()); }

  // ---------------------------------------------------------------------------

  protected Identifier buildBeanName()
  {
    // Yields the enterprise bean class name as an Identifier, suited to the beanName argument that
    // buildClosure casts the result of __getBean to.
    String canonicalBeanName = 
      String.valueOf(generationContext.getEnterpriseBeanClassName());
    Identifier beanNameIdentifier = 
      Identifier.lookup(canonicalBeanName);
    return beanNameIdentifier;
  }

  protected Statement buildClosure(Identifier beanName, Type returnType, 
                                   Identifier ejbMethodName, 
                                   Expression[] parameterExprs)
  {
    // A void method yields a bare call statement; any other return type assigns the call's result
    // to __returnValue, so a non-void closure compiles only inside a scope that declares that
    // variable, such as the block returnWrap builds.
    if (returnType == Type.tVoid)
    {
      return new CompoundStatement(0, new StatementStack(1)
        // ((<bean class>)__getBean()).<method>(<parm>, ...);
        .push(new ExpressionStatement(0, 
          new MethodExpression(0, 
            new ExprExpression(0, 
              new CastExpression(0, 
                new IdentifierExpression(0, beanName),
                new MethodExpression(0, null, 
                  Identifier.lookup("__getBean"), 
                    new ExpressionStack(0).toArray()))),
            ejbMethodName, 
            new ExpressionStack(1)
              .push(parameterExprs).toArray())))
        .toArray());
    }
    else
    {
      return new CompoundStatement(0, new StatementStack(1)
        // __returnValue = ((<bean class>)__getBean()).<method>
        .push(new ExpressionStatement(0, 
          new AssignExpression(0, 
            new IdentifierExpression(0, Identifier.lookup("__returnValue")), 
            new MethodExpression(0, 
              new ExprExpression(0, 
                new CastExpression(0, 
                  new IdentifierExpression(0, beanName),
                  new MethodExpression(0, null, 
                    Identifier.lookup("__getBean"), 
                    new ExpressionStack(0).toArray()))),
                    ejbMethodName, 
                    new ExpressionStack(1)
                      .push(parameterExprs).toArray()))))
        .toArray());
    }
  }

  /**
   * Turns a method name into its ejb-prefixed form by upper-casing the first character: create
   * becomes ejbCreate, postCreate becomes ejbPostCreate. An empty name makes substring(0, 1) throw
   * StringIndexOutOfBoundsException.
   */
  protected Identifier buildEjbMethodName(Identifier tmpName)
  {
    String shortName  = tmpName.toString();
    String truncated  = shortName.substring(0, 1).toUpperCase();
    String suffix     = shortName.substring(1);
    String ejbName    = new StringBuffer(String.valueOf(truncated))
                            .append(suffix).toString();
    Identifier ejbMethodName 
      = Identifier.lookup(new StringBuffer("ejb").append(ejbName).toString());
    return ejbMethodName;
  }

  /**
   * Joins the EJB object package and class names with a dot, so package p and class Foo give
   * p.Foo; EntityBeanGenerator.computeStubName uses the bare class name instead.
   */
  protected Identifier buildEjbObjectName()
  {
    String canonicalEjbObjectName = 
      (new StringBuffer(String.valueOf(generationContext.getEjbObjectPackageName())))
        .append('.')
        .append(generationContext.getEjbObjectClassName())
        .toString();
    Identifier ejbObjectNameIdentifier = 
      Identifier.lookup(canonicalEjbObjectName);
    return ejbObjectNameIdentifier;
  }

  /**
   * Builds the same dotted EJB object name as buildEjbObjectName but returns it as a class Type
   * rather than an Identifier.
   */
  private Type buildEjbObjectType()
  {
    String canonicalEjbObjectName = 
      (new StringBuffer(String.valueOf(generationContext.getEjbObjectPackageName())))
      .append('.')
      .append(generationContext.getEjbObjectClassName())
      .toString();
    Identifier specification = Identifier.lookup(canonicalEjbObjectName);
    Type       ejbObjectType = Type.tClass(specification);
    return ejbObjectType;
  }

  /**
   * Prefixes the name with an underscore, so findByPrimaryKey becomes _findByPrimaryKey.
   */
  protected Identifier buildFinderMethodName(Identifier tmpName)
  {
    Identifier finderName = 
      Identifier.lookup(new StringBuffer("_").append(tmpName).toString());
    return finderName;
  }

  /**
   * Subclasses build the complete definition for one method of the inspected class; run adds the
   * result to generatedClass.
   */
  protected abstract FieldDefinition buildMethod(FieldDefinition field);

  /**
   * Full PM class name from the generation context, as an Identifier.
   */
  protected Identifier buildPmName()
  {
    String canonicalPmName = 
      String.valueOf(generationContext.getFullPmClassName());
    Identifier pmNameIdentifier = 
      Identifier.lookup(canonicalPmName);
    return pmNameIdentifier;
  }

  /**
   * Remote interface class name from the generation context, as an Identifier.
   */
  protected Identifier buildRemoteICN()
  {
    String remoteInterfaceName = 
      String.valueOf(generationContext.getRemoteInterfaceClassName());
    Identifier remoteICNIdentifier = 
      Identifier.lookup(remoteInterfaceName);
    return remoteICNIdentifier;
  }

  /**
   * Maps the integer transaction attribute to a wrapper: 0 not supported, 1 bean managed, 2
   * required, 3 supports, 4 requires new, 5 mandatory. The shared parameter list lets each case
   * receive the same arguments; any other value returns null rather than throwing, so an
   * unrecognized attribute reaches the caller as a null statement.
   */
  protected Statement buildTxn(Identifier beanName, int txAttribute, 
                               Type returnType, Identifier ejbMethodName, 
                               Expression[] parameterExprs, Statement closure)
  {
    switch (txAttribute)
    {
      case 1:
      {
        return TX_BEAN_MANAGED(beanName, returnType, ejbMethodName, 
                               parameterExprs, closure);
      }
      case 2:
      {
        return TX_REQUIRED(beanName, returnType, ejbMethodName, 
                           parameterExprs, closure);
      }
      case 4:
      {
        return TX_REQUIRES_NEW(beanName, returnType, ejbMethodName, 
                               parameterExprs, closure);
      }
      case 5:
      {
        return TX_MANDATORY(beanName, returnType, ejbMethodName, 
                            parameterExprs, closure);
      }
      case 0:
      {
        return TX_NOT_SUPPORTED(beanName, returnType, ejbMethodName, 
                                parameterExprs, closure);
      }
      case 3:
      {
        return TX_SUPPORTS(beanName, returnType, ejbMethodName, 
                           parameterExprs, closure);
      }
      default:
        return null; 
    }
  }

  /**
   * Stores the environment that run passes to generatedClass.add and returns this so the call can
   * be chained; it has to happen before run.
   */
  public BinaryFieldInspector init(Environment env)
  {
    this.env = env;
    return this;
  }

  //TODO move to generic place
  Expression makeDefaultValue(Type returnType)
  {
    // Compares by identity against the primitive Type constants: boolean gets false and the
    // numeric primitives a zero literal of their own kind (0L for long, 0.0f for float), so the
    // initializer built by returnWrap matches the declared type; class, array and any unlisted
    // type fall through to null.
    if(returnType == Type.tBoolean) return Syntax.make(false);
    if(returnType == Type.tByte)    return Syntax.make(0);
    if(returnType == Type.tChar)    return Syntax.make('q');
    if(returnType == Type.tShort)   return Syntax.make(0);
    if(returnType == Type.tInt)     return Syntax.make(0);
    if(returnType == Type.tFloat)   return Syntax.make(0.0f);
    if(returnType == Type.tLong)    return Syntax.make(0L);
    if(returnType == Type.tDouble)  return Syntax.make(0d);
    return new NullExpression(0);
  }


  /**
   * Leaves void bodies untouched; otherwise produces a block of the form <type> __returnValue =
   * <default>; <statement>; return __returnValue;, giving buildClosure's assignment a declared
   * target in the same block.
   */
  protected Statement returnWrap(Type returnType, Statement statement)
  {
    if(returnType == Type.tVoid)
      return statement;

    // Class and array types are spelled through typeString and other types through getName; the
    // resulting text becomes the declared type of __returnValue.
    String typeName = null;
    if(returnType instanceof ClassType)
      typeName = returnType.typeString("", false, false);
    else if (returnType instanceof ArrayType)
      typeName = returnType.typeString("", false, false);
    else
      typeName = returnType.getName();
    Identifier returnTypeName = Identifier.lookup(typeName);

    // The default gives __returnValue a value of the right kind before the wrapped statement
    // assigns it.
    Expression defaultValue = makeDefaultValue(returnType);

    return new CompoundStatement(0, new StatementStack(4)
      .push(new DeclarationStatement(0, 0, 
              new IdentifierExpression(0, returnTypeName), 
              new ExpressionStack(1).push(new AssignExpression(0,
                new IdentifierExpression(0, Identifier.lookup("__returnValue")),
                defaultValue)).toArray()))
      .push(statement)
      .push(new ExpressionStatement(0, null))
      .push(new ReturnStatement(0, new IdentifierExpression(0, 
              Identifier.lookup("__returnValue"))))
      .toArray());
  }

  public void run(BinaryField field)
  {
    // Called once per field of the inspected class; only methods that are not constructors are
    // built and added, so plain fields and constructors produce nothing. Each BinaryField passed
    // in must be a FieldDefinition, or the cast throws ClassCastException.
    if (((FieldDefinition) field).isMethod())
      if (!((FieldDefinition) field).isConstructor())
        generatedClass.add(env, buildMethod((FieldDefinition) field));
  }

  protected Statement securityWrap(Statement statement)
  {
    // Generates a block that calls __enterMethod with this method's acl, runAsMode and runAs
    // entries, keeps the returned Schema in current, then counts the call in inMethod while the
    // body runs. The increment is the first statement in the try, so the decrement in finally
    // always pairs with it on normal and exceptional exit; if __enterMethod itself throws, neither
    // the counter nor __popSchema is touched, and __popSchema runs only for a non-null schema.
    return new CompoundStatement(0, new StatementStack(2)
      // oracle.aurora.rdbms.Schema current = __enterMethod(acl[__method_index], runAsMode[__method_index], runAs[__method_index]);
      .push(new DeclarationStatement(0, 0, new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("oracle")), Identifier.lookup("aurora")), Identifier.lookup("rdbms")), Identifier.lookup("Schema")), new ExpressionStack(1).push(new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("current")), new MethodExpression(0, null, Identifier.lookup("__enterMethod"), new ExpressionStack(3).push(new ArrayAccessExpression(0, new IdentifierExpression(0, Identifier.lookup("acl")), new IdentifierExpression(0, Identifier.lookup("__method_index")))).push(new ArrayAccessExpression(0, new IdentifierExpression(0, Identifier.lookup("runAsMode")), new IdentifierExpression(0, Identifier.lookup("__method_index")))).push(new ArrayAccessExpression(0, new IdentifierExpression(0, Identifier.lookup("runAs")), new IdentifierExpression(0, Identifier.lookup("__method_index")))).toArray()))).toArray()))
        // try {
      .push(new FinallyStatement(0, new CompoundStatement(0, new StatementStack(2)
        //   inMethod++;
        .push(new ExpressionStatement(0, new PostIncExpression(0, new IdentifierExpression(0, Identifier.lookup("inMethod")))))
        // <body>
        .push(statement)
        .toArray()), new CompoundStatement(0, new StatementStack(2)
          // inMethod--;
        .push(new ExpressionStatement(0, new PostDecExpression(0, new IdentifierExpression(0, Identifier.lookup("inMethod")))))
        // if (current != null) __popSchema(current);
        .push(new IfStatement(0, new NotEqualExpression(0, new IdentifierExpression(0, Identifier.lookup("current")), new NullExpression(0)), new ExpressionStatement(0, new MethodExpression(0, null, Identifier.lookup("__popSchema"), new ExpressionStack(1).push(new IdentifierExpression(0, Identifier.lookup("current"))).toArray())), null))
        .toArray())))
      .toArray());

  }
}
