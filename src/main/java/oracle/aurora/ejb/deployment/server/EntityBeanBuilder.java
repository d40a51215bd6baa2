/*
 * Builds the EJB object class for an entity bean as a compiler syntax tree. build takes the batch
 * environment from the entity generator's stub generator. buildClass then assembles a SourceClass
 * whose static tables, constructors and methods hold literal values read from the BeanGenerator
 * deployment context, and build moves that class into the EJB object package. An
 * EntityBeanGeneratorFieldMapper next visits the generator's fields and adds utility methods to
 * the same class. The env and gen fields are set by build and read by buildClass and setImports,
 * so build must run before either.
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
import oracle.aurora.ncomp.tree.CatchStatement;
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.EqualExpression;
import oracle.aurora.ncomp.tree.ExprExpression;
import oracle.aurora.ncomp.tree.Expression;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.IfStatement;
import oracle.aurora.ncomp.tree.IntExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.NotEqualExpression;
import oracle.aurora.ncomp.tree.NullExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.SuperExpression;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.ThisExpression;
import oracle.aurora.ncomp.tree.ThrowStatement;
import oracle.aurora.ncomp.tree.TryStatement;
import oracle.aurora.ncomp.tree.documentation.Documentation;

/**
 * A builder can serve several generators, because build overwrites env and gen on every call,
 * while generationContext stays fixed from construction.
 */
class EntityBeanBuilder {


    /**
     * Batch environment taken from the stub generator in build; every SourceClass and SourceField
     * in the tree is created and added against it.
     */
    BatchEnvironment env;
    /**
     * Generator given to the latest build call; it supplies the stub name that names the generated
     * class and the fields walked by the mapper.
     */
    EntityBeanGenerator gen;
    /**
     * Deployment context supplying every literal baked into the generated class: type names, ACL,
     * run-as tables, isolation levels, properties, sync flag, timeout and helper class name.
     */
    BeanGenerator generationContext;

    /**
     * Only stores the context; env and gen stay null until build is called.
     */
    EntityBeanBuilder(BeanGenerator genCtxt) {
        this.generationContext = genCtxt;
    }

    /**
     * Returns the SourceClass itself, after the mapper has added its members, typed as the Syntax
     * it extends.
     */
    Syntax build(EntityBeanGenerator gen) {
        // Must be assigned before buildClass runs, since buildClass passes env to every
        // SourceClass and SourceField constructor it calls.
        env = (BatchEnvironment) gen.getStubGenerator().getEnv();
        this.gen = gen;
        SourceClass def = buildClass();
        // This package replaces the oracle.aurora.ejb.deployment.server package written into the
        // class declaration by buildClass.
        Identifier classPackage = Identifier.lookup(String.valueOf(generationContext.getEjbObjectPackageName()));
        def.setClassPackage(classPackage);

        // The mapper is bound to the same context and the same def, so whatever it adds lands in
        // the class being built rather than in a new one.
        BinaryFieldInspector mapper = new EntityBeanGeneratorFieldMapper(generationContext, def).init(env);

        // addUtilityMethods is called once, after forEachField has returned from passing the
        // generator's fields to the mapper.
        gen.forEachField(mapper);
        ((EntityBeanGeneratorFieldMapper) mapper).addUtilityMethods();
        return def;
    }

    /**
     * Turns the int[][] ACL into one array initializer per row, used as the elements of the acl
     * field's initializer; e.g. {{1,2},{3}} gives the nested initializers {1,2} and {3}. An empty
     * outer array gives an empty list, and a null ACL throws NullPointerException at acl.length.
     */
    private Expression[] buildAclExpression() {
        int[][] acl = generationContext.getACL();

        Expression vals[] = new Expression[acl.length];
        for (int i = 0; i < acl.length; i++) {
            Expression elts[] = buildIntArray(acl[i]);
            vals[i] = new ArrayExpression(0, new ExpressionStack(1).push(elts).toArray());
        }

        return vals;
    }

    /**
     * Class type named by the enterprise bean class name; it types the fakeBean field and the
     * return of the generated getFakeBean.
     */
    private Type buildBeanType() {
        Identifier name = Identifier.lookup(String.valueOf(generationContext.getEnterpriseBeanClassName()));
        Type theType = Type.tClass(name);

        return theType;
    }

    // Builds the syntax tree of the generated EJB object class: its static
    // deployment tables, constructors and bean access methods.
    private SourceClass buildClass() {
        // fakeBean is a private field of the bean class type with no initializer, so it holds null
        // until getFakeBean first runs.
        Type beanType = buildBeanType();
        buildEnterpriseBeanType();
        // Generated code reads or assigns persistenceKey, persistenceManagement, context, tie,
        // handle and userTxn without declaring them, so they must come from this superclass. The
        // public getPrimaryKey added here returns persistenceKey.getPrimaryKey(), or null while
        // persistenceKey is null. The protected __getBean asks persistenceManagement.getBean for
        // the bean at persistenceKey, passing context cast to EntityContext, and rethrows a
        // PmException as a RemoteException that carries only its message.
        Identifier superclass = Identifier.lookup(String.valueOf(generationContext.getSuperclassName()));
        // The generated class is named after the generator's stub name, not a name from the
        // context.
        Identifier name = Identifier.lookup(String.valueOf(gen.getStubName()));
        // Used in the generated private getFakeBean: it creates fakeBean with the bean's
        // no-argument constructor only when fakeBean is null. On every call it then passes
        // context, cast to EntityContext, to setEntityContext and returns fakeBean, so the context
        // is set again even for an existing instance.
        Identifier beanName = Identifier.lookup(String.valueOf(beanType.getClassName()));
        // The generated class implements exactly this one interface.
        Identifier operationsInterfaceName = Identifier.lookup(String.valueOf(buildOperationsInterfaceName()));
        // Becomes the second argument of the AuroraEntityHandle constructor in the generated
        // createEjbObject, between the tie and the primary key.
        Expression helperClassName = Syntax.make(generationContext.getHelperClassName());
        // Initializer of the generated sync field, a private static final boolean; modifier 26 is
        // 2 (private) + 8 (static) + 16 (final).
        Expression syncExp = Syntax.make(generationContext.getSync());
        // Each ACL row becomes one element of the generated static int[][] acl.
        Expression aclExp[] = buildAclExpression();
        // runAs, runAsMode and acl are indexed in parallel by create_index in the generated
        // createEjbObject, which passes runAs[i], runAsMode[i] and acl[i] to __initialize. With
        // create_index 1, it uses the second entry of each, so entry i of every table must
        // describe the same create path, and an index beyond any table throws
        // ArrayIndexOutOfBoundsException at run time.
        Expression runAsExp[] = buildRunAsExpression();
        Expression runAsModeExp[] = buildRunAsModeExpression();
        // Becomes the private static final int[] isolationLevel, one literal per context entry.
        Expression isolationLevelExp[] = buildIsolationLevelExpression();
        // The property pairs become a local String[][] env in createEjbObject. It is declared
        // before the AuroraEntityContext is constructed because it is that constructor's fourth
        // argument, after tie, home and userTxn.
        Expression propsExpr[] = buildPropsExpression();
        Syntax.make(generationContext.getBeanManaged());
        // Baked in as a literal, and the generated if compares it with 0 at run time. A timeout of
        // 0 skips Presentation.sessionTimeoutOfMax, and any other value is passed to it first
        // thing in createEjbObject.
        Expression timeout = Syntax.make(generationContext.getTimeout());
        // createEjbObject builds the tie with this before building the context, which takes the
        // tie. It registers the tie with Orb.init().BOA_init().obj_is_ready and only then builds
        // the handle from the tie cast to org.omg.CORBA.Object. The handle's key comes from
        // getPrimaryKey, so it is null unless persistenceKey was already set.
        Identifier tieName = buildTIEName();
        // The class header extends the superclass and implements the operations interface.
        // Modifiers use the access-flag encoding: 1 public, 2 private, 4 protected, 0 package
        // access. Both constructors call super() and then the private createEjbObject. The
        // four-argument one assigns persistenceKey before that call, so the handle gets the key.
        // It calls setPrimaryKey on context only afterwards, because context is created inside
        // createEjbObject.
        return new SourceClass(env, 
            0, 
            new ClassDeclaration(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("deployment")), Identifier.lookup("server")), name)), 
            new Documentation("generated"), 
            0, 
            new ClassDeclaration(superclass), 
            new ClassDeclarationStack(1).push(new ClassDeclaration(operationsInterfaceName)).toArray(), 
            null, 
            Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup(Identifier.lookup("oracle"), Identifier.lookup("aurora")), Identifier.lookup("ejb")), Identifier.lookup("deployment")), Identifier.lookup("server"))).add(env, 
            new SourceField(0, 
                null, 
                null, 
                2, 
                beanType, 
                Identifier.lookup("fakeBean"), 
                null, 
                null, 
                null)).add(env, 
            new SourceField(0, 
                null, 
                null, 
                26, 
                Type.tType("Z"), 
                Identifier.lookup("sync"), 
                null, 
                null, 
                syncExp)).add(env, 
            new SourceField(0, 
                null, 
                null, 
                26, 
                Type.tArray(Type.tType("I")), 
                Identifier.lookup("runAs"), 
                null, 
                null, 
                new ArrayExpression(0, new ExpressionStack(1).push(runAsExp).toArray()))).add(env, 
            new SourceField(0, 
                null, 
                null, 
                26, 
                Type.tArray(Type.tType("I")), 
                Identifier.lookup("runAsMode"), 
                null, 
                null, 
                new ArrayExpression(0, new ExpressionStack(1).push(runAsModeExp).toArray()))).add(env, 
            new SourceField(0, 
                null, 
                null, 
                26, 
                Type.tArray(Type.tType("I")), 
                Identifier.lookup("isolationLevel"), 
                null, 
                null, 
                new ArrayExpression(0, new ExpressionStack(1).push(isolationLevelExp).toArray()))).add(env, 
            new SourceField(0, 
                null, 
                null, 
                26, 
                Type.tArray(Type.tArray(Type.tType("I"))), 
                Identifier.lookup("acl"), 
                null, 
                null, 
                new ArrayExpression(0, new ExpressionStack(1).push(aclExp).toArray()))).add(env, 
            new SourceField(env, 
                null, 
                null, 
                0, 
                Type.tMethod(Type.tType("L<IdReifier \"name\">;"), new TypeStack(4).push(Type.tType("Loracle/aurora/ejb/persistence/PersistenceKey;")).push(Type.tType("Loracle/aurora/ejb/persistence/PersistenceManagement;")).push(Type.tType("Ljavax/ejb/EJBHome;")).push(Type.tType("I")).toArray()), 
                Constants.idInit, 
                new IdentifierStack(4).push(Identifier.lookup("key")).push(Identifier.lookup("pm")).push(Identifier.lookup("home")).push(Identifier.lookup("create_index")).toArray(), 
                new IdentifierStack(1).push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), Identifier.lookup("rmi")), Identifier.lookup("RemoteException"))).toArray(), 
                new CompoundStatement(0, 
                    new StatementStack(4).push(new ExpressionStatement(0, 
                        new MethodExpression(0, 
                            new SuperExpression(0), 
                            Identifier.lookup("<init>"), 
                            new ExpressionStack(0).toArray()))).push(new ExpressionStatement(0, 
                        new AssignExpression(0, 
                            new IdentifierExpression(0, Identifier.lookup("persistenceKey")), 
                            new IdentifierExpression(0, Identifier.lookup("key"))))).push(new ExpressionStatement(0, 
                        new MethodExpression(0, 
                            null, 
                            Identifier.lookup("createEjbObject"), 
                            new ExpressionStack(3).push(new IdentifierExpression(0, Identifier.lookup("pm"))).push(new IdentifierExpression(0, Identifier.lookup("home"))).push(new IdentifierExpression(0, Identifier.lookup("create_index"))).toArray()))).push(new ExpressionStatement(0, 
                        new MethodExpression(0, 
                            new ExprExpression(0, 
                                new CastExpression(0, 
                                    new FieldExpression(0, 
                                        new FieldExpression(0, 
                                            new FieldExpression(0, 
                                                new FieldExpression(0, 
                                                    new IdentifierExpression(0, Identifier.lookup("oracle")), 
                                                    Identifier.lookup("aurora")), 
                                                Identifier.lookup("ejb")), 
                                            Identifier.lookup("server")), 
                                        Identifier.lookup("AuroraEntityContext")), 
                                    new IdentifierExpression(0, Identifier.lookup("context")))), 
                            Identifier.lookup("setPrimaryKey"), 
                            new ExpressionStack(1).push(new MethodExpression(0, 
                                new IdentifierExpression(0, Identifier.lookup("key")), 
                                Identifier.lookup("getPrimaryKey"), 
                                new ExpressionStack(0).toArray())).toArray()))).toArray()))).add(env, 
            new SourceField(env, 
                null, 
                null, 
                0, 
                Type.tMethod(Type.tType("L<IdReifier \"name\">;"), new TypeStack(3).push(Type.tType("Loracle/aurora/ejb/persistence/PersistenceManagement;")).push(Type.tType("Ljavax/ejb/EJBHome;")).push(Type.tType("I")).toArray()), 
                Constants.idInit, 
                new IdentifierStack(3).push(Identifier.lookup("pm")).push(Identifier.lookup("home")).push(Identifier.lookup("create_index")).toArray(), 
                new IdentifierStack(1).push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), Identifier.lookup("rmi")), Identifier.lookup("RemoteException"))).toArray(), 
                new CompoundStatement(0, 
                    new StatementStack(2).push(new ExpressionStatement(0, 
                        new MethodExpression(0, 
                            new SuperExpression(0), 
                            Identifier.lookup("<init>"), 
                            new ExpressionStack(0).toArray()))).push(new ExpressionStatement(0, 
                        new MethodExpression(0, 
                            null, 
                            Identifier.lookup("createEjbObject"), 
                            new ExpressionStack(3).push(new IdentifierExpression(0, Identifier.lookup("pm"))).push(new IdentifierExpression(0, Identifier.lookup("home"))).push(new IdentifierExpression(0, Identifier.lookup("create_index"))).toArray()))).toArray()))).add(env, 
            new SourceField(env, 
                null, 
                null, 
                2, 
                Type.tMethod(Type.tType("V"), new TypeStack(3).push(Type.tType("Loracle/aurora/ejb/persistence/PersistenceManagement;")).push(Type.tType("Ljavax/ejb/EJBHome;")).push(Type.tType("I")).toArray()), 
                Identifier.lookup("createEjbObject"), 
                new IdentifierStack(3).push(Identifier.lookup("pm")).push(Identifier.lookup("home")).push(Identifier.lookup("create_index")).toArray(), 
                new IdentifierStack(1).push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), Identifier.lookup("rmi")), Identifier.lookup("RemoteException"))).toArray(), 
                new CompoundStatement(0, 
                    new StatementStack(8).push(new IfStatement(0, 
                        new NotEqualExpression(0, 
                            timeout, 
                            new IntExpression(0)), 
                        new ExpressionStatement(0, 
                            new MethodExpression(0, 
                                new FieldExpression(0, 
                                    new FieldExpression(0, 
                                        new FieldExpression(0, 
                                            new IdentifierExpression(0, Identifier.lookup("oracle")), 
                                            Identifier.lookup("aurora")), 
                                        Identifier.lookup("net")), 
                                    Identifier.lookup("Presentation")), 
                                Identifier.lookup("sessionTimeoutOfMax"), 
                                new ExpressionStack(1).push(timeout).toArray())), 
                        null)).push(new ExpressionStatement(0, 
                        new MethodExpression(0, 
                            null, 
                            Identifier.lookup("__initialize"), 
                            new ExpressionStack(3).push(new ArrayAccessExpression(0, 
                                new IdentifierExpression(0, Identifier.lookup("runAs")), 
                                new IdentifierExpression(0, Identifier.lookup("create_index")))).push(new ArrayAccessExpression(0, 
                                new IdentifierExpression(0, Identifier.lookup("runAsMode")), 
                                new IdentifierExpression(0, Identifier.lookup("create_index")))).push(new ArrayAccessExpression(0, 
                                new IdentifierExpression(0, Identifier.lookup("acl")), 
                                new IdentifierExpression(0, Identifier.lookup("create_index")))).toArray()))).push(new DeclarationStatement(0, 
                        0, 
                        new ArrayAccessExpression(0, 
                            new ArrayAccessExpression(0, 
                                new IdentifierExpression(0, Identifier.lookup("String")), 
                                null), 
                            null), 
                        new ExpressionStack(1).push(new AssignExpression(0, 
                            new IdentifierExpression(0, Identifier.lookup("env")), 
                            new ArrayExpression(0, new ExpressionStack(1).push(propsExpr).toArray()))).toArray())).push(new ExpressionStatement(0, 
                        new AssignExpression(0, 
                            new IdentifierExpression(0, Identifier.lookup("tie")), 
                            new NewInstanceExpression(0, 
                                new IdentifierExpression(0, tieName), 
                                new ExpressionStack(1).push(new ThisExpression(0)).toArray())))).push(new ExpressionStatement(0, 
                        new AssignExpression(0, 
                            new IdentifierExpression(0, Identifier.lookup("persistenceManagement")), 
                            new IdentifierExpression(0, Identifier.lookup("pm")))))
                        .push(new ExpressionStatement(0, 
                        new AssignExpression(0, 
                            new IdentifierExpression(0, Identifier.lookup("context")), 
                            new NewInstanceExpression(0, 
                                new FieldExpression(0, 
                                    new FieldExpression(0, 
                                        new FieldExpression(0, 
                                            new FieldExpression(0, 
                                                new IdentifierExpression(0, Identifier.lookup("oracle")), 
                                                Identifier.lookup("aurora")), 
                                            Identifier.lookup("ejb")), 
                                        Identifier.lookup("server")), 
                                    Identifier.lookup("AuroraEntityContext")), 
                                new ExpressionStack(4).push(new IdentifierExpression(0, Identifier.lookup("tie"))).push(new IdentifierExpression(0, Identifier.lookup("home"))).push(new IdentifierExpression(0, Identifier.lookup("userTxn"))).push(new IdentifierExpression(0, Identifier.lookup("env"))).toArray())))).push(new ExpressionStatement(0, 
                        new MethodExpression(0, 
                            new MethodExpression(0, 
                                new MethodExpression(0, 
                                    new FieldExpression(0, 
                                        new FieldExpression(0, 
                                            new FieldExpression(0, 
                                                new FieldExpression(0, 
                                                    new IdentifierExpression(0, Identifier.lookup("oracle")), 
                                                    Identifier.lookup("aurora")), 
                                                Identifier.lookup("jndi")), 
                                            Identifier.lookup("orb_dep")), 
                                        Identifier.lookup("Orb")), 
                                    Identifier.lookup("init"), 
                                    new ExpressionStack(0).toArray()), 
                                Identifier.lookup("BOA_init"), 
                                new ExpressionStack(0).toArray()), 
                            Identifier.lookup("obj_is_ready"), 
                            new ExpressionStack(1).push(new CastExpression(0, 
                                new FieldExpression(0, 
                                    new FieldExpression(0, 
                                        new FieldExpression(0, 
                                            new IdentifierExpression(0, Identifier.lookup("org")), 
                                            Identifier.lookup("omg")), 
                                        Identifier.lookup("CORBA")), 
                                    Identifier.lookup("Object")), 
                                new IdentifierExpression(0, Identifier.lookup("tie")))).toArray()))).push(new ExpressionStatement(0, 
                        new AssignExpression(0, 
                            new IdentifierExpression(0, Identifier.lookup("handle")), 
                            new NewInstanceExpression(0, 
                                new FieldExpression(0, 
                                    new FieldExpression(0, 
                                        new FieldExpression(0, 
                                            new IdentifierExpression(0, Identifier.lookup("oracle")), 
                                            Identifier.lookup("aurora")), 
                                        Identifier.lookup("ejb")), 
                                    Identifier.lookup("AuroraEntityHandle")), 
                                new ExpressionStack(3).push(new ExprExpression(0, 
                                    new CastExpression(0, 
                                        new FieldExpression(0, 
                                            new FieldExpression(0, 
                                                new FieldExpression(0, 
                                                    new IdentifierExpression(0, Identifier.lookup("org")), 
                                                    Identifier.lookup("omg")), 
                                                Identifier.lookup("CORBA")), 
                                            Identifier.lookup("Object")), 
                                        new IdentifierExpression(0, Identifier.lookup("tie"))))).push(helperClassName).push(new MethodExpression(0, null, Identifier.lookup("getPrimaryKey"), new ExpressionStack(0).toArray())).toArray())))).toArray()))).add(env, 
            new SourceField(env, 
                null, 
                null, 
                1, 
                Type.tMethod(Type.tType("Ljava/lang/Object;"), new TypeStack(0).toArray()), 
                Identifier.lookup("getPrimaryKey"), 
                new IdentifierStack(0).toArray(), 
                new IdentifierStack(0).toArray(), 
                new CompoundStatement(0, 
                    new StatementStack(1).push(new IfStatement(0, 
                        new NotEqualExpression(0, 
                            new IdentifierExpression(0, Identifier.lookup("persistenceKey")), 
                            new NullExpression(0)), 
                        new ReturnStatement(0, 
                            new MethodExpression(0, 
                                new IdentifierExpression(0, Identifier.lookup("persistenceKey")), 
                                Identifier.lookup("getPrimaryKey"), 
                                new ExpressionStack(0).toArray())), 
                        new ReturnStatement(0, 
                            new NullExpression(0)))).toArray()))).add(env, 
            new SourceField(env, 
                null, 
                null, 
                2, 
                Type.tMethod(beanType, new TypeStack(0).toArray()), 
                Identifier.lookup("getFakeBean"), 
                new IdentifierStack(0).toArray(), 
                new IdentifierStack(1).push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), Identifier.lookup("rmi")), Identifier.lookup("RemoteException"))).toArray(), 
                new CompoundStatement(0, 
                    new StatementStack(3).push(new IfStatement(0, 
                        new EqualExpression(0, 
                            new IdentifierExpression(0, Identifier.lookup("fakeBean")), 
                            new NullExpression(0)), 
                        new CompoundStatement(0, 
                            new StatementStack(1).push(new ExpressionStatement(0, 
                                new AssignExpression(0, 
                                    new IdentifierExpression(0, Identifier.lookup("fakeBean")), 
                                    new NewInstanceExpression(0, 
                                        new IdentifierExpression(0, beanName), 
                                        new ExpressionStack(0).toArray())))).toArray()), 
                        null)).push(new ExpressionStatement(0, 
                        new MethodExpression(0, 
                            new IdentifierExpression(0, Identifier.lookup("fakeBean")), 
                            Identifier.lookup("setEntityContext"), 
                            new ExpressionStack(1).push(new CastExpression(0, 
                                new FieldExpression(0, 
                                    new FieldExpression(0, 
                                        new IdentifierExpression(0, Identifier.lookup("javax")), 
                                        Identifier.lookup("ejb")), 
                                    Identifier.lookup("EntityContext")), 
                                new IdentifierExpression(0, Identifier.lookup("context")))).toArray()))).push(new ReturnStatement(0, 
                        new IdentifierExpression(0, Identifier.lookup("fakeBean")))).toArray()))).add(env, 
            new SourceField(env, 
                null, 
                null, 
                4, 
                Type.tMethod(Type.tType("Ljavax/ejb/EnterpriseBean;"), new TypeStack(0).toArray()), 
                Identifier.lookup("__getBean"), 
                new IdentifierStack(0).toArray(), 
                new IdentifierStack(1).push(Identifier.lookup(Identifier.lookup(Identifier.lookup("java"), Identifier.lookup("rmi")), Identifier.lookup("RemoteException"))).toArray(), 
                new CompoundStatement(0, 
                    new StatementStack(3).push(new DeclarationStatement(0, 
                        0, 
                        new FieldExpression(0, 
                            new FieldExpression(0, 
                                new IdentifierExpression(0, Identifier.lookup("javax")), 
                                Identifier.lookup("ejb")), 
                            Identifier.lookup("EnterpriseBean")), 
                        new ExpressionStack(1).push(new IdentifierExpression(0, Identifier.lookup("b"))).toArray())).push(new TryStatement(0, 
                        new CompoundStatement(0, 
                            new StatementStack(1).push(new ExpressionStatement(0, 
                                new AssignExpression(0, 
                                    new IdentifierExpression(0, Identifier.lookup("b")), 
                                    new CastExpression(0, 
                                        new FieldExpression(0, 
                                            new FieldExpression(0, 
                                                new IdentifierExpression(0, Identifier.lookup("javax")), 
                                                Identifier.lookup("ejb")), 
                                            Identifier.lookup("EnterpriseBean")), 
                                        new MethodExpression(0, 
                                            new IdentifierExpression(0, Identifier.lookup("persistenceManagement")), 
                                            Identifier.lookup("getBean"), 
                                            new ExpressionStack(2).push(new IdentifierExpression(0, Identifier.lookup("persistenceKey"))).push(new CastExpression(0, 
                                                new FieldExpression(0, 
                                                    new FieldExpression(0, 
                                                        new IdentifierExpression(0, Identifier.lookup("javax")), 
                                                        Identifier.lookup("ejb")), 
                                                    Identifier.lookup("EntityContext")), 
                                                new IdentifierExpression(0, Identifier.lookup("context")))).toArray()))))).toArray()), 
                        new StatementStack(1).push(new CatchStatement(0, 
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
                                new StatementStack(1).push(new ThrowStatement(0, 
                                    new NewInstanceExpression(0, 
                                        new FieldExpression(0, 
                                            new FieldExpression(0, 
                                                new IdentifierExpression(0, Identifier.lookup("java")), 
                                                Identifier.lookup("rmi")), 
                                            Identifier.lookup("RemoteException")), 
                                        new ExpressionStack(1).push(new MethodExpression(0, 
                                            new IdentifierExpression(0, Identifier.lookup("e")), 
                                            Identifier.lookup("getMessage"), 
                                            new ExpressionStack(0).toArray())).toArray()))).toArray()))).toArray())).push(new ReturnStatement(0, 
                        new IdentifierExpression(0, Identifier.lookup("b")))).toArray())));
    }

    /**
     * Joins package and class name with a dot; e.g. package p.q and class Foo give the identifier
     * p.q.Foo.
     */
    private Identifier buildEjbObjectName() {
        Identifier name = Identifier.lookup(new StringBuffer().append(generationContext.getEjbObjectPackageName()).append('.').append(generationContext.getEjbObjectClassName()).toString());
        return name;
    }

    /**
     * Same dotted name as buildEjbObjectName, e.g. p.q.Foo, but wrapped as a class type.
     */
    private Type buildEjbObjectType() {
        Identifier name = Identifier.lookup(new StringBuffer().append(generationContext.getEjbObjectPackageName()).append('.').append(generationContext.getEjbObjectClassName()).toString());
        Type theType = Type.tClass(name);

        return theType;
    }

    /**
     * Class type for javax.ejb.EnterpriseBean, the declared return type of the generated
     * __getBean.
     */
    private Type buildEnterpriseBeanType() {
        Identifier name = Identifier.lookup("javax.ejb.EnterpriseBean");
        Type theType = Type.tClass(name);

        return theType;
    }

    /**
     * One literal expression per element, in the same order; an empty input gives an empty result,
     * which becomes the initializer {}.
     */
    private Expression[] buildIntArray(int in[]) {
        Expression vals[] = new Expression[in.length];
        for (int i = 0; i < in.length; i++) {
            vals[i] = Syntax.make(in[i]);
        }

        return vals;
    }

    /**
     * Isolation levels from the context, as int literals for the isolationLevel initializer.
     */
    private Expression[] buildIsolationLevelExpression() {
        int in[] = generationContext.getIsolationLevel();
        return buildIntArray(in);
    }

    /**
     * The operations interface name is read from the context as is; buildClass uses it as the
     * implemented interface and setImports imports it.
     */
    private Identifier buildOperationsInterfaceName() {
        Identifier name = Identifier.lookup(String.valueOf(generationContext.getEjbObjectOperationsClassName()));
        return name;
    }

    /**
     * Each property row becomes a two-element String initializer; e.g. {{"k","v"}} gives
     * {"k","v"}. Entries past index 1 in a row are dropped, and a row shorter than two throws
     * ArrayIndexOutOfBoundsException.
     */
    private Expression[] buildPropsExpression() {
        String props[][] = generationContext.getProps();

        Expression vals[] = new Expression[props.length];
        for (int i = 0; i < props.length; i++) {
            // Only the first two entries of the row are read.
            Expression elts[] = new Expression[2];
            elts[0] = Syntax.make(props[i][0]);
            elts[1] = Syntax.make(props[i][1]);
            vals[i] = new ArrayExpression(0, new ExpressionStack(1).push(elts).toArray());
        }

        return vals;
    }

    /**
     * Run-as values for the generated runAs table, indexed by create_index at run time.
     */
    private Expression[] buildRunAsExpression() {
        int in[] = generationContext.getRunAs();
        return buildIntArray(in);
    }

    /**
     * Run-as modes for the generated runAsMode table, kept parallel to runAs.
     */
    private Expression[] buildRunAsModeExpression() {
        int in[] = generationContext.getRunAsMode();
        return buildIntArray(in);
    }

    /**
     * The tie class name is read from the context as is; the generated createEjbObject
     * instantiates it with this.
     */
    private Identifier buildTIEName() {
        Identifier name = Identifier.lookup(String.valueOf(generationContext.getEjbObjectTieClassName()));

        return name;
    }

    /**
     * Collects imports for def: every class known to env, two whole packages, then a fixed list of
     * classes plus the operations interface and bean class. Each addClass can throw
     * AmbiguousClass, so each call has its own try block, and one clash never stops the rest from
     * being added.
     */
    private void setImports(SourceClass def) {
        Imports imports = new Imports();
        // Walks env's class declarations, importing each by its full name.
        Enumeration c = env.getClasses();
        while (c.hasMoreElements()) {
            try {
                imports.addClass(((ClassDeclaration) c.nextElement()).getName());
            } catch (AmbiguousClass ac) {
                // Already imported
            }
        }
        // Whole-package import, so remote interface types can be named without qualification.
        Identifier remoteInterfacePkg = Identifier.lookup(String.valueOf(generationContext.getRemoteInterfacePackageName()));
        imports.addPackage(remoteInterfacePkg);

        // Also imported whole, alongside the remote interface package.
        Identifier serverPkg = Identifier.lookup("oracle.aurora.ejb.server");
        imports.addPackage(serverPkg);

        // The remaining classes are imported one by one after the packages.
        Identifier ejb = Identifier.lookup("javax.ejb.EnterpriseBean");
        try {
            imports.addClass(ejb);
        } catch (AmbiguousClass ac) {
            // Already imported
        }

        Identifier home = Identifier.lookup("javax.ejb.EJBHome");
        try {
            imports.addClass(home);
        } catch (AmbiguousClass ac) {
            // Already imported
        }

        Identifier control = Identifier.lookup("org.omg.CosTransactions.Control");
        try {
            imports.addClass(control);
        } catch (AmbiguousClass ac) {
            // Already imported
        }

        Identifier ut = Identifier.lookup("oracle.aurora.jts.AuroraUserTransaction");
        try {
            imports.addClass(ut);
        } catch (AmbiguousClass ac) {
            // Already imported
        }

        try {
            imports.addClass(buildOperationsInterfaceName());
        } catch (AmbiguousClass ac) {
            // Already imported
        }
        Identifier name = Identifier.lookup(String.valueOf(generationContext.getEnterpriseBeanClassName()));
        try {
            imports.addClass(name);
        } catch (AmbiguousClass ac) {
            // Already imported
        }

        // The Imports built above replace whatever imports def held before.
        def.setImports(imports);
    }
}
