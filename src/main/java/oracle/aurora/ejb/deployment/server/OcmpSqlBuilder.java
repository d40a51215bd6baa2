/*
 * Builds the syntax tree of a generated public final class that implements OcmpSqlEngine and sits
 * in the package named by getGeneratedPackageName. The class has insert, delete, load,
 * findByPrimaryKey and update methods. build stores the environment and the generator first,
 * because buildClass reads both. buildClass creates the SQL statements up front and then places
 * each one between local declarations of pk (the primary key class) and b (the bean class). The
 * SQL text comes from the context's OcmpBeanMapping: a schema, a table, and a Hashtable whose keys
 * are bean fields and whose getMapping values are columns. getColumnList, getFieldList and
 * consUpdate each walk those keys, while getCompareColPk walks getPrimaryKeyFields instead.
 */
package oracle.aurora.ejb.deployment.server;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.aurora.ejb.persistence.ocmp.OcmpBeanMapping;
import oracle.aurora.ncomp.java.ClassDeclaration;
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
import oracle.aurora.ncomp.tree.CompoundStatement;
import oracle.aurora.ncomp.tree.DeclarationStatement;
import oracle.aurora.ncomp.tree.ExpressionStatement;
import oracle.aurora.ncomp.tree.FieldExpression;
import oracle.aurora.ncomp.tree.IdentifierExpression;
import oracle.aurora.ncomp.tree.MethodExpression;
import oracle.aurora.ncomp.tree.NewInstanceExpression;
import oracle.aurora.ncomp.tree.ReturnStatement;
import oracle.aurora.ncomp.tree.Statement;
import oracle.aurora.ncomp.tree.Syntax;
import oracle.aurora.ncomp.tree.TypeExpression;
import oracle.aurora.ncomp.tree.documentation.Documentation;

class OcmpSqlBuilder {
  /**
   * Supplies every name and the bean mapping; set once by the constructor.
   */
  BeanGenerator generationContext;
  /**
   * env and gen are set by build and read by buildClass, so both are null until build runs.
   */
  BatchEnvironment env;
  OcmpSqlGenerator gen;

  OcmpSqlBuilder(BeanGenerator genCtxt) {
    generationContext = genCtxt;
  }

  /**
   * Returns the finished class tree. The cast throws ClassCastException when the stub generator's
   * environment is not a BatchEnvironment. The package is set after the class is built, from
   * getGeneratedPackageName rather than from the package written into the declared name.
   */
  Syntax build(OcmpSqlGenerator gen) {
    env = (BatchEnvironment)gen.getStubGenerator().getEnv();
    // gen has to be stored before buildClass, which asks it for the stub name that becomes the
    // class's simple name.
    this.gen = gen;
    SourceClass def = buildClass();
    Identifier classPackage = Identifier.lookup(
               String.valueOf(generationContext.getGeneratedPackageName()));
    def.setClassPackage(classPackage);
    return def;
  }

  /**
   * The enterprise bean class name, used as the declared type of b and as the cast target for bean
   * in insert, load and update.
   */
  private Identifier buildBeanName() {
    Identifier name = Identifier.lookup(String.valueOf(
      generationContext.getEnterpriseBeanClassName()));
    return name;
  }

  /**
   * Each cons call runs once here, before the tree is built, and each resulting statement object
   * is placed into exactly one method body.
   */
  private SourceClass buildClass() {
    Identifier cName = gen.getStubName();
    Identifier beanName = buildBeanName();
    // The key class name is the declared type of pk, the cast target for sk.getPrimaryKey() and
    // arg0, and the class that insert instantiates.
    Identifier primaryKeyClassName = buildPrimaryKeyClassName();
    // consInsert reads the mapping itself, so a context without a mapping makes insertStatement
    // null; the same holds for delete, load and update below.
    Statement  insertStatement = consInsert();
    Statement  deleteStatement = consDelete();
    Statement  loadStatement   = consLoad();
    Statement  findByPrimaryKeyStatement = consFindByPrimaryKey();
    Statement  updateStatement = consUpdate();
    // Flag 17 is 1 + 16. The superclass is Object and the only interface is OcmpSqlEngine; every
    // method is public and declares SQLException. insert casts bean to the bean class as b, runs
    // the insert, and copies the key fields from b into a new key pk before returning new OcmpKey(pk).
    // delete, load and update cast sk.getPrimaryKey() to the key class as pk. load and update also
    // cast bean to b, because their SQL reads or writes :(b.field). findByPrimaryKey casts arg0 to
    // pk, declares an int id and returns new OcmpKey(pk). Each StatementStack is sized to the
    // number of statements pushed into it.
    return new SourceClass(env, 0, 
      new ClassDeclaration(
        Identifier.lookup(
          Identifier.lookup(
            Identifier.lookup(
              Identifier.lookup(
                Identifier.lookup(
                  Identifier.lookup("oracle"),
                  Identifier.lookup("aurora")),
                Identifier.lookup("ejb")),
              Identifier.lookup("deployment")),
            Identifier.lookup("server")),
          cName)),
      new Documentation("generated"), 
      17, // public final
      new ClassDeclaration(
        Identifier.lookup(
          Identifier.lookup(
            Identifier.lookup("java"),
            Identifier.lookup("lang")),
          Identifier.lookup("Object"))),
      new ClassDeclarationStack(1).push(
        new ClassDeclaration(
          Identifier.lookup(
            Identifier.lookup(
              Identifier.lookup(
                Identifier.lookup(
                  Identifier.lookup(
                    Identifier.lookup("oracle"),
                    Identifier.lookup("aurora")),
                  Identifier.lookup("ejb")),
                Identifier.lookup("persistence")),
              Identifier.lookup("ocmp")),
            Identifier.lookup("OcmpSqlEngine")))).toArray(), 
      
      null, 
      
      Identifier.lookup(
        Identifier.lookup(
          Identifier.lookup(
            Identifier.lookup(
              Identifier.lookup("oracle"),
              Identifier.lookup("aurora")),
            Identifier.lookup("ejb")),
          Identifier.lookup("deployment")),
        Identifier.lookup("server"))
    ).add(env, new SourceField(env, null, null, 1, 
      Type.tMethod(Type.tType("Loracle/aurora/ejb/persistence/PersistenceKey;"), 
        new TypeStack(1).push(Type.tType("Ljavax/ejb/EntityBean;")).toArray()), 
      Identifier.lookup("insert"), new IdentifierStack(1).push(
        Identifier.lookup("bean")).toArray(), 
      new IdentifierStack(1).push(
        Identifier.lookup(
          Identifier.lookup(
            Identifier.lookup("java"),
            Identifier.lookup("sql")),
          Identifier.lookup("SQLException"))).toArray(), 
      new CompoundStatement(0, 
        new StatementStack(6)
          .push(new DeclarationStatement(0, 0, 
            new IdentifierExpression(0, beanName), 
            new ExpressionStack(1).push(new AssignExpression(0, 
              new IdentifierExpression(0, Identifier.lookup("b")), 
              new CastExpression(0, new IdentifierExpression(0, beanName), 
                new IdentifierExpression(0, Identifier.lookup("bean"))))).toArray()))
          .push(insertStatement)
          .push(new ExpressionStatement(0, null))
          .push(new DeclarationStatement(0, 0, 
            new IdentifierExpression(0, primaryKeyClassName), 
            new ExpressionStack(1).push(new AssignExpression(0, 
              new IdentifierExpression(0, Identifier.lookup("pk")), 
              new NewInstanceExpression(0, 
                new IdentifierExpression(0, primaryKeyClassName), 
                new ExpressionStack(0).toArray()))).toArray()))
          .push(consKeyFromBean())
          .push(new ReturnStatement(0, 
            new NewInstanceExpression(0, 
              new FieldExpression(0, 
                new FieldExpression(0, 
                  new FieldExpression(0, 
                    new FieldExpression(0, 
                      new FieldExpression(0, 
                        new IdentifierExpression(0, Identifier.lookup("oracle")), 
                        Identifier.lookup("aurora")), 
                      Identifier.lookup("ejb")), 
                    Identifier.lookup("persistence")), 
                  Identifier.lookup("ocmp")), 
                Identifier.lookup("OcmpKey")), 
              new ExpressionStack(1).push(
                new IdentifierExpression(0, Identifier.lookup("pk"))).toArray())))
          .toArray())))
    .add(env, new SourceField(env, null, null, 1,
      Type.tMethod(Type.tType("V"), new TypeStack(1).push(
        Type.tType("Loracle/aurora/ejb/persistence/PersistenceKey;")).toArray()), 
      Identifier.lookup("delete"), new IdentifierStack(1).push(
        Identifier.lookup("sk")).toArray(), 
      new IdentifierStack(1).push(
        Identifier.lookup(
          Identifier.lookup(
            Identifier.lookup("java"),
            Identifier.lookup("sql")),
          Identifier.lookup("SQLException"))).toArray(), 
      new CompoundStatement(0, 
        new StatementStack(3)
          .push(new DeclarationStatement(0, 0, 
            new IdentifierExpression(0, primaryKeyClassName), 
            new ExpressionStack(1).push(new AssignExpression(0, 
              new IdentifierExpression(0, Identifier.lookup("pk")), 
              new CastExpression(0, 
                new IdentifierExpression(0, primaryKeyClassName), 
                new MethodExpression(0, 
                  new IdentifierExpression(0, Identifier.lookup("sk")), 
                  Identifier.lookup("getPrimaryKey"), 
                  new ExpressionStack(0).toArray())))).toArray()))
          .push(deleteStatement)
          .push(new ExpressionStatement(0, null))
          .toArray())))
    .add(env, new SourceField(env, null, null, 1, 
      Type.tMethod(Type.tType("V"), 
        new TypeStack(2).push(Type.tType("Ljavax/ejb/EntityBean;"))
          .push(Type.tType("Loracle/aurora/ejb/persistence/PersistenceKey;"))
          .toArray()),
      Identifier.lookup("load"),
      new IdentifierStack(2).push(Identifier.lookup("bean"))
        .push(Identifier.lookup("sk"))
        .toArray(),
      new IdentifierStack(1).push(
        Identifier.lookup(
          Identifier.lookup(
            Identifier.lookup("java"),
            Identifier.lookup("sql")),
          Identifier.lookup("SQLException"))).toArray(), 
      new CompoundStatement(0, 
        new StatementStack(4)
          .push(new DeclarationStatement(0, 0, 
            new IdentifierExpression(0, primaryKeyClassName), 
            new ExpressionStack(1).push(new AssignExpression(0, 
              new IdentifierExpression(0, Identifier.lookup("pk")), 
              new CastExpression(0, 
                new IdentifierExpression(0, primaryKeyClassName), 
                new MethodExpression(0, 
                  new IdentifierExpression(0, Identifier.lookup("sk")), 
                  Identifier.lookup("getPrimaryKey"), 
                  new ExpressionStack(0).toArray())))).toArray()))
          .push(new DeclarationStatement(0, 0, 
            new IdentifierExpression(0, beanName), 
            new ExpressionStack(1).push(new AssignExpression(0, 
              new IdentifierExpression(0, Identifier.lookup("b")), 
              new CastExpression(0, new IdentifierExpression(0, beanName), 
                new IdentifierExpression(0, Identifier.lookup("bean"))))).toArray()))
          .push(loadStatement)
          .push(new ExpressionStatement(0, null))
          .toArray())))
    .add(env, new SourceField(env, null, null, 1, 
      Type.tMethod(Type.tType("Loracle/aurora/ejb/persistence/PersistenceKey;"), 
        new TypeStack(1).push(Type.tType("Ljava/lang/Object;")).toArray()), 
      Identifier.lookup("findByPrimaryKey"), new IdentifierStack(1).push(
        Identifier.lookup("arg0")).toArray(), 
      new IdentifierStack(1).push(
        Identifier.lookup(
          Identifier.lookup(
            Identifier.lookup("java"),
            Identifier.lookup("sql")),
          Identifier.lookup("SQLException"))).toArray(), 
      new CompoundStatement(0, 
        new StatementStack(5)
          .push(new DeclarationStatement(0, 0, 
            new IdentifierExpression(0, primaryKeyClassName), 
            new ExpressionStack(1).push(new AssignExpression(0, 
              new IdentifierExpression(0, Identifier.lookup("pk")), 
              new CastExpression(0, 
                new IdentifierExpression(0, primaryKeyClassName), 
                new IdentifierExpression(0, Identifier.lookup("arg0"))))).toArray()))
          .push(new DeclarationStatement(0, 0, 
            new TypeExpression(0, Type.tType("I")), 
            new ExpressionStack(1).push(
              new IdentifierExpression(0, Identifier.lookup("id")))
              .toArray()))
          .push(findByPrimaryKeyStatement)
          .push(new ExpressionStatement(0, null))
          .push(new ReturnStatement(0, 
            new NewInstanceExpression(0, 
              new FieldExpression(0, 
                new FieldExpression(0, 
                  new FieldExpression(0, 
                    new FieldExpression(0, 
                      new FieldExpression(0, 
                        new IdentifierExpression(0, Identifier.lookup("oracle")), 
                        Identifier.lookup("aurora")), 
                      Identifier.lookup("ejb")), 
                    Identifier.lookup("persistence")), 
                  Identifier.lookup("ocmp")), 
                Identifier.lookup("OcmpKey")), 
              new ExpressionStack(1).push(
                new IdentifierExpression(0, Identifier.lookup("pk"))).toArray())))
          .toArray())))
    .add(env, new SourceField(env, null, null, 1, 
      Type.tMethod(Type.tType("V"),
        new TypeStack(2).push(Type.tType("Ljavax/ejb/EntityBean;"))
          .push(Type.tType("Loracle/aurora/ejb/persistence/PersistenceKey;"))
          .toArray()),
      Identifier.lookup("update"),
      new IdentifierStack(2).push(Identifier.lookup("bean"))
        .push(Identifier.lookup("sk"))
        .toArray(), 
      new IdentifierStack(1).push(
        Identifier.lookup(
          Identifier.lookup(
            Identifier.lookup("java"),
            Identifier.lookup("sql")),
          Identifier.lookup("SQLException"))).toArray(), 
      new CompoundStatement(0, 
        new StatementStack(4)
          .push(new DeclarationStatement(0, 0, 
            new IdentifierExpression(0, primaryKeyClassName), 
            new ExpressionStack(1).push(new AssignExpression(0, 
              new IdentifierExpression(0, Identifier.lookup("pk")), 
              new CastExpression(0, 
                new IdentifierExpression(0, primaryKeyClassName), 
                new MethodExpression(0, 
                  new IdentifierExpression(0, Identifier.lookup("sk")), 
                  Identifier.lookup("getPrimaryKey"), 
                  new ExpressionStack(0).toArray())))).toArray()))
          .push(new DeclarationStatement(0, 0, 
            new IdentifierExpression(0, beanName), 
            new ExpressionStack(1).push(new AssignExpression(0, 
              new IdentifierExpression(0, Identifier.lookup("b")), 
              new CastExpression(0, new IdentifierExpression(0, beanName), 
                new IdentifierExpression(0, Identifier.lookup("bean"))))).toArray()))
          .push(updateStatement)
          .push(new ExpressionStatement(0, null))
          .toArray())));
  }
  

  private Identifier buildPrimaryKeyClassName() {
    Identifier name = Identifier.lookup(String.valueOf(
      generationContext.getPrimaryKeyClassName()));
    return name;
  }
  
  /**
   * Builds the key delete. With schema S, table T and a key field id mapped to column ID, the text
   * is "delete from S.T where ID = :(pk.id)". Returns null when the context has no bean mapping.
   * The pk it binds is the local declared just before this statement in delete.
   */
  private Statement consDelete() {
	OcmpBeanMapping mapping = generationContext.getOcmpBeanMapping();
	if (mapping == null) {
			return null;
	}
    StringBuffer sb = new StringBuffer();
    sb.append("delete from ");
    sb.append(new StringBuffer(String.valueOf(mapping.getSchema())).append(".").append(mapping.getTable()).append(
      " where ").toString());
    sb.append(getCompareColPk());
    // Wrapping the text in a SqljStatement lets it stand as a Statement inside the generated
    // method body.
    return new SqljStatement(sb.toString());
  }


  /**
   * Copies each key field from b into pk, as in "{ pk.id = b.id; pk.no = b.no; }".
   */
  private Statement consKeyFromBean() {
    // Copies follow the order of getPrimaryKeyFields. An empty array gives an empty block, and a
    // null array throws NullPointerException at fields.length.
    String[] fields = generationContext.getPrimaryKeyFields();
    // Sized to the number of key fields, one assignment each.
    StatementStack copies = new StatementStack(fields.length);
    for (int i = 0; i < fields.length; i++) {
      copies.push(new ExpressionStatement(0, new AssignExpression(0,
        new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("pk")), Identifier.lookup(fields[i])),
        new FieldExpression(0, new IdentifierExpression(0, Identifier.lookup("b")), Identifier.lookup(fields[i])))));
    }
    return new CompoundStatement(0, copies.toArray());
  }

  private Statement consFindByPrimaryKey() {
	  return null;
}

  /**
   * Builds the insert over every mapped field. With fields name and id mapped to NAME and ID in
   * schema S and table T, the text is "insert into S.T (NAME, ID) values (:(b.name) , :(b.id) )".
   * The spacing inside the values list comes from getFieldList. Returns null without a bean
   * mapping.
   */
  private Statement consInsert() { 
    StringBuffer sb = new StringBuffer();
	OcmpBeanMapping mapping = generationContext.getOcmpBeanMapping();
	if (mapping == null) {
			return null;
	}
    mapping.getMappings();
	
    // The target is written as schema, a dot, then table, so the insert goes to S.T.
    sb.append(new StringBuffer("insert into ").append(mapping.getSchema()).append(".").append(mapping.getTable()).append(" (").toString());
    // Columns and host variables are listed by two separate walks of getMappings().keys(). The
    // k-th column pairs with the k-th value only while both walks yield the same order.
    sb.append(getColumnList());
    sb.append(") values (");
	sb.append(getFieldList());
    sb.append(")");
    return new SqljStatement(sb.toString());
  }
  
  /**
   * Reads every mapped column back into the bean fields for the row matching the key. With the
   * mapping above and key field id, the text is "select NAME, ID into :(b.name) , :(b.id)  from
   * S.T where ID = :(pk.id)". The double space before "from" comes from the trailing space in
   * getFieldList. Returns null without a bean mapping.
   */
  private Statement consLoad() {
	StringBuffer sb = new StringBuffer();
	OcmpBeanMapping mapping = generationContext.getOcmpBeanMapping();
	if (mapping == null) {
			return null;
	}
	sb.append("select ");
	sb.append(getColumnList());
	sb.append(" into ");
	sb.append(getFieldList());
	sb.append(new StringBuffer(" from ").append(mapping.getSchema()).append(".").append(mapping.getTable()).append(" where ").toString());
	sb.append(getCompareColPk());
	return new SqljStatement(sb.toString());
}

   /**
    * Writes every mapped field back, key fields included when they are in the mapping. With name
    * and id mapped to NAME and ID, the text is "update S.T set NAME = :(b.name), ID = :(b.id)
    * where ID = :(pk.id)". Returns null without a bean mapping.
    */
   private Statement consUpdate() {
			StringBuffer sb = new StringBuffer();
			OcmpBeanMapping mapping = generationContext.getOcmpBeanMapping();
			if (mapping == null) {
					return null;
			}
		    sb.append(new StringBuffer("update ").append(mapping.getSchema()).append(".").append(mapping.getTable()).append(" set ").toString());
			Hashtable t = mapping.getMappings();
			// First-item flag: it stays false until one pair is written. This puts ", " only
			// between pairs, and an empty mapping leaves nothing after " set ".
			boolean i = false;
			Enumeration fields = t.keys();
			while (fields.hasMoreElements())
			{
				if (i) {
					sb.append(", ");
				}
				String field = (String)fields.nextElement();
				// Each pair is "COLUMN = :(b.field)"; String.valueOf turns the mapped column into
				// text before it is joined.
				sb.append(new StringBuffer(String.valueOf(mapping.getMapping(field))).append(" = :(b.").append(field).append(")").toString());
				i = true;
				
			} 
		   // The where clause from getCompareColPk limits the update to the row whose key matches
		   // pk.
		   sb.append(new StringBuffer(" where ").append(getCompareColPk()).toString());
		   
		   return new SqljStatement(sb.toString());
   }


    /**
     * Returns the column names joined by commas in key enumeration order, for example "NAME, ID".
     * An empty mapping gives "", and no mapping gives null.
     */
    private String getColumnList() {
			StringBuffer sb = new StringBuffer();
			OcmpBeanMapping mapping = generationContext.getOcmpBeanMapping();
			if (mapping == null) {
					return null;
			}
	    	Hashtable t = mapping.getMappings();
	    	// Same first-item flag as in consUpdate, so no separator comes before the first
	    	// column.
	    	boolean i = false;
			Enumeration fields = t.keys();
	    	while (fields.hasMoreElements()) 
	    	{
				if (i) {
					sb.append(", ");
				}
				String field = (String)fields.nextElement();
		   		// Only the column goes here; getFieldList supplies the matching :(b.field) entries
		   		// in its own walk.
		   		sb.append(mapping.getMapping(field));
		   		i = true;
				
	    	}
	    	return sb.toString();
    }

    /**
     * Builds the where condition on the primary key. For a non-primitive key each key field
     * becomes "COLUMN = :(pk.field)", joined with " and ", as in "ID = :(pk.id) and NO =
     * :(pk.no)". Returns null without a mapping and throws a RuntimeException when
     * checkPrimitive throws ClassNotFoundException.
     */
    private String getCompareColPk() {
				StringBuffer sb = new StringBuffer();
				OcmpBeanMapping mapping = generationContext.getOcmpBeanMapping();
				if (mapping == null) {
					return null;
				}
		    	// Key field names read from the context; for a primitive key only the first one is
		    	// used.
		    	String[] fields = generationContext.getPrimaryKeyFields();
				try {
					// checkPrimitive picks the form: a key class binds each field as pk.field, and
					// a primitive key binds pk itself. The call can throw ClassNotFoundException,
					// which is handled below.
					if (!generationContext.checkPrimitive()) {
						// The i>0 check puts " and " only between terms, so an empty fields array
						// leaves the condition empty.
						for (int i=0; i<fields.length; i++) {
							if (i>0) {
								sb.append(" and ");
							}
					   		sb.append(
								new StringBuffer(
									String.valueOf(mapping.getMapping(fields[i]
										))).append(" = :(pk.").append(fields[i]).append(")").toString());
					    }
				  	  }
					else {
							// A primitive key uses only fields[0], so the array needs at least one
							// entry. The key value itself is bound, as "ID = :(pk)".
							sb.append(
								new StringBuffer(String.valueOf(mapping.getMapping(fields[0])
							)).append(" = :(pk)").toString());
						}
				}
				catch (ClassNotFoundException e) {
							// The exception is printed and generation stops.
							e.printStackTrace();
							throw new RuntimeException(e.toString());
				}
				
		    	return sb.toString();
    }

    /**
     * Returns one ":(b.field) " per mapped field, with a trailing space, joined by ", ", as in
     * ":(b.name) , :(b.id) ". It walks the keys the same way as getColumnList, and insert and load
     * rely on that to pair each value with its column. Returns null without a mapping.
     */
    private String getFieldList() {
			StringBuffer sb = new StringBuffer();
			OcmpBeanMapping mapping = generationContext.getOcmpBeanMapping();
			if (mapping == null)
		  		return null;
	    	Hashtable t = mapping.getMappings();
	    	boolean i = false;
		
			Enumeration fields = t.keys();
	    	while (fields.hasMoreElements()) 
	    	{
				if (i) {
					sb.append(", ");
				}
				String field = (String)fields.nextElement();
		   		// The trailing space after each ")" stays in the result, so a non-empty list
		   		// always ends with a space.
		   		sb.append(
						new StringBuffer(":(b.").append(field).append(") ").toString());
			 	i = true;
			}
	    	return sb.toString();
    }
}
