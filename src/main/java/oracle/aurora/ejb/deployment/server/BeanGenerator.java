/*
 * Generates, compiles and installs the server-side EJB wrapper classes for one deployment
 * descriptor, inside the database. The constructor builds a resolver and class loader over a
 * schema, and generate() drives everything else. It first maps every user named in the descriptor
 * to a database user id. It then runs EjbBinaryClassProcessor instances with this object as their
 * generation context, and expects the resulting sources to arrive through the set...Source
 * methods. Each source is compiled with a SQL statement, EXECUTE is granted to the gathered users,
 * and compilation errors are read back. init() lazily builds per-method ACL, run-as, isolation and
 * transaction tables indexed by methodIndex, with slot 0 as the default.
 */
package oracle.aurora.ejb.deployment.server;

import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.Identity;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.deployment.AccessControlEntry;
import javax.ejb.deployment.ControlDescriptor;
import javax.ejb.deployment.DeploymentDescriptor;
import javax.ejb.deployment.EntityDescriptor;
import javax.ejb.deployment.SessionDescriptor;

import oracle.aurora.AuroraServices.EJBGenerationError;
import oracle.aurora.ejb.OracleEntityDescriptor;
import oracle.aurora.ejb.persistence.ocmp.OcmpBeanMapping;
import oracle.aurora.rdbms.ClassResolver;
import oracle.aurora.rdbms.DbmsRealm;
import oracle.aurora.rdbms.InvalidResolverPatternException;
import oracle.aurora.rdbms.Resolver;
import oracle.aurora.rdbms.ResolverTerm;
import oracle.aurora.rdbms.Schema;
import oracle.aurora.rdbms.SchemaNotFoundException;
import oracle.jdbc.driver.OracleDriver;

/**
 * Holds one descriptor plus the per-method tables derived from it; all lazily built state lives in
 * instance fields, so one instance serves one descriptor.
 */
class BeanGenerator {

  /**
   * Resolves every class pattern in the given schema first, then through the default resolver; its
   * string form is also pasted into the compile statement.
   */
  private Resolver resolver;

  /**
   * Set at the start of init, before any table is built, so the nested init() call made through
   * methodIndex while init is still running returns at once.
   */
  private boolean initialized = false;

  /**
   * Set by allHomeMethodsInit; the three home-method getters check it to collect create and finder
   * methods only once.
   */
  private boolean homeMethodsInit = false;

  /**
   * Keys are upper-cased user names and values are Integer user ids; every value is the -1
   * placeholder until mapUsers replaces it with the translated id.
   */
  private final Dictionary userMap = new Hashtable();

  /**
   * All interface, key and bean classes are loaded through this, so names resolve against the
   * schema given to the constructor.
   */
  private ClassLoader loader;

  private DeploymentDescriptor descriptor;

  // Maps each method in a bean to a unique index value.  Callers are
  //     mapped to index 0.

  private final Hashtable methodIndex = new Hashtable();

  // All methods (in the home and remote interfaces); entry i has
  //    index i + 1 in 'methodIndex'.

  private MethodInfo[] allMethods;

  // Access control list for each method of the bean.  Each member is
  //     an array of Oracle user ids.  Index 0 (the caller ACL) is used
  //     for any method not listed in the descriptor.

  private int[][] acl;

  // Run-as user id for each method, indexed like 'acl'.

  private int[] runAs;

  /**
   * Run-as mode per method, indexed like 'acl'; -1 marks slots no control descriptor named, which
   * init then copies from slot 0.
   */
  private int[] runAsMode;

  // Isolation level for each method, indexed like 'acl'.

  private int[] isolationLevel;

  // See comment for 'acl'.

  private int[] txnType;

  /**
   * One {key, value} row per descriptor environment property, filled by init.
   */
  private String[][] props;

  /**
   * Set through setEjbObjectSource; generate reports a failure if it is still null after the
   * generators run.
   */
  private String ejbObjectSource;

  private String ejbHomeSource;

  /**
   * Persistence-manager source, compiled only for entity descriptors.
   */
  private String pmSource;

  /**
   * Compiled only when the entity's persistence provider name is OracleBaby.
   */
  private String ocmpSqlSource;

  private String grantedUsers;

  /**
   * MethodInfo for every method named exactly "create" across the home interface and its
   * super-interfaces.
   */
  private Vector allCreateMethods;

  /**
   * If more than one findByPrimaryKey is declared across the home hierarchy, the last one seen
   * wins; null if none.
   */
  private MethodInfo findByPrimaryKeyMethod;

  /**
   * Every other home method whose name starts with "find"; findByPrimaryKey is kept out because it
   * is tested first.
   */
  private Vector allFinderMethods;

  /**
   * Generated classes live in this package plus one segment from the mangled JNDI name.
   */
  private final static String sys_generatedPackage = "oracle.aurora.ejb.gen";

  /**
   * This prefix and the three below are prepended to a simple interface name, e.g.
   * "EjbObject_Account" for remote interface "com.x.Account".
   */
  private static final String EJB_OBJECT_BASE_NAME = "EjbObject_";

  private static final String EJB_HOME_BASE_NAME = "EjbHome_";

  private static final String EJB_BMP_BASE_NAME = "Bmp_";

  private static final String EJB_OCMP_SQL_BASE_NAME = "OcmpSqlEngine_";

  // Cached interface classes, loaded on first use.

  static Class ejbObjectClass;

  /**
   * Used as the cut-off when walking home super-interfaces, so EJBHome and everything above it is
   * skipped.
   */
  static Class ejbHomeClass;

  private BeanGenerator () {
  } // This should never be called.

  /**
   * The schema term is placed ahead of the default resolver, so names found in s win over the same
   * names elsewhere.
   */
  public BeanGenerator (DeploymentDescriptor d     // The deployment
                                                   //     descriptor
      ,
      Schema s         // The schema used to
                                                   //     resolve classes
      ) throws EJBGenerationError {
    descriptor = d;

    try {
      resolver = new Resolver (new ResolverTerm[] { new ResolverTerm ("*", s) });
      resolver.concatenate( Resolver.defaultResolver() );
    }
    catch (SchemaNotFoundException e) {
    }
    catch (InvalidResolverPatternException e) {
    }

    // Every loader.loadClass call below goes through this resolver.
    loader = new ClassResolver (resolver);
  }

  private AccessControlEntry[] acl () {
    return descriptor.getAccessControlEntries();
  }

  /**
   * Returns the home interface followed by its super-interfaces in breadth-first order, without
   * EJBHome and without duplicates. Example: Home extends A and EJBHome, and A extends B, gives
   * [Home, A, B].
   */
  Enumeration allHomeInterfaces () { // returns all the home
                                                   //     interfaces which
                                                   //     the home extends
                                                   //     Element type:
                                                   //     java.lang.Class

    Vector interfaces = new Vector();
    Class homeInterface = null;
    try {
      homeInterface = loader.loadClass (getHomeInterfaceClassName());
    }
    catch (ClassNotFoundException e) {
      throw new JasperGenerationError (e.getClass().getName()
          + " : Home Interface not found: "
          + getHomeInterfaceClassName()
          + " : "
          + e.getMessage());
    }
    interfaces.addElement (homeInterface);

    // j starts at the last index and size() is re-read on each pass, so interfaces appended inside
    // the loop are scanned in turn; the loop ends when a pass adds nothing new.
    for (int j = interfaces.size() - 1; j < interfaces.size(); j++) {
    Class[] his = ((Class) interfaces.elementAt (j)).getInterfaces();
    for (int i = 0; i < his.length; i++) {
      // The first pass loads javax.ejb.EJBHome into the static cache; because it is never added,
      // its own methods are never collected.
      if (his[i] != (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClassByName ("javax.ejb.EJBHome"))) && !interfaces.contains (his[i])) {
        interfaces.addElement (his[i]);
      }
    }
    }

    return interfaces.elements();
  }

  /**
   * Sorts the declared methods of the home hierarchy by name into create methods, the single
   * findByPrimaryKey, and other finders. The lists are recreated on each call, so repeated calls
   * do not duplicate entries.
   */
  void allHomeMethodsInit () {

    allCreateMethods = new Vector();
    allFinderMethods = new Vector();

    Enumeration interfaces = allHomeInterfaces();
    while (interfaces.hasMoreElements()) {
      Class current = (Class) interfaces.nextElement();
      // getDeclaredMethods returns only the methods declared directly on this interface; inherited
      // ones are reached through the interface walk instead.
      Method[] interfaceMethods = current.getDeclaredMethods();

      for (int i = 0; i < interfaceMethods.length; i++) {
        if (interfaceMethods[i].getName().equals ("create")) {
          allCreateMethods.addElement (new MethodInfo (interfaceMethods[i]));
        } else if (interfaceMethods[i].getName().equals ("findByPrimaryKey")) {
          findByPrimaryKeyMethod = new MethodInfo (interfaceMethods[i]);
        } else if (interfaceMethods[i].getName().startsWith ("find")) {
          allFinderMethods.addElement (new MethodInfo (interfaceMethods[i]));
        }
      }

      homeMethodsInit = true;
    }
  }

  /**
   * Both interfaces are loaded before either walk, so a missing home interface fails even when the
   * remote interface loads.
   */
  private Enumeration allInterfaces () {
    // returns all the remote interfaces and home
                                                   //     interfaces which the bean
                                                   //     extends Element type:
                                                   //     java.lang.Class

    Vector interfaces = new Vector();
    Class remoteInterface = null;
    Class homeInterface = null;

    try {
      remoteInterface = loader.loadClass (getRemoteInterfaceClassName());
    }
    catch (ClassNotFoundException e) {
      throw new JasperGenerationError (e.getClass().getName()
          + " : Remote Interface not found: "
          + getRemoteInterfaceClassName()
          + " : "
          + e.getMessage());
    }
    try {
      homeInterface = loader.loadClass (getHomeInterfaceClassName());
    }
    catch (ClassNotFoundException e) {
      throw new JasperGenerationError (e.getClass().getName()
          + " : Home Interface not found: "
          + getHomeInterfaceClassName()
          + " : "
          + e.getMessage());
    }
    interfaces.addElement (remoteInterface);

    // Same breadth-first walk as in allHomeInterfaces, stopping at EJBObject instead of EJBHome.
    for (int j = interfaces.size() - 1; j < interfaces.size(); j++) {
    Class[] ris = ((Class) interfaces.elementAt (j)).getInterfaces();
    for (int i = 0; i < ris.length; i++) {
      if (ris[i] != (ejbObjectClass != null ? ejbObjectClass : (ejbObjectClass = loadClassByName ("javax.ejb.EJBObject"))) && !interfaces.contains (ris[i])) {
        interfaces.addElement (ris[i]);
      }
    }
    }

    interfaces.addElement (homeInterface);

    // The second walk starts at the home interface's index, so remote interfaces already scanned
    // are not rescanned. contains() checks the whole vector, so an interface reachable from both
    // hierarchies appears once.
    for (int j = interfaces.size() - 1; j < interfaces.size(); j++) {
    Class[] his = ((Class) interfaces.elementAt (j)).getInterfaces();
    for (int i = 0; i < his.length; i++) {
      if (his[i] != (ejbHomeClass != null ? ejbHomeClass : (ejbHomeClass = loadClassByName ("javax.ejb.EJBHome"))) && !interfaces.contains (his[i])) {
        interfaces.addElement (his[i]);
      }
    }
    }

    return interfaces.elements();
  }

  private ControlDescriptor[] cdl () {
    return descriptor.getControlDescriptors();
  }

  /**
   * Applies only to entity descriptors, since getPrimaryKeyClassName casts to EntityDescriptor; a
   * missing key class propagates as ClassNotFoundException.
   */
  boolean checkPrimitive () throws ClassNotFoundException {
    String name = getPrimaryKeyClassName();
    Class cl = loader.loadClass (name);
    if (cl.isPrimitive()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Uses Class.forName, i.e. this class's own loader rather than the schema resolver. It turns the
   * checked exception into NoClassDefFoundError so it can be called inside the caching
   * expressions.
   */
  static Class loadClassByName (final String className) {
    try {
      return Class.forName (className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError (e.getMessage());
    }
  }

  /**
   * Null-tolerant and swallows SQLException so cleanup in a finally block never replaces the
   * outcome of the main work.
   */
  private void close (ResultSet s) {
    if (s == null) {
      return;
    }
    ;

    try {
      s.close();
    }
    catch (SQLException e) {
    }
  }

  private void close (Statement s) {
    if (s == null) {
      return;
    }
    ;

    try {
      s.close();
    }
    catch (SQLException e) {
    }
  }

  /**
   * Runs the database's "create or replace and compile java source" DDL for one class, then grants
   * EXECUTE on it. Errors from the compile itself are read afterwards by getErrors. Example: name
   * "a.b.C" is granted as "a/b/C".
   */
  private void compile (String name      // name of generated class
      ,
      String grants    // guys who get EXECUTE
      ,
      String source    // class source
      ) throws EJBGenerationError {
    Connection conn = null;
    Statement stmt = null;
    try {
      conn = new OracleDriver().defaultConnection();
      stmt = conn.createStatement();
      // The source text contains Java braces, and JDBC escape processing would otherwise try to
      // interpret {...} sequences in it.
      stmt.setEscapeProcessing (false);
      if (Boolean.getBoolean ("EJBDeploymentDebug")) {
        System.out.println ("create or replace and compile java source "
            + "named \""
            + name
            + "\" "
            + resolver
            + " as "
            + source);
        System.out.println ("grant execute on \"" + name.replace ('.', '/') + "\" to " + grants);
      }
      stmt.execute ("create or replace and compile java source " + "named \"" + name + "\" " + resolver + " as " + source);
      // gatherUsers returns an empty string when the only mapped user is SYS or there are none,
      // and then no grant is issued.
      if (!grants.equals ("")) {
        stmt.execute ("grant execute on \"" + name.replace ('.', '/') + "\" to " + grants);
      }
    }
    catch (SQLException e) {
e.printStackTrace();
      GenerationErrors.fail2 ("SQL_EXCEPTION_COMPILING", name, e.getMessage());
    }
    finally {
      close (stmt);
    }
    // Runs after the statement is closed; compile errors do not surface as SQLException here, so
    // they must be queried separately.
    getErrors (name);
  }

  /**
   * Builds the grantee list for compile from userMap's keys minus SYS, comma-separated and quoted
   * via quoteUser. Example: keys {U1, PUBLIC, SYS} give "U1" quoted plus PUBLIC, in Hashtable
   * order.
   */
  private String gatherUsers () {

    String exclude = "SYS";
    Enumeration users = userMap.keys();
    Vector gathered = new Vector();

    while (users.hasMoreElements()) {
      String user = (String) users.nextElement();
      if (!user.equals (exclude)) {
        gathered.addElement (user);
      }
    }

    StringBuffer out = new StringBuffer();
    // Stops one short so the last name can be appended without a trailing comma.
    for (int i = 0; i < gathered.size() - 1; i++) { // All but last
      out.append (quoteUser ((String) gathered.elementAt (i)));
      out.append (',');
    }
    if (gathered.size() > 0) {
      out.append (quoteUser ((String) gathered.lastElement()));
    }
    return out.toString();
  }

  /**
   * PUBLIC is left bare so it is read as the grantee keyword; any other name is double-quoted with
   * embedded double quotes turned into underscores. Example: ab"c becomes "ab_c" in quotes.
   */
  private String quoteUser (String user) {
    if (user.equals ("PUBLIC")) {
      return user;
    }
    return "\"" + user.replace ('"', '_') + "\"";
  }

  /**
   * mapUsers must run first: mapUser, reached through init while the generators work, unboxes
   * userMap entries and fails for names not mapped yet. For entity beans, sources are compiled in
   * the order SQL engine, persistence manager, object, home. Returns the full home class name and
   * the home helper class name.
   */
  public String[] generate () throws EJBGenerationError {
    mapUsers();

    try {

      // A descriptor that is neither kind generates nothing, so the null-source check below
      // reports "Unknown failure".
      if (descriptor instanceof SessionDescriptor) {
        generateEjbHome();
        generateSSEjbObject();
      } else if (descriptor instanceof OracleEntityDescriptor) {
        generateEntityPm();
        generateEntityHome();
        generateEntityObject();
      }
    }

    catch (JasperGenerationError e) {
e.printStackTrace();
      GenerationErrors.fail1 ("CODE_GENERATION_ERROR", e.getMessage());
    }

    String grants = gatherUsers();

    if (ejbObjectSource == null || ejbHomeSource == null) {
      GenerationErrors.fail1 ("CODE_GENERATION_ERROR", "Unknown failure");
    }

    if (descriptor instanceof OracleEntityDescriptor) {
      String ppn = ((OracleEntityDescriptor) descriptor).getPersistenceProviderName();
      // Null-checked here so a descriptor without a provider name just skips the SQL engine.
      if (ppn != null && ppn.equalsIgnoreCase ("OracleBaby")) {
        compile (getFullOcmpSqlClassName(), grants, ocmpSqlSource);
      }
      compile (getFullPmClassName(), grants, pmSource);
    }

    compile (getFullEjbObjectClassName(), grants, ejbObjectSource);
    compile (getFullEjbHomeClassName(), grants, ejbHomeSource);

    String[] names = new String[2];
    names[0] = getFullEjbHomeClassName();
    names[1] = getEjbHomeHelperClassName();

    return names;
  }

  /**
   * Each generate... method passes command-line style arguments to EjbBinaryClassProcessor: the
   * option, a generator class name and the interface to process. It registers this object as the
   * context before run().
   */
  private void generateEjbHome () throws EJBGenerationError {
    String[] argv = new String[3];
        argv[0] = "-forEachClass";
        argv[1] = "oracle.aurora.ejb.deployment.server.EjbHomeRuntimeGenerator";
        argv[2] = descriptor.getHomeInterfaceClassName();
        EjbBinaryClassProcessor generator = new EjbBinaryClassProcessor(resolver, argv);
        generator.setGenerationContext(this);
        generator.run();
  }

  private void generateEntityHome () throws EJBGenerationError {
    String[] argv = new String[3];
        argv[0] = "-forEachClass";
        argv[1] = "oracle.aurora.ejb.deployment.server.EntityHomeRuntimeGenerator";
        argv[2] = descriptor.getHomeInterfaceClassName();
        EjbBinaryClassProcessor generator = new EjbBinaryClassProcessor(resolver, argv);
        generator.setGenerationContext(this);
        generator.run();
  }

  private void generateEntityObject () throws EJBGenerationError {
    String[] argv = new String[3];
        argv[0] = "-forEachClass";
        argv[1] = "oracle.aurora.ejb.deployment.server.EntityBeanRuntimeGenerator";
        argv[2] = descriptor.getRemoteInterfaceClassName();
        EjbBinaryClassProcessor generator = new EjbBinaryClassProcessor(resolver, argv);
        generator.setGenerationContext(this);
        generator.run();
  }

  /**
   * Bean-managed persistence runs one processor. A provider named OracleBaby (any case) runs two,
   * the OCMP generator and then the SQL engine generator. Other combinations run no processor
   * here.
   */
  private void generateEntityPm () throws EJBGenerationError {
    String[] argv = new String[3];
        argv[0] = "-forEachClass";
    if (((OracleEntityDescriptor) descriptor).getPersistenceType().equalsIgnoreCase ("Bean")) {
      argv[1] = "oracle.aurora.ejb.deployment.server.BmpRuntimeGenerator";
      argv[2] = descriptor.getHomeInterfaceClassName();
      EjbBinaryClassProcessor generator = new EjbBinaryClassProcessor(resolver, argv);
      generator.setGenerationContext(this);
      generator.run();
    } else if ("OracleBaby".equalsIgnoreCase (((OracleEntityDescriptor) descriptor).getPersistenceProviderName())) {
      argv[1] = "oracle.aurora.ejb.deployment.server.OcmpRuntimeGenerator";
      argv[2] = descriptor.getHomeInterfaceClassName();
      EjbBinaryClassProcessor generator = new EjbBinaryClassProcessor(resolver, argv);
      generator.setGenerationContext(this);
      generator.run();

      // argv is reused only after the first processor's run() has returned, and its third slot is
      // rewritten with the same value.
      argv[1] = "oracle.aurora.ejb.deployment.server.OcmpSqlRuntimeGenerator";
      argv[2] = descriptor.getHomeInterfaceClassName();
      generator = new EjbBinaryClassProcessor(resolver, argv);
      generator.setGenerationContext(this);
      generator.run();
    }
  }

  private void generateSSEjbObject () throws EJBGenerationError {
    String[] argv = new String[3];
        argv[0] = "-forEachClass";
        argv[1] = "oracle.aurora.ejb.deployment.server.EjbSSBeanRuntimeGenerator";
        argv[2] = descriptor.getRemoteInterfaceClassName();
        EjbBinaryClassProcessor generator = new EjbBinaryClassProcessor(resolver, argv);
        generator.setGenerationContext(this);
        generator.run();
  }

  /**
   * Builds the tables on first use; later calls return the same array.
   */
  int[][] getACL () {
    if (initialized) {
      return acl;
    }
    ;
    init();
    return acl;
  }

  /**
   * allMethods[i] gets method index i + 1, so the order here fixes every table index.
   * getDeclaredMethods has no guaranteed order, so indices hold only within one instance.
   */
  void getAllMethods () { // get all the methods in the bean's
                          //      remote and home interfaces

    Vector methods = new Vector();
    Enumeration interfaces = allInterfaces();
    while (interfaces.hasMoreElements()) {
      Class current = (Class) interfaces.nextElement();
      Method[] interfaceMethods = current.getDeclaredMethods();

      for (int i = 0; i < interfaceMethods.length; i++) {
        methods.addElement (new MethodInfo (interfaceMethods[i]));
      }
    }

    allMethods = new MethodInfo[methods.size()];
    methods.copyInto (allMethods);
  }

  /**
   * Reads only the default slot 0, so per-method transaction attributes do not affect the result;
   * it needs init to have run, or txnType is still null.
   */
  boolean getBeanManaged () {
    return txnType[0] == 1;
  }

  Enumeration getCreateMethods () { // get all the create methods
                                                   //     from the home interfaces
    if (!homeMethodsInit) {
      allHomeMethodsInit();
    }
    return allCreateMethods.elements();
  }

  String getEjbHomeClassName () {
    // Example: "com.x.AccountHome" gives "EjbHome_AccountHome".
    String parsed[] = parseString (descriptor.getHomeInterfaceClassName(), ".");
    String base = parsed[parsed.length - 1];
    return EJB_HOME_BASE_NAME + base;
  }

  /**
   * Rebuilds the dotted name token by token and appends "Helper", e.g. "com.x.AccountHome" gives
   * "com.x.AccountHomeHelper". Empty tokens are dropped by parseString, so a name like "a..B"
   * comes back as "a.BHelper".
   */
  String getEjbHomeHelperClassName () {
    String[] names = parseString (getHomeInterfaceClassName(), ".");
    StringWriter stream = new StringWriter();
    for (int i = 0; i < names.length - 1; i++) {
      stream.write (names[i] + '.');
    }
    stream.write (names[names.length - 1]);
    stream.write ("Helper");
    return stream.toString();
  }

  String getEjbHomeOperationsClassName () {
    String[] names = parseString (getHomeInterfaceClassName(), ".");
    StringWriter stream = new StringWriter();
    for (int i = 0; i < names.length - 1; i++) {
      stream.write (names[i] + '.');
    }
    stream.write (names[names.length - 1]);
    stream.write ("Operations");
    return stream.toString();
  }

  String getEjbHomePackageName () {
    return getGeneratedPackageName();
  }

  /**
   * Puts "_tie_" before the simple name, e.g. "com.x.AccountHome" gives "com.x._tie_AccountHome".
   */
  String getEjbHomeTieClassName () {
    String[] names = parseString (getHomeInterfaceClassName(), ".");
    StringWriter stream = new StringWriter();
    for (int i = 0; i < names.length - 1; i++) {
      stream.write (names[i] + '.');
    }
    stream.write ("_tie_");
    stream.write (names[names.length - 1]);
    return stream.toString();
  }

  String getEjbObjectClassName () {
    String parsed[] = parseString (descriptor.getRemoteInterfaceClassName(), ".");
    String base = parsed[parsed.length - 1];
    return EJB_OBJECT_BASE_NAME + base;
  }

  String getEjbObjectOperationsClassName () {
    String[] names = parseString (getRemoteInterfaceClassName(), ".");
    StringWriter stream = new StringWriter();
    for (int i = 0; i < names.length - 1; i++) {
      stream.write (names[i] + '.');
    }
    stream.write (names[names.length - 1]);
    stream.write ("Operations");
    return stream.toString();
  }

  String getEjbObjectPackageName () {
    return getGeneratedPackageName();
  }

  String getEjbObjectTieClassName () {
    String[] names = parseString (getRemoteInterfaceClassName(), ".");
    StringWriter stream = new StringWriter();
    for (int i = 0; i < names.length - 1; i++) {
      stream.write (names[i] + '.');
    }
    stream.write ("_tie_");
    stream.write (names[names.length - 1]);
    return stream.toString();
  }

  String getEnterpriseBeanClassName () {
    return descriptor.getEnterpriseBeanClassName();
  }

  /**
   * Calls a database function that returns a cursor of error lines for the slash-form class name.
   * Lines are appended after a single header without separators. Any line at all is reported
   * through GenerationErrors.error.
   */
  private void getErrors (String classname      // Fully qualified
                                          //     name of object just
                                          //     compiled.
      ) throws EJBGenerationError { // retrieve and report compilation errors,
                                  // if any.  throws an exception if there were errors
    // classname is the fully qualified classname

    classname = classname.replace ('.', '/');

    Connection conn = null;
    CallableStatement call = null;
    ResultSet rset = null;
    boolean errors = false;
    StringBuffer sb = new StringBuffer();
    try {
      conn = new OracleDriver().defaultConnection();
      call = conn.prepareCall ("{ ? = call get_error$.error_lines (?)}");
      call.registerOutParameter (1, -10); // cursor
      call.setString (2, classname);
      call.execute();
      rset = (ResultSet) call.getObject (1);
      boolean firstMsg = true;
      while (rset.next()) {
        errors = true;
        if (firstMsg) {
          firstMsg = false;
          sb.append ("Compilation errors in " + classname + ":");
        }
        sb.append (rset.getString (1));
      }
    } catch (SQLException e) {
      GenerationErrors.error ("SQL error in retrieving errors for : " + classname + " : " + e.getMessage());
    } finally {
      close (call);
      close (rset);
    }
    if (errors) {
      GenerationErrors.error (sb.toString());
    }
  }

  MethodInfo getFindByPrimaryKeyMethod () {
    if (!homeMethodsInit) {
      allHomeMethodsInit();
    }
    return findByPrimaryKeyMethod;
  }

  Enumeration getFinderMethods () {
    if (!homeMethodsInit) {
      allHomeMethodsInit();
    }
    return allFinderMethods.elements();
  }

  /**
   * Example: JNDI name "test/Account" and home "com.x.AccountHome" give
   * "oracle.aurora.ejb.gen.test_Account.EjbHome_AccountHome".
   */
  String getFullEjbHomeClassName () {
    String packageName = getEjbHomePackageName();
    String objectName = getEjbHomeClassName();
    if (packageName.length() == 0) {
      return objectName;
    }
    ;
    return packageName + '.' + objectName;
  }

  String getFullEjbObjectClassName () {
    String packageName = getEjbObjectPackageName();
    String objectName = getEjbObjectClassName();
    if (packageName.length() == 0) {
      return objectName;
    }
    ;
    return packageName + '.' + objectName;
  }

  /**
   * Lives in the persistence-manager package but takes its simple name from the remote interface,
   * e.g. "OcmpSqlEngine_Account".
   */
  String getFullOcmpSqlClassName () {
    String packageName = getPmPackageName();

    String parsed[] = parseString (descriptor.getRemoteInterfaceClassName(), ".");
    String base = parsed[parsed.length - 1];

    if (packageName.length() == 0) {  // in the global schema
      return EJB_OCMP_SQL_BASE_NAME + base;
    }
    ;
    return packageName + '.' + EJB_OCMP_SQL_BASE_NAME + base;
  }

  String getFullPmClassName () {
    String packageName = getPmPackageName();
    String objectName = getPmClassName();
    if (packageName.length() == 0) { // in the global schema
      return objectName;
    }
    ;
    return packageName + '.' + objectName;
  }

  String getGeneratedPackageName () {
    return sys_generatedPackage + "." + getJndiNameString();
  }

  String getHelperClassName () {
    String[] names = parseString (getRemoteInterfaceClassName(), ".");
    StringWriter stream = new StringWriter();
    for (int i = 0; i < names.length - 1; i++) {
      stream.write (names[i] + '.');
    }
    stream.write (names[names.length - 1]);
    stream.write ("Helper");
    return stream.toString();
  }

  /**
   * Returns null rather than throwing when the home interface cannot be loaded.
   */
  Class getHomeInterfaceClass () {
    try {
      return loader.loadClass (descriptor.getHomeInterfaceClassName());
    }
    catch (ClassNotFoundException e) {
      return null;
    }
  }

  String getHomeInterfaceClassName () {
    return descriptor.getHomeInterfaceClassName();
  }

  /**
   * Everything before the last dot, e.g. "a.b.Home" gives "a.b"; an unqualified name gives "".
   */
  String getHomeInterfacePackageName () {
    String[] names = parseString (descriptor.getHomeInterfaceClassName(), ".");
    if (names.length == 1) {
      return "";
    }
    ;
    String packageName = names[0];
    for (int i = 1; i < names.length - 1; i++) {
      packageName = packageName + '.' + names[i];
    }
    ;
    return packageName;
  }

  int[] getIsolationLevel () {
    return isolationLevel;
  }

  /**
   * Slashes become underscores so the JNDI name fits in a package name, e.g. "test/Account" gives
   * "test_Account"; dots are kept and add segments.
   */
  String getJndiNameString () {
    return mangle (descriptor.getBeanHomeName().toString());
  }

  /**
   * Returns the first OcmpBeanMapping among the descriptor params when the provider name matches
   * "Oraclebaby" ignoring case; otherwise, or if none is present, returns null.
   */
  OcmpBeanMapping getOcmpBeanMapping () {
    if (descriptor instanceof OracleEntityDescriptor
        && ((OracleEntityDescriptor) descriptor).getPersistenceProviderName().equalsIgnoreCase ("Oraclebaby")) {
      Object[] params = ((OracleEntityDescriptor) descriptor).getParams();
      for (int i = 0; i < params.length; i++) {
        if (params[i] instanceof OcmpBeanMapping) {
          return (OcmpBeanMapping) params[i];
        }
      }

    }
    return null;
  }

  String getOcmpSqlClassName () {
    String parsed[] = parseString (descriptor.getRemoteInterfaceClassName(), ".");
    String base = parsed[parsed.length - 1];
    return EJB_OCMP_SQL_BASE_NAME + base;
  }

  /**
   * Container persistence uses the simple name of the configured persistence manager class.
   * Anything else uses "Bmp_" plus the remote interface's simple name, e.g. "Bmp_Account".
   */
  String getPmClassName () {
    if (((OracleEntityDescriptor) descriptor).getPersistenceType().equalsIgnoreCase ("Container")) {
      String parsed[] = parseString (((OracleEntityDescriptor) descriptor).getPersistenceManager(), ".");
      return parsed[parsed.length - 1];
    } else {
      String parsed[] = parseString (descriptor.getRemoteInterfaceClassName(), ".");
      String base = parsed[parsed.length - 1];
      return EJB_BMP_BASE_NAME + base;
    }
  }

  String getPmPackageName () {
    return getGeneratedPackageName();
  }

  String getPrimaryKeyClassName () {
    return ((EntityDescriptor) descriptor).getPrimaryKeyClassName();
  }

  /**
   * Field names come from the last dot-token of Field.toString(). Example: "public int
   * com.x.Key.id" gives "id". Static fields are skipped, order follows getDeclaredFields, and a
   * key class that cannot be loaded yields null.
   */
  String[] getPrimaryKeyFields () { // return the field names of the primary key class
    // returns one name if the key class is primitive
    String[] ret;
    try {
      Class cl = loader.loadClass (getPrimaryKeyClassName());
      if (cl.isPrimitive()) {
        ret = new String[1];
        ret[0] = cl.toString();
        return ret;
      }
      Field[] f = cl.getDeclaredFields();
      Vector names = new Vector();
      for (int i = 0; i < f.length; i++) {
        if (Modifier.isStatic (f[i].getModifiers())) {
          continue;
        }
        String[] parsed = parseString (f[i].toString(), ".");
        names.addElement (parsed[parsed.length - 1]);
      }
      ret = new String[names.size()];
      names.copyInto (ret);
      return ret;
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  String[][] getProps () {
    return props;
  }

  String getRemoteInterfaceClassName () {
    return descriptor.getRemoteInterfaceClassName();
  }

  String getRemoteInterfacePackageName () {
    String[] names = parseString (descriptor.getRemoteInterfaceClassName(), ".");
    if (names.length == 1) {
      return "";
    }
    ;
    String packageName = names[0];
    for (int i = 1; i < names.length - 1; i++) {
      packageName = packageName + '.' + names[i];
    }
    ;
    return packageName;
  }

  /**
   * getMethod also finds public methods inherited by the interface, so a remove() declared only on
   * a super-interface is still found. Failure to load or find it raises JasperGenerationError.
   */
  MethodInfo getRemoveMethodOnBean () {
    Class remoteInterface;
    try {
      remoteInterface = loader.loadClass (getRemoteInterfaceClassName());
    }
    catch (ClassNotFoundException e) {
      throw new JasperGenerationError (e.getClass().getName()
          + " : Remote Interface not found: "
          + getRemoteInterfaceClassName()
          + " : "
          + e.getMessage());
    }
    Method m;
    try {
      // A null parameter-type array is treated as no parameters, selecting the no-argument
      // remove().
      m = remoteInterface.getMethod ("remove", null);
    }
    catch (NoSuchMethodException e) {
      throw new JasperGenerationError (e.getClass().getName()
          + " : Remove method not found: "
          + getRemoteInterfaceClassName()
          + " : "
          + e.getMessage());
    }

    return new MethodInfo (m);
  }

  int[] getRunAs () {
    return runAs;
  }

  int[] getRunAsMode () {
    return runAsMode;
  }

  String getSuperclassName () {
    if (descriptor instanceof SessionDescriptor) {
      return "oracle.aurora.ejb.server.AuroraStatefulSessionBean";
    } else {
      return "oracle.aurora.ejb.server.AuroraEntityBean";
    }
  }

  static Class sessionSynchronizationClass;

  /**
   * True when the bean class implements javax.ejb.SessionSynchronization; any exception, including
   * a missing bean class, yields false.
   */
  boolean getSync () {
    try {
      Class theClass = loader.loadClass (descriptor.getEnterpriseBeanClassName());
      return (sessionSynchronizationClass != null ? sessionSynchronizationClass : (sessionSynchronizationClass = loadClassByName ("javax.ejb.SessionSynchronization"))).isAssignableFrom (theClass);
    }
    catch (Exception e) {
      return false;
    }
  }

  int getTimeout () {
    if (descriptor instanceof SessionDescriptor) {
      // Negative session timeouts are clamped to 0; entity descriptors always get 0.
      return Math.max (((SessionDescriptor) descriptor).getSessionTimeout(), 0);
    } else {
      return 0;
    }
  }

  /**
   * Slot 0 holds descriptor-wide defaults, and slots 1..n follow allMethods. Example: with 3
   * methods, size is 4 and runAsMode[1..3] start at -1. If a control descriptor names only method
   * 2, slots 1 and 3 then copy runAs, mode, isolation and transaction type from slot 0.
   */
  void init () { // initialize data structures:
    //
    //            initialized
    //            allMethods
    //            methodIndex
    //            acl, runAs, isolationLevel, and txnType
    //
    if (initialized) {
      return;
    }
    ;
    initialized = true;

    // Create the mapping from methods to indices

    getAllMethods();
    for (int i = 1; i < allMethods.length + 1; i++) {
      methodIndex.put (allMethods[i - 1], new Integer (i));
    }

    int size = allMethods.length + 1;

    acl = new int[size][];
    runAs = new int[size];
    runAsMode = new int[size];
    isolationLevel = new int[size];
    txnType = new int[size];
    // Slot 0 is left at 0, so a method-less control descriptor is the only thing that changes it.
    java.util.Arrays.fill (runAsMode, 1, size, -1); // -1: no control descriptor names the method

    AccessControlEntry[] theACL = acl();
    ControlDescriptor[] theCDL = cdl();

    for (int i = 0; i < theACL.length; i++) {
      if (theACL[i] != null) {
        MethodInfo method = translateMethod (theACL[i].getMethod());
        // translateMethod returns null only for a null Method, so an entry without a method fills
        // the default slot; later entries for the same slot overwrite earlier ones.
        if (method == null) {
          acl[0] = mapUsers (theACL[i].getAllowedIdentities());
        } else {
          // methodIndex returns 0 for a method not in allMethods, so such an entry also lands in
          // the default slot.
          acl[methodIndex (method)] = mapUsers (theACL[i].getAllowedIdentities());
        }
      }
    }

    for (int i = 0; i < theCDL.length; i++) {
      if (theCDL[i] != null) {
        MethodInfo method = translateMethod (theCDL[i].getMethod());
        if (method == null) {
          runAsMode[0] = theCDL[i].getRunAsMode();
          runAs[0] = mapUser (theCDL[i].getRunAsIdentity());
          txnType[0] = theCDL[i].getTransactionAttribute();
          isolationLevel[0] = theCDL[i].getIsolationLevel();
        } else {
          runAsMode[methodIndex (method)] = theCDL[i].getRunAsMode();
          runAs[methodIndex (method)] = mapUser (theCDL[i].getRunAsIdentity());
          txnType[methodIndex (method)] = theCDL[i].getTransactionAttribute();
          isolationLevel[methodIndex (method)] = theCDL[i].getIsolationLevel();
        }
      }
    }

    // If any entry in acl is null then replace with acl[0]
    //  likewise for runAs and isolationLevel and txnType

    for (int i = 0; i < size; i++) {
      if (acl[i] == null) {
        // Unset slots share the very same array object as acl[0]. If no default ACL exists, an
        // empty array is stored in slot 0 first.
        acl[i] = acl[0] != null ? acl[0] : (acl[0] = new int[0]);
      }
      // The four control values are copied as a group, keyed only on the run-as mode sentinel.
      if (runAsMode[i] == -1) {
        runAs[i] = runAs[0];
        runAsMode[i] = runAsMode[0];
        isolationLevel[i] = isolationLevel[0];
        txnType[i] = txnType[0];
      }
    }

    // Rows follow the Hashtable key order, so row order is not defined; keys and values must be
    // Strings or the casts fail.
    Properties environment = descriptor.getEnvironmentProperties();
    props = new String[environment.size()][2];

    int i = 0;
    Enumeration keys = environment.keys();
    while (keys.hasMoreElements()) {
      String key = (String) keys.nextElement();
      String value = (String) environment.get (key);
      props[i][0] = key;
      props[i][1] = value;
      i++;
    }
  }

  private String mangle (String string) {
    return string.replace ('/', '_');
  }

  /**
   * Precondition: mapUsers has already put this upper-cased name in userMap; otherwise get returns
   * null and unboxing throws NullPointerException.
   */
  private int mapUser (final Identity user) { // return the schema id of user
                                              //         (if user == null, return -1)

    if (user == null) {
      return -1;
    }
    ;
    return ((Integer) userMap.get (user.getName().toUpperCase())).intValue();
  }

  /**
   * Collects every user name in the descriptor and checks run-as rights. Mode 1 needs the login
   * schema to resolve to the system schema or to the named schema, and mode 2 needs the system
   * schema. It then replaces each -1 placeholder with the id from one translateUsers call.
   */
  private void mapUsers () throws EJBGenerationError { // Lookup schema id's for all user names appearing in
                                                     //     the descriptor and store them in userMap.

    // This routine will also fail if the login user does not have
    //     sufficient privileges to run as the required identities.

    ControlDescriptor cd[] = descriptor.getControlDescriptors();
    Integer defaultMapping = new Integer (-1);

    for (int i = 0; i < cd.length; i++) {
      switch (cd[i].getRunAsMode()) {
      case 1: { // specified identity
        Identity runAsId = cd[i].getRunAsIdentity();
        if (runAsId == null) GenerationErrors.fail1 ("INVALID_USER", null);
        String schema = runAsId.getName().toUpperCase();
        if (!((Schema) DbmsRealm.theLoginSchema).resolvesTo (DbmsRealm.theSystemSchema)
            && !((Schema) DbmsRealm.theLoginSchema).resolvesTo (Schema.lookup (schema))) {
          GenerationErrors.fail1 ("CANNOT_GRANT_RUNAS_TO", schema);
        }
        userMap.put (schema, defaultMapping);
        break;
      }
      case 2: { // system identity
        if (!((Schema) DbmsRealm.theLoginSchema).resolvesTo (DbmsRealm.theSystemSchema)) {
          GenerationErrors.fail0 ("MUST_BE_SYS_TO_RUNAS_SYS");
        }
        userMap.put ("SYS", defaultMapping);
        break;
      }
      default: // Either caller or default user
        break;
      }
    }

    AccessControlEntry acl[] = descriptor.getAccessControlEntries();
    for (int i = 0; i < acl.length; i++) {
      Identity[] ids = acl[i].getAllowedIdentities();
      for (int j = 0; j < ids.length; j++) {
        userMap.put (ids[j].getName().toUpperCase(), defaultMapping);
      }
    }

    // The names are copied into an array so the ids returned by translateUsers line up with them
    // by position.
    String[] user_names = new String[userMap.size()];
    Enumeration users = userMap.keys();
    for (int i = 0; i < user_names.length; i++) {
      user_names[i] = (String) users.nextElement();
    }

    int[] schemas = translateUsers (user_names);

    boolean badUser = false;

    for (int i = 0; i < schemas.length; i++) {
      if (schemas[i] == -1) {
        GenerationErrors.fail1 ("INVALID_USER", user_names[i]);
      }
      // Runs after the key enumeration is finished; replacing values for existing keys does not
      // change the map's size.
      userMap.put (user_names[i], new Integer (schemas[i]));
    }
  }

  /**
   * Maps a whole identity list in order; each element must already be in userMap.
   */
  private int[] mapUsers (final Identity[] users) {
    int[] mapped = new int[users.length];

    for (int i = 0; i < users.length; i++) {
      mapped[i] = mapUser (users[i]);
    }

    return mapped;
  }

  /**
   * Calls init first, so any caller can use it before the tables exist. Methods not found map to
   * 0, the default slot.
   */
  int methodIndex (final MethodInfo method) {
    init();
    Integer index = (Integer) methodIndex.get (method);
    if (index == null) {
      return 0;
    }
    ;
    return index.intValue();
  }

  private String[] parseString (final String string    // what's to parse
      ,
      final String separators // separator list
      ) { // parse the string into an array of String
    // StringTokenizer drops empty tokens, so "a..b." gives ["a", "b"], and an empty or
    // all-separator string gives a zero-length array.
    StringTokenizer toker = new StringTokenizer (string, separators);
    int count = toker.countTokens();
    String[] result = new String[count];

    for (int i = 0; i < count; i++) {
      result[i] = toker.nextToken();
    }
    return result;
  }

  void setEjbHomeSource (final String sourceString) {
    ejbHomeSource = sourceString;
    // Boolean.getBoolean reads the system property, which must equal "true" ignoring case; the
    // three setters below echo their source the same way.
    if (Boolean.getBoolean ("EJBDeploymentDebug")) {
      System.out.println (ejbHomeSource);
    }
  }

  void setEjbObjectSource (final String sourceString) {
    ejbObjectSource = sourceString;
    if (Boolean.getBoolean ("EJBDeploymentDebug")) {
      System.out.println (ejbObjectSource);
    }
  }

  void setOcmpSqlSource (final String sourceString) {
    ocmpSqlSource = sourceString;
    if (Boolean.getBoolean ("EJBDeploymentDebug")) {
      System.out.println (ocmpSqlSource);
    }
  }

  void setPmSource (final String sourceString) {
    pmSource = sourceString;
    if (Boolean.getBoolean ("EJBDeploymentDebug")) {
      System.out.println (pmSource);
    }
  }

  /**
   * The descriptor names bean-side ejbCreate methods, but the tables are keyed by interface
   * methods. So ejbCreate is replaced by the home interface's create with the same parameter
   * types, and other methods are wrapped unchanged.
   */
  private MethodInfo translateMethod (Method m) {
    if (m == null) {
      return null;
    }
    ;
    if (m.getName().equals ("ejbCreate")) {
      try {
        m = getHomeInterfaceClass().getMethod ("create", m.getParameterTypes());
      }
      catch (NoSuchMethodException e) {
        throw new JasperGenerationError ("Cannot find create method");
      }
    }
    return new MethodInfo (m);
  }

  /**
   * PUBLIC is given 1 without a query. Other names run the prepared lookup, and only its first row
   * is used. Example: ["PUBLIC", "NOBODY"] gives [1, -1] when no such user exists. SQL failures
   * are rethrown as CORBA INTERNAL.
   */
  public int[] translateUsers (final String[] userNames) { // Given an array whose elements are user name strings
    // return array whose elements are the corresponding user ids
    //     (PUBLIC is 1, unknown users are -1).

    Connection conn = null;
    try {
      conn = new OracleDriver().defaultConnection();
    }
    catch (SQLException e) {
      throw new org.omg.CORBA.INTERNAL(e.getMessage());
    }
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    int[] ids = new int[userNames.length];

    try {
      pstmt = conn.prepareStatement ("select user# from user$ where name = ?");

      for (int i = 0; i < ids.length; i++) {
        if (userNames[i].equals ("PUBLIC")) {
          ids[i] = 1;
        } else {
          pstmt.setString (1, userNames[i]);
          pstmt.execute();
          // Re-executing the same prepared statement for each name replaces its previous result.
          rs = pstmt.getResultSet();
          if (rs.next()) {
            ids[i] = rs.getInt (1);
          } else {
            ids[i] = -1;
          }
        }
      }
      return ids;
    } 
    catch (SQLException e) {
      e.printStackTrace();
      throw new org.omg.CORBA.INTERNAL(e.getMessage());
    }
    finally {
      close (pstmt);
      close (rs);
    }
  }

  /**
   * Unknown methods read the default slot 0; methodIndex triggers init first.
   */
  int txnType (MethodInfo method) {
    return txnType[methodIndex (method)];
  }
}
