/*
 * Generates delegating methods as syntax trees. Each member passed to run is kept only if it is a
 * non-constructor method; it is handed to the subclass's buildMethod, and the result is added to
 * generatedClass under the environment stored by init. The protected builders return nestable
 * blocks: buildClosure emits the bare call on theBean, buildTxn picks one of six transaction
 * wrappers by an integer code, and securityWrap and returnWrap add outer layers. Names such as
 * theBean, sync and __method_index are emitted unresolved, so they must exist where the generated
 * code is compiled.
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
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.DeclarationStatement;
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
 * BeanFieldMapper
 *
 * Generates, for each non-constructor method of the inspected type,
 * a method that calls the same method on "theBean". The call can be
 * surrounded by a security wrapper of the form:
 *
 * oracle.aurora.rdbms.Schema current =
 *     __enterMethod(acl[__method_index], runAsMode[__method_index], runAs[__method_index]);
 * try {
 *    inMethod++;
 *    ...
 * } finally {
 *    inMethod--;
 *    if (current != null) __popSchema(current);
 * }
 *
 * and by a wrapper that handles the method's transaction attribute.
 */

abstract class BeanFieldMapper implements BinaryFieldInspector {

    BeanGenerator generationContext;

    /**
     * Class that run adds each built method to; it must be assigned before run meets its first
     * method, since run dereferences it.
     */
    SourceClass generatedClass;

    /**
     * Assigned only by init and passed by run to generatedClass.add.
     */
    Environment env;

    /**
     * Turns one inspected method definition into the generated method definition that run adds;
     * plain fields and constructors never reach it.
     */
    protected abstract FieldDefinition buildMethod(FieldDefinition m);

    /**
     * Maps a transaction-attribute code to its wrapper: 0 not supported, 1 bean managed, 2
     * required, 3 supports, 4 requires new, 5 mandatory. For example, code 4 returns the
     * TX_REQUIRES_NEW block around the bean call. Any other code, such as -1 or 6, falls out of
     * the switch and yields null, so neither a wrapper nor a call is produced.
     */
    protected Statement buildTxn(int method_txn_type, Type ret_type, Identifier name, Expression[] fargs) {
        switch (method_txn_type) {
          case 0:
              return TX_NOT_SUPPORTED(ret_type, name, fargs);

          case 1:
              return TX_BEAN_MANAGED(ret_type, name, fargs);

          case 2:
              return TX_REQUIRED(ret_type, name, fargs);

          case 3:
              return TX_SUPPORTS(ret_type, name, fargs);

          case 4:
              return TX_REQUIRES_NEW(ret_type, name, fargs);

          case 5:
              return TX_MANDATORY(ret_type, name, fargs);
        }
        return null;
    }

    /**
     * Stores the environment and returns this, so the inspector can be set up and handed on in one
     * expression.
     */
    public BinaryFieldInspector init(Environment env) {
        this.env = env;
        return this;
    }

    /**
     * Chooses the initializer for the generated __returnValue local. Each primitive return type
     * gets a literal of that type (false, 0, 0.0f, 0L, 0.0, or a char literal), and every other
     * type, including arrays and class types, gets null.
     */
    Expression makeDefaultValue(Type ret_type) {
        Expression retExpr = null;
        if (ret_type == Type.tBoolean) {
            retExpr = Syntax.make(false);
        } else if (ret_type == Type.tByte) {
            retExpr = Syntax.make(0);
        } else if (ret_type == Type.tChar) {
            retExpr = Syntax.make('q');
        } else if (ret_type == Type.tShort) {
            retExpr = Syntax.make(0);
        } else if (ret_type == Type.tInt) {
            retExpr = Syntax.make(0);
        } else if (ret_type == Type.tFloat) {
            retExpr = Syntax.make((float)0.0);
        } else if (ret_type == Type.tLong) {
            retExpr = Syntax.make((long)0);
        } else if (ret_type == Type.tDouble) {
            retExpr = Syntax.make(0.0);
        } else {
            retExpr = new NullExpression(0);
        }
        return retExpr;
    }

    /**
     * For a void return type, s comes back unchanged. Otherwise the result is a block made of a
     * declaration of __returnValue initialised by makeDefaultValue, then s, then an expression
     * statement with no expression, then a return of __returnValue. For an int method the
     * declaration reads int __returnValue = 0. The declared type is written by name: the fully
     * qualified name for class and array types, and the primitive name otherwise.
     */
    protected Statement returnWrap(Type ret_type, Statement s) {
        if (ret_type == Type.tVoid) {
            return s;
        }

        String className = null;

        if (ret_type instanceof ClassType) {
          /* typeString gives the full name (like
           * javax.ejb.SessionContext) of a class type.
           */
          className = ret_type.typeString("", false, false);
        } else if (ret_type instanceof ArrayType) {
          className = ret_type.typeString("", false, false);
        } else {
          // is a base type
          className = ret_type.getName();
        }

        Identifier retts = Identifier.lookup(className);
        Type retType = ret_type;
        Expression base = makeDefaultValue(retType);
        DeclarationStatement retd =
          new DeclarationStatement(0, 0, new IdentifierExpression(0, retts),
              new ExpressionStack(1).push(
                new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__returnValue")), base)
                ).toArray());

        return new CompoundStatement(0,
           new StatementStack(4).
           push(retd).
           push(s).
           push(new ExpressionStatement(0, null)).
           push(new ReturnStatement(0, new IdentifierExpression(0, Identifier.lookup("__returnValue")))).
           toArray());
    }

    /**
     * current is declared and assigned from __enterMethod(acl[i], runAsMode[i], runAs[i]), with i
     * being __method_index, before the try begins. If __enterMethod throws, neither inMethod nor
     * __popSchema is touched. Inside the try, the counter is incremented before s runs, and the
     * finally always decrements it, so it stays balanced on both normal and exceptional exits once
     * the try is entered.
     */
    protected Statement securityWrap(Statement s) {
        Expression secAcl = new IdentifierExpression(0, Identifier.lookup("acl"));
        Expression methodIndex = new IdentifierExpression(0, Identifier.lookup("__method_index"));
        Expression indexed = new ArrayAccessExpression(0, secAcl, methodIndex);

        Expression incInMethod = new PostIncExpression(0, new IdentifierExpression(0, Identifier.lookup("inMethod")));
        Expression decInMethod = new PostDecExpression(0, new IdentifierExpression(0, Identifier.lookup("inMethod")));

        Expression runAsMode = new IdentifierExpression(0, Identifier.lookup("runAsMode"));
        Expression runAsModeIndexed = new ArrayAccessExpression(0, runAsMode,
            new IdentifierExpression(0, Identifier.lookup("__method_index")));

        Expression runAs = new IdentifierExpression(0, Identifier.lookup("runAs"));
        Expression runAsIndexed = new ArrayAccessExpression(0, runAs,
            new IdentifierExpression(0, Identifier.lookup("__method_index")));


        // The declaration and the null check below both name the local current, so the two lookups
        // must stay spelled alike.
        Expression xxx = new IdentifierExpression(0, Identifier.lookup("current"));              

        Expression xxxAssign = 
            new AssignExpression(0, xxx,
              new MethodExpression(0, null,
                 Identifier.lookup("__enterMethod"),
                 new ExpressionStack(3).
                     push(indexed).
                     push(runAsModeIndexed).
                     push(runAsIndexed).toArray()));

        // The declared type is built as nested field expressions, one per package segment, ending
        // in Schema.
        DeclarationStatement xxxDeclaration =
          new DeclarationStatement(0, 0, 
            new FieldExpression(0, 
              new FieldExpression(0, 
                new FieldExpression(0, 
                  new IdentifierExpression(0, Identifier.lookup("oracle")),
                  Identifier.lookup("aurora")),
                  Identifier.lookup("rdbms")),
                  Identifier.lookup("Schema")),
            new ExpressionStack(1).
            push(xxxAssign).toArray());

        IfStatement ifNul =
          new IfStatement(0, new NotEqualExpression(0, new IdentifierExpression(0, Identifier.lookup("current")), new NullExpression(0)),
             new ExpressionStatement(0, new MethodExpression(0,
                 null,
                 Identifier.lookup("__popSchema"),
                 new ExpressionStack(1).push(new IdentifierExpression(0, Identifier.lookup("current"))).toArray())),
             null);

        // The decrement comes before the conditional pop, so inMethod is restored even if
        // __popSchema throws.
        CompoundStatement cleanUp =
            new CompoundStatement(0,
                 new StatementStack(2).push(
                     new ExpressionStatement(0, decInMethod)).
                         push(ifNul).toArray());

        return new CompoundStatement(0,
                new StatementStack(2).
                  push(xxxDeclaration).
                  push(
                   new FinallyStatement(0, 
                      new CompoundStatement(0,
                        new StatementStack(2).push(
                          new ExpressionStatement(0, incInMethod)).push(s).toArray()),
                   cleanUp
                    )).toArray());
    }

    /**
     * Emits: org.omg.CosTransactions.Control __txn = __txn_suspend(); try { call } finally {
     * __txn_resume(__txn); }. The declaration sits outside the try so the finally can read __txn,
     * and the resume runs whether the bean call returns or throws.
     */
    protected Statement TX_NOT_SUPPORTED(Type ret_type, Identifier name, Expression[] fargs) {
        Statement s = buildClosure(ret_type, name, fargs);

        /* On the way in: suspend the current transaction 
         * if any.  On the way out resume it.
         */

        Identifier identTC = Identifier.lookup("__txn");
        Identifier identTS = Identifier.lookup("__txn_suspend");
        Identifier identControl = Identifier.lookup("Control");

        Expression suspend =
            new AssignExpression(0, new IdentifierExpression(0, identTC), new MethodExpression(0, null, identTS, new ExpressionStack(0).toArray()));

        DeclarationStatement tterm =
            new DeclarationStatement(0, 0,
              new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("org")),
                Identifier.lookup("omg")), Identifier.lookup("CosTransactions")), identControl),
              new ExpressionStack(1).push(suspend).toArray());

        Identifier identResume = Identifier.lookup("__txn_resume");
        Expression __txn_resume =
          new MethodExpression(0, null, identResume,
            new ExpressionStack(1).push(new IdentifierExpression(0, identTC)).toArray());

        return new CompoundStatement(0,
            new StatementStack(2).
              push(tterm).
              push(new FinallyStatement(0,
                    new CompoundStatement(0, new StatementStack(1).push(s).toArray()),
                    new CompoundStatement(0,
                           new StatementStack(1).
                              push(new ExpressionStatement(0, __txn_resume)).toArray()))).toArray());
    }

    /**
     * Emits: Control __client_txn = __txn_suspend(); userTxn.resume(); try { call } finally {
     * userTxn.suspend(); __txn_resume(__client_txn); }. In the finally, the bean's userTxn is
     * suspended first and the caller's transaction is resumed last.
     */
    protected Statement TX_BEAN_MANAGED(Type ret_type, Identifier name, Expression[] fargs) {
        Statement s = buildClosure(ret_type, name, fargs);

        /* On the way in: suspend the current transaction 
         * if any.  At the start of the method, resume the 
         * bean's transaction.  On the way out 'suspend' it.
         */

        Identifier identTC = Identifier.lookup("__client_txn");
        Identifier identTS = Identifier.lookup("__txn_suspend");
        Identifier identControl = Identifier.lookup("Control");

        Expression suspend =
            new AssignExpression(0, new IdentifierExpression(0, identTC), new MethodExpression(0, null, identTS, new ExpressionStack(0).toArray()));

        DeclarationStatement tterm =
            new DeclarationStatement(0, 0,
              new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("org")),
                Identifier.lookup("omg")), Identifier.lookup("CosTransactions")), identControl),
              new ExpressionStack(1).push(suspend).toArray());

        // userTxn.resume() is placed before the try, so the finally covers only the bean call
        // itself.
        Expression userTxn = new IdentifierExpression(0, Identifier.lookup("userTxn"));
        return new CompoundStatement(0,
            new StatementStack(3).
              push(tterm).
              push(new ExpressionStatement(0,
                new MethodExpression(0, userTxn, Identifier.lookup("resume"), new ExpressionStack(0).toArray()))).
              push(new FinallyStatement(0,
                    new CompoundStatement(0, new StatementStack(1).push(s).toArray()),
                    new CompoundStatement(0,
                      new StatementStack(2).
                        push(new ExpressionStatement(0,
                           new MethodExpression(0, new IdentifierExpression(0, Identifier.lookup("userTxn")), Identifier.lookup("suspend"), new ExpressionStack(0).toArray()))).
                        push(new ExpressionStatement(0,
                           new MethodExpression(0, null, Identifier.lookup("__txn_resume"),
                              new ExpressionStack(1).
                                push(new IdentifierExpression(0, identTC)).toArray()))).toArray()))).toArray());
    }

    /**
     * Emits: if (!__txn_present()) throw new java.rmi.RemoteException("Transaction required");
     * __registerSynchronization(sync); call. The check comes first, so nothing is registered when
     * the call is refused. No try/finally is needed because this wrapper neither begins nor
     * suspends a transaction.
     */
    protected Statement TX_MANDATORY(Type ret_type, Identifier name, Expression[] fargs) {
       Statement s = buildClosure(ret_type, name, fargs);

        /* The transaction is mandatory. The container throws the RemoteException 
         * if the current thread is not associated with a transaction
         * context. Otherwise, it registers the post-processing sync
         * call with the current transaction.
         */

        Expression __txn_present =
            new MethodExpression(0, null, Identifier.lookup("__txn_present"), new ExpressionStack(0).toArray());

        Expression __registerSync =
            new MethodExpression(0, null, Identifier.lookup("__registerSynchronization"),
              new ExpressionStack(1).push(new IdentifierExpression(0, Identifier.lookup("sync"))).toArray());

        ThrowStatement rex = new ThrowStatement(0,
           new NewInstanceExpression(0, 
              new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("java")),
                  Identifier.lookup("rmi")), Identifier.lookup("RemoteException")),
              new ExpressionStack(1).push(new StringExpression(0, "Transaction required")).toArray()));

        IfStatement ret = new IfStatement(0, new NotExpression(0, __txn_present), rex, null);

        return new CompoundStatement(0,
            new StatementStack(3).
               push(ret).
               push(new ExpressionStatement(0, __registerSync)).
               push(s).toArray());
    }

    /**
     * Emits: if (__txn_present()) __registerSynchronization(sync); call. The call runs with or
     * without a transaction; only the registration depends on one being present.
     */
    protected Statement TX_SUPPORTS(Type ret_type, Identifier name, Expression[] fargs) {
       Statement s = buildClosure(ret_type, name, fargs);

       /* The transaction is supported but not demanded. The container
        * executes the pre/post processing and registers the new
        * sync call with the transaction when it is in scope.
        */
    
        Expression __txn_present =
            new MethodExpression(0, null, Identifier.lookup("__txn_present"), new ExpressionStack(0).toArray());

        Expression __registerSync =
            new MethodExpression(0, null, Identifier.lookup("__registerSynchronization"),
              new ExpressionStack(1).push(new IdentifierExpression(0, Identifier.lookup("sync"))).toArray());

        IfStatement ret = new IfStatement(0, __txn_present, new ExpressionStatement(0, __registerSync), null);

        return new CompoundStatement(0,
            new StatementStack(2).
              push(ret).
              push(s).toArray());
    }

    /**
     * Emits: Control __txn = __txn_suspend(); boolean __committed = false;
     * __txn_begin(isolationLevel[__method_index]); __registerSynchronization(sync); try { call;
     * __txn_commit(); __committed = true; } finally { if (!__committed) __txn_rollback();
     * __txn_resume(__txn); }.
     */
    protected Statement TX_REQUIRES_NEW(Type ret_type, Identifier name, Expression[] fargs) {
       Statement s = buildClosure(ret_type, name, fargs);

       /* The caller's transaction is suspended and a new transaction
        * is begun. On the way out, the new transaction is committed,
        * or rolled back if the commit was not reached, and the
        * caller's transaction is resumed.
        */
    
        Identifier identTC = Identifier.lookup("__txn");
        Identifier identTS = Identifier.lookup("__txn_suspend");
        Identifier identControl = Identifier.lookup("Control");

        Expression suspend =
            new AssignExpression(0, new IdentifierExpression(0, identTC), new MethodExpression(0, null, identTS, new ExpressionStack(0).toArray()));

        DeclarationStatement tterm =
            new DeclarationStatement(0, 0,
              new FieldExpression(0, new FieldExpression(0, new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("org")),
                Identifier.lookup("omg")), Identifier.lookup("CosTransactions")), identControl),
              new ExpressionStack(1).push(suspend).toArray());


        Identifier identAt = Identifier.lookup("isolationLevel");
        Expression __txn_begin = 
            new MethodExpression(0, null, Identifier.lookup("__txn_begin"),
              new ExpressionStack(1).
                 push(new ArrayAccessExpression(0,
                   new IdentifierExpression(0, identAt),
                   new IdentifierExpression(0, Identifier.lookup("__method_index")))).toArray());

        Identifier committedTxn = Identifier.lookup("__committed");
        Expression committedDeclaration = 
            new AssignExpression(0, new IdentifierExpression(0, committedTxn),
              new BooleanExpression(0, false));

        // Type.tType("Z") uses the JVM descriptor for boolean, so __committed is declared as a
        // boolean local.
        Statement declCommittedTxn =
          new DeclarationStatement(0, 0,
            new TypeExpression(0, Type.tType("Z")),
            new ExpressionStack(1).
              push(committedDeclaration).toArray());

        Expression __txn_resume =
            new MethodExpression(0, null, Identifier.lookup("__txn_resume"),
              new ExpressionStack(1).push(new IdentifierExpression(0, identTC)).toArray());

        Expression __registerSync =
            new MethodExpression(0, null, Identifier.lookup("__registerSynchronization"),
              new ExpressionStack(1).push(new IdentifierExpression(0, Identifier.lookup("sync"))).toArray());

        Statement currentTxn = new ExpressionStatement(0, __txn_begin);

        // __committed is set only after __txn_commit returns, so a throwing bean call and a
        // throwing commit both leave it false. For example, if the call succeeds but the commit
        // throws, __txn_rollback runs and then __txn_resume.
        Statement postCommit =
           new ExpressionStatement(0,
             new AssignExpression(0, new IdentifierExpression(0, committedTxn), new BooleanExpression(0, true)));

        Statement postRollback =
           new ExpressionStatement(0,
             new MethodExpression(0, null, Identifier.lookup("__txn_rollback"), new ExpressionStack(0).toArray()));

        IfStatement nfCommitted = new IfStatement(0,
            new NotExpression(0, new IdentifierExpression(0, committedTxn)),
            postRollback,
            null);

        // The resume is pushed after the rollback check, so the new transaction is finished before
        // the caller's is restored.
        Statement resumeTxn = new ExpressionStatement(0, __txn_resume);

        return new CompoundStatement(0,
            new StatementStack(5).
              push(tterm).
              push(declCommittedTxn).
              push(currentTxn).
              push(new ExpressionStatement(0, __registerSync)).
              push(new FinallyStatement(0,
                    new CompoundStatement(0,
                       new StatementStack(3).
                         push(s).push(new ExpressionStatement(0,
                              new MethodExpression(0, null, Identifier.lookup("__txn_commit"), new ExpressionStack(0).toArray()))).push(postCommit).toArray()),
                       new CompoundStatement(0,
                          new StatementStack(2).
                            push(nfCommitted).
                            push(resumeTxn).toArray()))).toArray());
    }

    /**
     * Emits: boolean __newTxn = false; boolean __completed = false; if (!__txn_present()) {
     * __txn_begin(isolationLevel[__method_index]); __newTxn = true; }
     * __registerSynchronization(sync); try { call; __completed = true; if (__newTxn)
     * __txn_commit(); } finally { if (__newTxn && !__completed) __txn_rollback(); }. The caller's
     * transaction is never suspended or resumed here.
     */
    protected Statement TX_REQUIRED(Type ret_type, Identifier name, Expression[] fargs) {
       Statement s = buildClosure(ret_type, name, fargs);

       /* The transaction is required. The dispatcher checks if a 
        * transaction is present. If it is not, then a new transaction 
        * is begun. On the way out, the transaction is committed
        * if it was started here.
        */

        Identifier newTxn = Identifier.lookup("__newTxn");
        Expression newTxnDeclaration = 
            new AssignExpression(0, new IdentifierExpression(0, newTxn),
              new BooleanExpression(0, false));

        Statement declNewTxn =
          new DeclarationStatement(0, 0,
            new TypeExpression(0, Type.tType("Z")),
            new ExpressionStack(1).
              push(newTxnDeclaration).toArray());

        Identifier completedTxn = Identifier.lookup("__completed");
        Expression completedDeclaration = 
            new AssignExpression(0, new IdentifierExpression(0, completedTxn),
              new BooleanExpression(0, false));

        Statement declCompletedTxn =
          new DeclarationStatement(0, 0,
            new TypeExpression(0, Type.tType("Z")),
            new ExpressionStack(1).
              push(completedDeclaration).toArray());
 
        Expression __txn_present =
            new MethodExpression(0, null, Identifier.lookup("__txn_present"), new ExpressionStack(0).toArray());

        Expression __registerSync =
            new MethodExpression(0, null, Identifier.lookup("__registerSynchronization"),
              new ExpressionStack(1).push(new IdentifierExpression(0, Identifier.lookup("sync"))).toArray());

        Expression __txn_begin = 
            new MethodExpression(0, null, Identifier.lookup("__txn_begin"),
              new ExpressionStack(1).
                 push(new ArrayAccessExpression(0,
                     new IdentifierExpression(0, Identifier.lookup("isolationLevel")),
                     new IdentifierExpression(0, Identifier.lookup("__method_index")))).toArray());

        Expression newTxnAssign =
           new AssignExpression(0, new IdentifierExpression(0, newTxn),
              new BooleanExpression(0, true));


        Statement currentTxn =
            new CompoundStatement(0,
             new StatementStack(2).
                push(new ExpressionStatement(0, __txn_begin)).
                push(new ExpressionStatement(0, newTxnAssign)).toArray());

        IfStatement ifCurrent = new IfStatement(0, new NotExpression(0, __txn_present), currentTxn, null);

        Expression __txn_commit =
            new MethodExpression(0, null, Identifier.lookup("__txn_commit"), new ExpressionStack(0).toArray());

        // __completed is set before the commit, so the rollback in the finally fires only when the
        // bean call throws. An exception from __txn_commit leaves __completed true and skips the
        // rollback.
        Statement compAssign =
          new ExpressionStatement(0,
             new AssignExpression(0, new IdentifierExpression(0, completedTxn), new BooleanExpression(0, true)));

        Statement commitTxn =
            new CompoundStatement(0,
             new StatementStack(3).
                push(s).
                push(compAssign).
                push(new IfStatement(0, new IdentifierExpression(0, newTxn), 
                     new ExpressionStatement(0, __txn_commit), null)).toArray());

        // Trace with a caller transaction: __newTxn stays false, so neither commit nor rollback
        // runs. Without one, a transaction begins; a normal return commits it, and a throwing call
        // leaves __completed false, so this condition is true and it is rolled back.
        Expression rollOver =
           new AndExpression(0, 
             new IdentifierExpression(0, newTxn),
               new NotExpression(0, new IdentifierExpression(0, completedTxn)));

        Statement __txn_rollback =
          new ExpressionStatement(0,
            new MethodExpression(0, null, Identifier.lookup("__txn_rollback"), new ExpressionStack(0).toArray()));

        IfStatement dflt =
            new IfStatement(0, rollOver, __txn_rollback, null);

        return new CompoundStatement(0,
            new StatementStack(5).
              push(declNewTxn).
              push(declCompletedTxn).
              push(ifCurrent).
              push(new ExpressionStatement(0, __registerSync)).
              push(new FinallyStatement(0,
                    commitTxn,
                    new CompoundStatement(0,
                       new StatementStack(1).
                         push(dflt).toArray()))).toArray());
    }

    /**
     * Builds the innermost block: theBean.name(fargs) for void methods, and __returnValue =
     * theBean.name(fargs) otherwise. The non-void form relies on an enclosing declaration of
     * __returnValue, such as the one returnWrap emits.
     */
    protected Statement buildClosure(Type ret_type, Identifier name, Expression[] fargs) {
        if (ret_type == Type.tVoid) {
            return new CompoundStatement(0,
               new StatementStack(1).push(
                    new ExpressionStatement(0, new MethodExpression(0, new IdentifierExpression(0, Identifier.lookup("theBean")), name,
                      new ExpressionStack(1).push(fargs).toArray()))).toArray());
        } else {
            return new CompoundStatement(0,
               new StatementStack(1).push(
                  new ExpressionStatement(0, new AssignExpression(0, new IdentifierExpression(0, Identifier.lookup("__returnValue")),
                     new MethodExpression(0, new IdentifierExpression(0, Identifier.lookup("theBean")), name,
                        new ExpressionStack(1).push(fargs).toArray())))).toArray());
        }
    }

    /**
     * Called once per member of the inspected class. The cast expects every BinaryField passed in
     * to be a FieldDefinition, and the isMethod test also drops plain fields.
     */
    public void run(BinaryField p) {
        FieldDefinition m = (FieldDefinition) p;

        /* Only non-constructor methods get a generated method
         * in the generated class.
         */
        if (m.isMethod() && !m.isConstructor()) {
            generatedClass.add(env, buildMethod(m));
        }
    } 
}
