/*
 * Builds the source of an entity bean's home class as a syntax tree and returns it.
 * EntityHomeGenerator calls build, which stores the environment and the generator in fields and
 * asks buildClass for the class tree. build then moves the class into the home package and walks
 * the generator's fields with a mapper bound to the new class. buildClass reads every generated
 * name from the shared BeanGenerator through small build helpers. It nests them into one
 * SourceClass expression that holds two fields and seven methods, counting the constructor. build
 * must set env and gen before buildClass runs, because buildClass reads both.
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
import oracle.aurora.ncomp.tree.AssignExpression;
import oracle.aurora.ncomp.tree.CastExpression;
import oracle.aurora.ncomp.tree.CatchStatement;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.EqualExpression;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.IfStatement;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.NullExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.SuperExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.ThisExpression;
import oracle.aurora.ncomp.tree.ThrowStatement;
import oracle.aurora.ncomp.tree.TryStatement;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/**
 * Keeps per-build state in fields, so one build call should finish before the next starts.
 * EntityHomeGenerator creates a fresh instance for every build it performs.
 */
class EntityHomeBuilder {
    
    /**
     * Compilation environment taken from the stub generator in build. buildClass passes it to
     * SourceClass and to every add call, so it must be set before buildClass runs.
     */
    BatchEnvironment env;
    /**
     * Generator currently being built for. It supplies the class name through getStubName and, at
     * the end of build, the fields handed to the mapper.
     */
    EntityHomeGenerator gen;
    /**
     * Shared generation context that every helper reads its package and class names from. It is
     * fixed at construction, while build replaces env and gen on each call.
     */
    BeanGenerator generationContext;
    
    EntityHomeBuilder(BeanGenerator generationContext) {
        // Only the context is stored here, so env and gen stay null until build runs, and
        // buildClass cannot be used before that.
        this.generationContext = generationContext;
    }
    
    /**
     * Returns the finished home class. The order of steps matters: env and gen are stored before
     * buildClass because it reads both, and the package is set before the mapper runs, so the
     * mapper always sees a class already placed in the home package.
     */
    Syntax build(EntityHomeGenerator gen) {
        // The cast expects the stub generator's environment to be a BatchEnvironment; any other
        // kind throws ClassCastException here, before anything is built.
        env = (BatchEnvironment) gen.getStubGenerator().getEnv();
        this.gen = gen;
        SourceClass def = buildClass();
        // buildClass first declares the class inside oracle.aurora.ejb.deployment.server; this
        // line replaces that package with the configured home package name.
        Identifier classPackage = Identifier.lookup(String.valueOf(generationContext.getEjbHomePackageName()));
        def.setClassPackage(classPackage);
        // The mapper is created for the class just built and initialised with the same
        // environment; init returns the inspector that is passed to forEachField.
        BinaryFieldInspector mapper =
                new EntityHomeGeneratorFieldMapper(generationContext, def).init(env);
        // gen hands each of its fields to the mapper. This runs last, so the fields and methods
        // added in buildClass are already on def when the mapper sees it.
        gen.forEachField(mapper);
        // SourceClass is returned as Syntax; the caller receives the whole class tree, already
        // moved into its package and mapped.
        return def;
    }
    
    /**
     * Qualified identifier of the ActivatableObject interface. buildClass writes the same name out
     * inline when it lists the interfaces the home class implements.
     */
    private Identifier buildActivatableInterfaceName() {
        Identifier name = 
            Identifier.lookup("oracle.aurora.AuroraServices.ActivatableObject");
        return name;
    }
    
    /**
     * Assembles the whole home class in a single expression. All names are computed first, then a
     * SourceClass is created, and each field and method is chained on through add. Every add call
     * takes env, so env must already be set.
     */
    private SourceClass buildClass() {
        // Name from gen. It is placed under the qualifier oracle.aurora.ejb.deployment.server to
        // form the class declaration.
        Identifier name = gen.getStubName();
        // Second interface the generated class implements, after ActivatableObject.
        Identifier operationsInterfaceName = buildOperationsInterfaceName();
        // Class that the generated constructor instantiates as tie = new <tie class>(this), which
        // gives the tie a reference to the home. tie is assigned before buildMetadata is called
        // because the metadata constructor takes tie as its first argument.
        Identifier tieName = buildTIEName();
        // Class of the persistence manager that the constructor creates with no arguments and
        // stores in pm. pm.startup(metadata) follows, so startup receives the metadata that
        // buildMetadata has just built. A PmException from startup is caught and thrown again
        // unchanged.
        Identifier pmName = buildPmName();
        // Remote interface class name, passed as the third argument of the AuroraEntityEJBMetaData
        // constructor in the generated buildMetadata.
        Expression remoteICN = buildRemoteICN();
        Expression homeICN = buildHomeICN();
        // Home helper class name, passed as the second metadata argument right after tie. The full
        // argument order is tie, helper, remote interface, home interface, primary key class name.
        // The generated getEJBMetaData simply returns the metadata field and declares
        // RemoteException.
        Expression homeHelperCN = buildHomeHelperCN();
        // Return type of both generated getNewEjbObject methods. getNewEjbObject(int createIndex)
        // returns a new EJB object built from (pm, tie, createIndex). The overload that takes a
        // PersistenceKey puts pk first, as (pk, pm, tie, createIndex). Both declare
        // RemoteException and rely on pm and tie having been set by the constructor.
        Type ejbObjectType = buildEjbObjectType();
        // Names the EJB object class in the generated remove(Object arg1). That method declares
        // ejbObject and assigns it findActivated(arg1) cast to this class. It calls
        // ejbObject.remove() only when the result is not null, so a key with no activated object
        // is a silent no-op. The remove(Handle) overload has an empty body, so removing by handle
        // does nothing. Both overloads declare RemoteException and RemoveException.
        Identifier ejbObjectName = buildEjbObjectName();

        Syntax.make(removeWithKeyMethodIndex());
        // The class is named under oracle.aurora.ejb.deployment.server, documented as generated,
        // and extends oracle.aurora.ejb.server.AuroraEJBHome. It implements ActivatableObject and
        // the operations interface, in that order. Two fields follow: metadata of type EJBMetaData
        // and pm of type PersistenceManagement. The no-argument constructor runs super(), creates
        // tie, calls buildMetadata, creates pm and then calls pm.startup(metadata) inside a try
        // block. After the constructor come buildMetadata, getEJBMetaData, the two remove
        // overloads and the two getNewEjbObject overloads.
        return new SourceClass(env,
                0,
                new ClassDeclaration(Identifier.lookup(Identifier
                                .lookup(
                                    Identifier
                                        .lookup(
                                            Identifier.lookup(
                                                Identifier.lookup(
                                                    Identifier.lookup("oracle"),
                                                    Identifier.lookup("aurora")
                                                ),
                                                Identifier.lookup("ejb")
                                            ),
                                            Identifier.lookup("deployment")
                                        ),
                                        Identifier.lookup("server")
                                ),
                        name
                )),
                new Documentation("generated"),
                17,
                new ClassDeclaration(
                        Identifier.lookup(
                                Identifier
                                        .lookup(Identifier.lookup(Identifier
                                                        .lookup(
                                                                Identifier.lookup("oracle"),
                                                                Identifier.lookup("aurora")
                                                        ),
                                                        Identifier.lookup("ejb")),
                                                Identifier.lookup("server")
                                        ),
                                Identifier.lookup("AuroraEJBHome")
                        )),
                new ClassDeclarationStack(2)
                                .push(
                                    new ClassDeclaration(
                                        Identifier.lookup(Identifier.lookup(Identifier.lookup(
                                                Identifier.lookup("oracle"), 
                                                Identifier.lookup("aurora")), 
                                            Identifier.lookup("AuroraServices")),
                                        Identifier.lookup("ActivatableObject"))))
                                .push(
                                    new ClassDeclaration(operationsInterfaceName))
                                .toArray(),
                null,
                Identifier
                    .lookup(
                        Identifier
                            .lookup(
                                Identifier
                                    .lookup(
                                        Identifier
                                            .lookup(
                                                Identifier.lookup("oracle"),
                                                Identifier.lookup("aurora")
                                            ),
                                            Identifier.lookup("ejb")
                                    ),
                                Identifier.lookup("deployment")
                            ),
                        Identifier.lookup("server")
                ))
                .add(
                    env,
                    new SourceField(
                        0,
                        null,
                        null,
                        4,
                        Type.tType("Ljavax/ejb/EJBMetaData;"),
                        Identifier.lookup("metadata"),
                        null,
                        null,
                        null))
                .add(
                    env, 
                    new SourceField(
                        0,
                        null,
                        null,
                        4,
                        Type.tType("Loracle/aurora/ejb/persistence/PersistenceManagement;"),
                        Identifier.lookup("pm"),
                        null,
                        null,
                        null))
                .add(
                    env,
                    new SourceField(env,
                        null,
                        null,
                        1,
                        Type.tMethod(Type.tType("L<IdReifier \"name\">;"), new TypeStack(0).toArray()), 
                        Constants.idInit,
                        new IdentifierStack(0).toArray(),
                        new IdentifierStack(0).toArray(),
                        new CompoundStatement(0, 
                            new StatementStack(5)
                                .push(
                                    new ExpressionStatement(0,
                                        new MethodExpression(0, 
                                            new SuperExpression(0), 
                                            Identifier.lookup("<init>"),
                                            new ExpressionStack(0).toArray())))
                                .push(
                                    new ExpressionStatement(0,
                                        new AssignExpression(0,
                                            new IdentifierExpression(0,
                                                Identifier.lookup("tie")),
                                            new NewInstanceExpression(0, 
                                                        new IdentifierExpression(0, 
                                                            tieName),
                                                        new ExpressionStack(1)
                                                            .push(new ThisExpression(0))
                                                            .toArray()))))
                                .push(
                                    new ExpressionStatement(0, 
                                        new MethodExpression(0, 
                                            null,
                                            Identifier.lookup("buildMetadata"),
                                            new ExpressionStack(0)
                                                .toArray())))
                                .push(
                                    new ExpressionStatement(0,
                                        new AssignExpression(0,
                                            new IdentifierExpression(0,
                                                Identifier.lookup("pm")),
                                            new NewInstanceExpression(0, 
                                                    new IdentifierExpression(0, 
                                                            pmName),
                                                    new ExpressionStack(0).toArray()))))
                                    .push(
                                        new TryStatement(0,
                                            new CompoundStatement(0, 
                                                new StatementStack(1)
                                                    .push(
                                                        new ExpressionStatement(0,
                                                            new MethodExpression(0,
                                                                new IdentifierExpression(0,
                                                                    Identifier.lookup("pm")),
                                                                Identifier.lookup("startup"),
                                                                new ExpressionStack(1)
                                                                    .push(
                                                                        new IdentifierExpression(0,
                                                                            Identifier.lookup("metadata")))
                                                                            .toArray())))
                                                             .toArray()),
                                            new StatementStack(1)
                                                .push(
                                                    new CatchStatement(0, 
                                                            new FieldExpression(0, 
                                                                new FieldExpression(0, 
                                                                    new FieldExpression(0, 
                                                                        new FieldExpression(0, 
                                                                            new IdentifierExpression(0, Identifier.lookup("oracle")), 
                                                                            Identifier.lookup("aurora")), 
                                                                            Identifier.lookup("ejb")), 
                                                                            Identifier.lookup("persistence")),
                                                                            Identifier.lookup("PmException")),
                                                            Identifier.lookup("e"), 
                                                            new CompoundStatement(0, 
                                                                new StatementStack(1)
                                                                    .push(
                                                                        new ThrowStatement(0,
                                                                            new IdentifierExpression(0, Identifier.lookup("e"))))
                                                                    .toArray())))
                                                 .toArray()))
                                        .toArray())))
                .add(
                    env,
                    new SourceField(env,
                        null,
                        null,
                        2,
                        Type.tMethod(Type.tType("V"), new TypeStack(0).toArray()),
                        Identifier.lookup("buildMetadata"),
                        new IdentifierStack(0).toArray(),
                        new IdentifierStack(0).toArray(),
                        new CompoundStatement(0,
                            new StatementStack(1)
                                .push(
                                    new ExpressionStatement(0, 
                                    new AssignExpression(0,
                                        new IdentifierExpression(0, 
                                            Identifier.lookup("metadata")),
                                        new NewInstanceExpression(0,
                                                new FieldExpression(0,
                                                    new FieldExpression(0,
                                                        new FieldExpression(0,
                                                            new FieldExpression(0, 
                                                                new IdentifierExpression(0,
                                                                    Identifier.lookup("oracle")),
                                                                Identifier.lookup("aurora")),
                                                                Identifier.lookup("ejb")),
                                                                Identifier.lookup("server")),
                                                            Identifier.lookup("AuroraEntityEJBMetaData")),
                                                new ExpressionStack(4)
                                                    .push(new IdentifierExpression(0, Identifier.lookup("tie")))
                                                    .push(homeHelperCN)
                                                    .push(remoteICN)
                                                    .push(homeICN)
                                                    .push(Syntax.make(generationContext.getPrimaryKeyClassName()))
                                                    .toArray()))))
                                .toArray())))
                .add(
                    env,
                    new SourceField(env,
                        null,
                        null,
                        1,
                        Type.tMethod(Type.tType("Ljavax/ejb/EJBMetaData;"), new TypeStack(0).toArray()),
                        Identifier.lookup("getEJBMetaData"),
                        new IdentifierStack(0).toArray(),
                        new IdentifierStack(1)
                            .push(
                                Identifier.lookup(
                                    Identifier.lookup(
                                        Identifier.lookup("java"),
                                        Identifier.lookup("rmi")
                                    ),
                                    Identifier.lookup("RemoteException")
                                ))
                            .toArray(),
                        new CompoundStatement(0,
                            new StatementStack(1)
                                .push(new ReturnStatement(0,
                                    new IdentifierExpression(0, Identifier.lookup("metadata"))))
                                .toArray())))
                .add(
                    env,
                    new SourceField(env,
                        null,
                        null,
                        1,
                        Type.tMethod(Type.tType("V"), new TypeStack(1)
                                .push(Type.tType("Ljava/lang/Object;"))
                                .toArray()),
                        Identifier.lookup("remove"),
                        new IdentifierStack(1).push(Identifier.lookup("arg1")).toArray(),
                        new IdentifierStack(2)
                            .push(
                                Identifier.lookup(
                                    Identifier.lookup(
                                        Identifier.lookup("java"),
                                        Identifier.lookup("rmi")
                                    ),
                                    Identifier.lookup("RemoteException")
                                ))
                            .push(
                                Identifier.lookup(
                                    Identifier.lookup(
                                        Identifier.lookup("javax"),
                                        Identifier.lookup("ejb")
                                    ),
                                    Identifier.lookup("RemoveException")
                                ))
                            .toArray(),
                        new CompoundStatement(0, new StatementStack(2)
                            .push(new DeclarationStatement(0, 0,
                                new IdentifierExpression(0, ejbObjectName),
                                new ExpressionStack(1)
                                    .push(
                                        new AssignExpression(0,
                                            new IdentifierExpression(0,
                                                Identifier.lookup("ejbObject")),
                                            new CastExpression(0, 
                                                        new IdentifierExpression(0, ejbObjectName), 
                                                        new MethodExpression(0, null,
                                                            Identifier.lookup("findActivated"),
                                                            new ExpressionStack(1)
                                                                .push(new IdentifierExpression(0,
                                                                    Identifier.lookup("arg1")))
                                                            .toArray()))))
                                    .toArray()))
                            .push(
                                new IfStatement(0,
                                    new EqualExpression(0,
                                        new IdentifierExpression(0,
                                                Identifier.lookup("ejbObject")),
                                        new NullExpression(0)),
                                    new CompoundStatement(0, new StatementStack(0).toArray()),
                                    new ExpressionStatement(0,
                                        new MethodExpression(0,
                                            new IdentifierExpression(0,
                                                Identifier.lookup("ejbObject")),
                                    Identifier.lookup("remove"),
                                    new ExpressionStack(0).toArray()))))
                            .toArray())))
                .add(
                    env,
                    new SourceField(env,
                        null,
                        null,
                        1,
                        Type.tMethod(Type.tType("V"), new TypeStack(1)
                                .push(Type.tType("Ljavax/ejb/Handle;"))
                                .toArray()),
                        Identifier.lookup("remove"),
                        new IdentifierStack(1).push(Identifier.lookup("arg1")).toArray(),
                        new IdentifierStack(2)
                            .push(
                                Identifier.lookup(
                                    Identifier.lookup(
                                        Identifier.lookup("java"),
                                        Identifier.lookup("rmi")
                                    ),
                                    Identifier.lookup("RemoteException")
                                ))
                                .push(
                                    Identifier.lookup(
                                        Identifier.lookup(
                                            Identifier.lookup("javax"),
                                            Identifier.lookup("ejb")
                                        ),
                                        Identifier.lookup("RemoveException")
                                    ))
                                .toArray(),
                        new CompoundStatement(0, new StatementStack(0).toArray())))
                .add(
                    env,
                    new SourceField(env,
                        null,
                        null,
                        2,
                        Type.tMethod(ejbObjectType, new TypeStack(1)
                                .push(Type.tType("I"))
                                .toArray()),
                        Identifier.lookup("getNewEjbObject"),
                        new IdentifierStack(1).push(Identifier.lookup("createIndex")).toArray(),
                        new IdentifierStack(1)
                            .push(
                                Identifier.lookup(
                                    Identifier.lookup(
                                        Identifier.lookup("java"),
                                        Identifier.lookup("rmi")
                                    ),
                                    Identifier.lookup("RemoteException")
                                    ))
                                    .toArray(),
                        new CompoundStatement(0,
                            new StatementStack(1)
                                .push(new ReturnStatement(0,
                                    new NewInstanceExpression(0, 
                                                new IdentifierExpression(0,
                                                    ejbObjectName),
                                                new ExpressionStack(3)
                                                    .push(new IdentifierExpression(0,
                                                        Identifier.lookup("pm")))
                                                    .push(new IdentifierExpression(0,
                                                        Identifier.lookup("tie")))
                                                    .push(new IdentifierExpression(0,
                                                        Identifier.lookup("createIndex")))
                                                .toArray())))
                                .toArray())))
                .add(
                    env,
                    new SourceField(env,
                        null,
                        null,
                        2,
                        Type.tMethod(ejbObjectType, new TypeStack(2)
                            .push(Type.tType("I"))
                            .push(Type.tType("Loracle/aurora/ejb/persistence/PersistenceKey;"))
                        .toArray()),
                        Identifier.lookup("getNewEjbObject"),
                        new IdentifierStack(2)
                            .push(Identifier.lookup("createIndex"))
                            .push(Identifier.lookup("pk"))
                            .toArray(),
                        new IdentifierStack(1)
                            .push(
                                Identifier.lookup(
                                    Identifier.lookup(
                                        Identifier.lookup("java"),
                                        Identifier.lookup("rmi")
                                    ),
                                    Identifier.lookup("RemoteException")
                                    ))
                                    .toArray(),
                        new CompoundStatement(0,
                            new StatementStack(1)
                                .push(new ReturnStatement(0,
                                    new NewInstanceExpression(0, 
                                                new IdentifierExpression(0,
                                                    ejbObjectName),
                                                new ExpressionStack(4)
                                                    .push(new IdentifierExpression(0,
                                                        Identifier.lookup("pk")))
                                                    .push(new IdentifierExpression(0,
                                                        Identifier.lookup("pm")))
                                                    .push(new IdentifierExpression(0,
                                                        Identifier.lookup("tie")))
                                                    .push(new IdentifierExpression(0,
                                                        Identifier.lookup("createIndex")))
                                                .toArray())))
                                .toArray())));
    }
    
    /**
     * Joins the EJB object package and class name with a dot. For example, package x.y and class
     * Obj give the identifier x.y.Obj. It is used wherever the generated code names the class: the
     * declaration, the cast and the new expressions.
     */
    private Identifier buildEjbObjectName() {
        Identifier name = Identifier.lookup(new StringBuffer()
                .append(generationContext.getEjbObjectPackageName())
                .append('.')
                .append(generationContext.getEjbObjectClassName())
                .toString());
        return name;
    }
    
    /**
     * Builds the same dotted name as buildEjbObjectName, wrapped as a class type so Type.tMethod
     * can use it as the return type of the getNewEjbObject methods.
     */
    private Type buildEjbObjectType() {
        Identifier name = Identifier.lookup(new StringBuffer()
                .append(generationContext.getEjbObjectPackageName())
                .append('.')
                .append(generationContext.getEjbObjectClassName())
                .toString());
        return Type.tClass(name);
    }

    /**
     * Syntax.make turns the helper class name into an expression so it can be pushed as a
     * constructor argument in the generated buildMetadata.
     */
    private Expression buildHomeHelperCN() {
        return 
            Syntax.make(
                generationContext.getEjbHomeHelperClassName());
    }

    /**
     * Home interface class name as an expression. It is the fourth argument to the metadata
     * constructor, before the primary key class name.
     */
    private Expression buildHomeICN() {
        return Syntax.make(generationContext.getHomeInterfaceClassName());
    }
    
    /**
     * Identifier of the operations interface. String.valueOf turns the context's value into text
     * before the lookup.
     */
    private Identifier buildOperationsInterfaceName() {
        Identifier name = Identifier.lookup(String.valueOf(generationContext.getEjbHomeOperationsClassName()));
        return name;
    }
    
    /**
     * Identifier of the full persistence manager class name; the generated constructor uses it as
     * the type in the new expression assigned to pm.
     */
    private Identifier buildPmName() {
        Identifier name =
            Identifier.lookup(String.valueOf(generationContext.getFullPmClassName()));
        return name;
    }

    /**
     * Expression for the remote interface class name; it goes into the metadata constructor
     * between the helper name and the home interface name.
     */
    private Expression buildRemoteICN() {
        return 
            Syntax.make(generationContext.getRemoteInterfaceClassName());
    }

    /**
     * Identifier of the tie class that the generated constructor instantiates, passing this as the
     * only argument.
     */
    private Identifier buildTIEName() {
        Identifier name = Identifier.lookup(String.valueOf(generationContext.getEjbHomeTieClassName()));
        return name;
    }

    /**
     * Returns 0 here. buildClass calls it and passes the value to Syntax.make before it builds the
     * class tree. It is package-private, so other classes in this package can call it as well.
     */
    int removeWithKeyMethodIndex() {
        return 0;
    }
}
