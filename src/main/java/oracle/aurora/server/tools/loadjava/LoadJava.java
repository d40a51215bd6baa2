package oracle.aurora.server.tools.loadjava;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import md5.MD5InputStream;

import oracle.aurora.sqljdecl.ParseException;
import oracle.aurora.util.Categorization;
import oracle.aurora.util.Cursor;
import oracle.aurora.util.OrderedCollection;
import oracle.aurora.util.TopSort;
import oracle.aurora.util.classfile.Dig;
import oracle.aurora.util.classfile.Dig$Class;
import oracle.aurora.util.classfile.Dig$ConstantPool;
import oracle.aurora.util.classfile.Dig$Fields;
import oracle.aurora.util.classfile.Dig$Member;
import oracle.aurora.util.classfile.Dig$Methods;
import oracle.aurora.util.classfile.Raw$Class;
import oracle.aurora.util.tools.ToolException;
import oracle.jdbc.driver.OracleLog;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.BLOB;

public class LoadJava
{

    static class DescriptorScanner {
        String                  descriptor;
        Cursor                  referenced () {
            return new Referenced ();
        }
        DescriptorScanner (String descriptor) {
            this.descriptor = descriptor;
        }
        public static void main (String [] argv) {
            DescriptorScanner m = new DescriptorScanner (argv [0]);
            Cursor c = m.referenced ();
            while (c.next ())
                System.out.println (c.get ());
        }
        class Referenced implements Cursor {
            int xCurrent;
            int ndx;
            Referenced () {
                reset ();
            }
            boolean done () {
                return xCurrent >= descriptor.length ();
            }
            /**
             * Returns the characters from the current position up to, but not including, the next
             * ';'. In "(Ljava/lang/String;I)V" that is substring(2, 18). A name with no closing
             * ';' runs to the end of the descriptor.
             */
            public Object get () {
                int start = xCurrent;
                String s = null;
                moveTo (';');
                int end = xCurrent;
                if (start < descriptor.length () &&
                    end <= descriptor.length ())
                    s = descriptor.substring (start, end);
                return s;
            }
            char getChar () {
                if (xCurrent >= descriptor.length ())
                    return ' ';
                else
                    return descriptor.charAt (xCurrent);
            }
            public int getIndex () {
                return ndx;
            }
            void moveTo (char c) {
                while (nextChar () && getChar () != c)
                    ;
            }
            /**
             * Advances to the next 'L' and steps past it, so that get() starts on the first
             * character of the class name. get() must be called once after each successful next().
             * Otherwise the following next() stops at an 'L' inside the current name, such as the
             * one in "java/lang/Long".
             */
            public boolean next () {
                if (! done ()) {
                    moveTo ('L');
                    nextChar ();
                    ndx ++;
                }
                return ! done ();
            }
            boolean nextChar () {
                if (! done ())
                    xCurrent++;
                return ! done ();
            }
            /**
             * Both values start at -1, so the first nextChar() lands on index 0 and the first
             * successful next() makes getIndex() return 0.
             */
            public void reset () {
                ndx = -1;
                xCurrent = -1;
            }
        }
    }

    // Property change support to fire property change events on behalf of
    // any objects that have registered interest:

    protected transient PropertyChangeSupport propertyChange =
	 new PropertyChangeSupport(this);

    // Fields to hold the value for the corresponding bean property:

    String                  fieldGrantNames= null;
    boolean                 fieldVerbose= false;
    boolean                 fieldDebug= false;
    boolean                 fieldResolve= false;
    boolean                 fieldAndresolve= false;
    boolean                 fieldDefiner= false;
    boolean                 fieldJdkresolver= false;
    boolean                 fieldForceLoading= false;
    boolean                 fieldOrder= false;
    boolean                 fieldNoverify= false;
    boolean                 fieldCreateSynonym= false;
    String                  fieldSchema= null;
    String                  fieldResolver= null;
    File []                 fieldJarFiles= null;
    File []                 fieldFiles= null;
    DatabaseOptions	    fieldDatabase= null;
    String		    fieldUser= null;
    PrintStream             fieldOutput= null;
    boolean                 initialized = false;
    boolean                 fieldBound= false;
    boolean                 fieldCompile= false;
    String                  fieldEncoding= null;
    String                  fieldLocalPathPrefix= null;

    /**
     * File names - maintained separately so we can generate
     * an identity array from getFileNames().
     */

    String []           fileNames;

    /**
     * Logger
     */

    ToolLog             log;

    /**
     * Database access
     */

    Connection          connection;

    /**
     * Categories
     */

    private static int CLASS = 1, SOURCE = 4, RESOURCE = 8, DEPENDENT = 16;

    /**
     * Dependency analysis
     */

    Categorization      schemaObjects;
    /**
     * Built lazily by getSorter and filled only while ordering is on.
     */
    TopSort             sorter;

    /**
     * MD5 hash of the most recently examined file
     */

    byte []             md5;

    public LoadJava()
    {
	initialize();
    }

    /**
     Adds all the dependencies in the dig for the class to the separate class dependency list.
     @param dig The dig to retrieve class dependencies.
     */
    private void addDependencies(Dig dig)
    {
        getSorter();
	Dig$Class clazz = dig.getClazz();
	String classname = clazz.getName().replace('.', '/').intern();
	// The self edge puts the class into the graph even when it references nothing. Edges run from
	// the referenced name to the referencing class.
	addDependency(classname, classname);
	Dig$ConstantPool constants = clazz.getConstants();
	for (int x = 0; x < constants.size(); x++)
	{
	    // 7 is the CONSTANT_Class tag
	    if (constants.is(x, 7))
	    {
		String ref = constants.getClass(x).intern();
		addDependency(ref, classname);
	    }
	    else if (constants.isRef(x))
	    {
		String descriptor = constants.getDescriptorOfRef(x);
		addDescriptorDependencies(descriptor, classname);
	    }
	}
	Dig$Methods methods = clazz.getMethods();
	for (int x = 0; x < methods.count(); x++)
	{
	    Dig$Member m = methods.get(x);
	    addDescriptorDependencies(m.getDescriptor(), classname);
	}
	Dig$Fields fields = clazz.getFields();
	for (int x = 0; x < fields.count(); x++)
	{
	    Dig$Member m = fields.get(x);
	    addDescriptorDependencies(m.getDescriptor(), classname);
	}
    }

    /**
     Adds a single class dependency to the list of class-to-class
     dependencies.
     */
    private void addDependency(String from, String to)
    {
	getSorter().addEdge(from, to);
    }

    /**
     Adds all the class-to-class dependencies in the descriptor.
     */
    private void addDescriptorDependencies(String descriptor, String to)
    {
	DescriptorScanner m = new DescriptorScanner (descriptor);
	Cursor refs = m.referenced ();
	while (refs.next ())
	{
	    // Pool strings
	    String ref = ((String)refs.get()).intern();
	    addDependency(ref,to);
	}
    }

    /**
     * Add a PropertyChangeListener to the listener list.
     * The listener is registered for all properties.
     *
     * @param listener The PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
	propertyChange.addPropertyChangeListener(listener);
    }

    /**
     *       Use the andresolve option.
     * @return The string " and resolve " if and only if the andresolve option.
     */
    String andresolveOption()
    {
	return getAndresolve() ? " and resolve " : "";
    }

    /**
     *       Compile option.
     * @return The string " and compile " if option, otherwise a single space.
     */
    private String compile()
    {
	if (getCompile())
	    return " and compile ";
	else
	    return " ";
    }

    /**
     *       This does the actual compilation.
     * @return true if and only if no part of the compilation failed.
     */
    public boolean compileSource(String classname)
    {
	Connection conn = getConnection();
	Statement stmt = null;
	if (getCompile())
	    msg("compiling: " + classname);
	else
	    msg("creating : " + classname);
	try
	{
	    try
	    {
		stmt = conn.createStatement();
		// The encoding option is set just before the create and reset after it, so it applies only
		// to this compile.
		if (getEncoding() != null)
		    stmt.execute("call dbms_java.set_compiler_option('" +
                                 quoteLiteral(classname) + "'," +
                                 " 'encoding', " +
                                 "'" + quoteLiteral(getEncoding ()) + "')");
		// Each helper returns its clause already padded with spaces, or a single space, so the
		// pieces can be concatenated without separators. The name after using is the key under
		// which load() stored the bytes in CREATE$JAVA$LOB$TABLE.
		stmt.execute("create or replace " +
			     andresolveOption() +
			     compile() +
			     " java source named " +
			     schemaAsPrefix() +
			     "\"" +
			     quoteIdentifier(classname) +
			     "\" " +
			     definerOption() +
			     resolver() +
			     rights() +
			     " using '" +
			     quoteLiteral(classname) +
			     "'");
		grant(classname);
		if (getEncoding() != null)
		    stmt.execute("call dbms_java.reset_compiler_option('" +
                                 quoteLiteral(classname) + "'," +
                                 "'encoding')");
		conn.commit();
		getErrors(classname);
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
		// The LOB row is deleted whether or not the create succeeded.
		finishedWithLob(classname);
	    }
	    // Compiler errors listed by getErrors do not change the result. Only a SQLException makes
	    // this return false, and then the MD5 table is left untouched.
	    return true;
	}
	catch (SQLException e)
	{
	    err(e, "creating " + classname);
	    try {conn.rollback();} catch (SQLException e1) {}
	    return false;
	}
    }

    /**
       Create a java class from the loaded LOB and log any exceptions. Returns
       false on failure so the caller does not update the MD5 table.
     */
    public boolean createClass(String classname)
    {
	Connection conn = getConnection();
	Statement stmt = null;
	msg("creating : " + classname);
	try
	{
	    try
	    {
		stmt = conn.createStatement();
		stmt.execute("create or replace " +
			     andresolveOption() +
			     " java class " +
			     schemaClause() +
			     definerOption() +
			     resolver()+
			     rights() +
			     " using '" +
			     quoteLiteral(classname) +
			     "'");
		getErrors(classname);
		conn.commit();
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
		finishedWithLob(classname);
	    }
	    return true;
	}
	catch (SQLException e)
	{
	    err(e, "creating class " + classname);
	    try {conn.rollback();} catch (SQLException e1) {}
	    return false;
	}
    }

    /**
     *       Create a public synonym for the class, replacing any existing one,
     * and log any exceptions.
     */
    public void createClassSynonym(String classname)
    {
	Connection conn = getConnection();
	msg("synonym  : " + classname);
	try
	{
	    Statement stmt = null;
	    try
	    {
		stmt = conn.createStatement();
		try
		{
		    stmt.execute("drop public synonym \"" + quoteIdentifier(classname) + "\"");
		}
		catch (SQLException e)
		{
		    // The old synonym is dropped first so that the create does not collide with it. Error
		    // code 1432 from the drop is passed over without logging.
		    if (e.getErrorCode()!=1432)
			err(e, "dropping synonym " + classname);
		}
		stmt.execute("create public synonym \"" +
			     quoteIdentifier(classname) +
			     "\" for \"" +
			     quoteIdentifier(classname) +
			     "\"");
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
	    }
	}
	catch (SQLException e)
	{
	    err(e, "creating public synonym for " + classname);
	}
    }

    /**
     *       Create synonyms for every entry in the given jar file.
     */
    public void createClassSynonymsInJar(ZipFile jar)
    {
	Enumeration e = jar.entries();
	while (e.hasMoreElements())
	{
	    ZipEntry currentEntry = (ZipEntry)e.nextElement();
	    if (!currentEntry.isDirectory())
		createSynonym(jar, currentEntry);
	}
    }

    /**
     *       Create the md5 table to keep track of what is newer;
     */
    private void createMD5Table()
    {
	Connection conn = getConnection();
	try
	{
	    Statement stmt = null;
	    try
	    {
		stmt = conn.createStatement();
		// name is unique, so there is at most one hash per unit. raw(16) matches the 16 bytes
		// compared in md5IsEqual. Any failure, including the table already existing, is ignored.
		stmt.execute("create table " +
			     MD5Name() +
			     " (name varchar2(200) unique, " +
			     "md5 raw(16))");
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
	    }
	}
	catch (SQLException e)
	{
	    // catch and ignore thrown expression
	    // Just means we can't keep track of replacements
	}
    }
    public boolean createResource(String resourceName)
    {
	Connection conn = getConnection();
	msg("creating : " + resourceName);
	try
	{
	    Statement stmt = null;
	    try
	    {
		stmt = conn.createStatement();
		stmt.execute("create or replace java resource named \"" +
			     quoteIdentifier(resourceName) +
			     "\"  using '" +
			     quoteLiteral(resourceName) +
			     "'");
		if (fieldGrantNames != null)
		    stmt.execute("grant execute on java resource \"" +
				 quoteIdentifier(resourceName) +
				 "\" to " +
				 fieldGrantNames);
		getErrors(resourceName);
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
		finishedWithLob(resourceName);
	    }
	    return true;
	}
	catch (SQLException e)
	{
	    err(e, "creating resource " + resourceName);
	    return false;
	}
    }

    /**
     *       Create a public synonym for every unit defined by
     * the given input stream
     * @param in An input stream to the contents of a .java file.
     */
    public void createSourceSynonym(String filename, InputStream in)
	 throws IOException
    {
	try
	{
	    SourceFileReader sfr = new SourceFileReader(filename, in, getEncoding());
	    Enumeration names = sfr.getNames();
	    while (names.hasMoreElements())
	    {
		String name = (String) names.nextElement();
		createClassSynonym(name);
	    }
	}
	catch (ParseException ex)
	{
	    err(ex, "creating synonyms for " + filename);
	}
    }

    public void createSynonym(String filename, String unitname)
    {
	if (isClassFile(filename))
	    createClassSynonym(unitname);
	else if (isSourceFile(filename))
	{
	    try
	    {
		InputStream in = new FileInputStream(newFile(filename));
		try
		{
		    createSourceSynonym(filename, in);
		}
		finally
		{
		    in.close();
		}
	    }
	    catch (IOException ex)
	    {
		err(ex,
		    "creating synonym for " +
		    unitname +
		    " from " +
		    filename);
	    }
	}
	else
	    grantResourceExecute(unitname);
    }

    /**
     *       Create synonyms for the given entry.
     * @param zipfile The jar file containing the entry.
     * @param entry The zip entry.
     */
    public void createSynonym(ZipFile zipfile, ZipEntry entry)
    {
	String filename = entry.getName();
	String unitname = transformName(filename);
	if (isClassFile(filename))
	    createClassSynonym(unitname);
	else if (isSourceFile(filename))
	{
	    try
	    {
		createSourceSynonym(filename, zipfile.getInputStream(entry));
	    }
	    catch (IOException ex)
	    {
		err(ex,
		    "creating synonym for " +
		    unitname +
		    " from " +
		    filename);
	    }
	}
	else
	    grantResourceExecute(unitname);
    }

    /**
     @return the string indicating authid definer is being used
     when definer rights
     needed instead of invoker rights. Else a single space.
     */
    String definerOption()
    {
	return getDefiner() ? " authid definer " : " ";
    }

    /**
     *       Log an error.
     */
    private void err(Exception ex, String when)
    {
	getLog().err(ex, when);
    }

    /**
     *       Log an error.
     */
    private void err(String msg)
    {
	getLog().err(msg);
    }

    /**
     *   Have we already loaded identical bits ?
     * If there is nothing in the MD5 table about this baby it
     * is somehow not the same. Worst case scenario it gets reloaded
     * so there is no loss of functionality.
     */
    private boolean fileIsDifferent(String className, InputStream inputStream)
    {
        // A missing MD5 row or a failed query leaves this true, so the worst outcome is an
        // unnecessary reload.
        boolean result = true;
	// The hash is computed before the forceLoading check so that the md5 field always holds this
	// input's hash. updateMD5 stores that field later, so nothing may hash another input between
	// this call and the matching updateMD5. The stream is read to its end.
	md5 = md5OfStream(inputStream);
        if (getForceLoading()) return true;
	Connection conn = getConnection();
	try
	{
	    Statement stmt = null;
	    try
	    {
		stmt = conn.createStatement();
		stmt.execute("SELECT MD5 FROM " +
			     MD5Name() +
			     " WHERE NAME = '" +
			     quoteLiteral(className) + "'");
		ResultSet rs = stmt.getResultSet();
		if (rs.next())
		{
		    byte [] MD5ofDBFile = rs.getBytes(1);
		    result = ! md5IsEqual(MD5ofDBFile, md5);
		}
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
	    }
	}
	catch (SQLException e)
	{
	    err(e, "accessing MD5 table");
	}
	if (! result)
	    msg("identical: " + 	className + " is unchanged from previously loaded file");
	return result;
    }

    void finishedWithLob(String name)
    {
	Connection conn = getConnection();
	Statement stmt = null;
	try
	{
	    try
	    {
		stmt = conn.createStatement();
		// Errors are ignored. This runs both before a load, to clear a stale row, and after each
		// create.
		stmt.execute(" delete from " +
			     "CREATE$JAVA$LOB$TABLE" +
			     " where name = '" + quoteLiteral(name) + "'");
		conn.commit();
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
	    }
	}
	catch (SQLException e)
	{
	}
    }

    /**
     * Report a bound property update to any registered listeners. No event is
     * fired if old and new are equal and non-null.
     *
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
	propertyChange.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Getter for property andresolve.
     * @return Value of property andresolve.
     *
     */
    public boolean getAndresolve()
    {
	return this.fieldAndresolve;
    }

    /**
     * Getter for property bound.
     * @return Value of property bound.
     *
     */
    public boolean getBound()
    {
	return this.fieldBound;
    }


    /**
     * Return an enumeration over the class names encountered so far.
     * @return     An enumeration over the String class names encountered so far.
     */
    private Cursor getClassNames()
    {
	return getNames(CLASS);
    }

    /**
     * Getter for property compile.
     * @return Value of property compile.
     *
     */

    public boolean getCompile()
    {
	return this.fieldCompile;
    }
    /**
     *       return a database connection. If for some reason an existing
     * connection is invalid it will be replaced by a new one.
     * @return a database connection.
     */
    public Connection getConnection()
    {
	// A connection failure recorded by the log forces a reconnect. initialized is then cleared so
	// that the tables and the LOADLOBS package are checked again on the new connection.
	if (connection == null || getLog().getConnectionFailure())
	{
	    try
	    {
		connection = getDatabase().connect();
	    }
	    catch (ToolsException ex)
	    {
		err(ex.getMessage());
		throw new ToolsError("could not open connection");
	    }
	    catch (SQLException ex)
	    {
		err(ex, "opening connection");
		throw new ToolsError("could not open connection");
	    }
	    getLog().setConnectionFailure(false);
	    initialized = false;
	}
	if (! initialized)
	{
	    // The flag is set before init() runs because init() calls getConnection() itself. Setting
	    // it afterwards would recurse without end.
	    initialized = true;
	    init();
	}
	return connection;
    }

    /**
     * Getter for property createSynonym.
     * @return Value of property createSynonym.
     *
     */
    public boolean getCreateSynonym()
    {
	return this.fieldCreateSynonym;
    }

    /**
     * Getter for property database.
     * @return Value of property database.
     *
     */

    public DatabaseOptions getDatabase()
    {
	return this.fieldDatabase;
    }

    /**
     * Getter for property debug.
     * @return Value of property debug.
     *
     */
    public boolean getDebug()
    {
	return this.fieldDebug;
    }

    /**
     * Getter for property definer.
     * @return Value of property definer.
     *
     */
    public boolean getDefiner()
    {
	return this.fieldDefiner;
    }

    /**
     * Return an enumeration over the dependent class names encountered so far.
     * @return     An enumeration over the String dependent class names encountered so far.
     */
    private Cursor getDependentClassNames()
    {
	return getNames(DEPENDENT);
    }

    /**
     *	Get the compiler encoding option
     */
    public String getEncoding()
    {
	return fieldEncoding;
    }

    /**
     * Get any compilation errors/warnings for the given resource.
     */
    private void getErrors(String classname)
    {
	Connection conn = getConnection();
	try
	{
	    Statement stmt = null;
	    ResultSet rset = null;
	    try
	    {
		stmt = conn.createStatement();
                // Names are matched in slash form after shortening, so "a.b.C" is looked up as
                // dbms_java.shortname('a/b/C').
                rset = stmt.executeQuery
		    ("select text from user_errors where name = " +
		     "dbms_java.shortname('" +
		     quoteLiteral(classname.replace('.', '/')) +
		     "')");
		boolean firstMsg = true;
		while (rset.next())
		{
		    // The "Errors in" header is printed once, before the first row, and only when there is
		    // at least one row.
		    if (firstMsg)
		    {
			firstMsg = false;
			msg("Errors in " + classname + ":");
		    }

		    err("    " + rset.getString(1));
		}

	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
		if (rset != null)
		    rset.close();
	    }
	}
	catch (SQLException e)
	{
	    err(e, "retrieving errors for " + classname);
	}

    }

    /**
     * Getter for property fileNames.
     * @return Value of fileNames.
     *
     */
    String [] getFileNames()
    {
	// Built once on first call. Later changes to the files property do not update it.
	if (fileNames == null)
	{
	    File [] files = getFiles();
	    fileNames = new String [files.length];
	    for (int x = 0; x < files.length; x++)
		fileNames[x] = files[x].toString();
	}
	return fileNames;
    }

    /**
     * Getter for property files.
     * @return Value of property files.
     *
     */
    public File [] getFiles()
    {
	// A null files property becomes an empty array, so loops over it need no null check.
	// getJarFiles does the same.
	if (this.fieldFiles == null)
	{
	    this.fieldFiles = new File[0];
	}
	return this.fieldFiles;

    }

    /**
     * Getter for indexed property files.
     * @param index Index of property files.
     * @return Value of indexed property files.
     *
     */
    public File getFiles(int index)
    {
	return this.getFiles()[index];
    }

    /**
     * Getter for property forceLoading.
     * @return Value of property forceLoading.
     *
     */
    public boolean getForceLoading()
    {
	return this.fieldForceLoading;
    }

    public String getGrantNames()
    {
	return this.fieldGrantNames;
    }

    /**
     * Getter for property jar.
     * @return Value of property jar.
     *
     */
    public File [] getJarFiles()
    {
	if (this.fieldJarFiles == null)
	{
	    this.fieldJarFiles = new File[0];
	}
	return this.fieldJarFiles;
    }

    /**
     * Getter for indexed property jar.
     * @param index Index of property jar.
     * @return Value of indexed property jar.
     *
     */
    public File getJarFiles(int index)
    {
	return this.getJarFiles()[index];
    }

    /**
     * Getter for property jdkresolver.
     * @return Value of property jdkresolver.
     *
     */
    public boolean getJdkresolver()
    {
	return this.fieldJdkresolver;
    }

    /**
     * Convenience method. returns "" if no local path prefix property
     * has been set.
     */
    public String getLocalPathPrefix()
    {
	// Returning "" keeps newFile from prepending the text "null".
	return fieldLocalPathPrefix == null ? "" : fieldLocalPathPrefix;
    }

    /**
     * Return the logger, creating it if necessary on first use.
     * @return The tool logger installed in this tool.
     */
    private ToolLog getLog()
    {
	if (log == null)
	{
	    log = new ToolLog(getOutput(), getVerbose(), getDebug());
	}
	return log;
    }

    /**
     * Return an enumeration over the names encountered so far.
     * @return     An enumeration over the String names encountered so far.
     */
    private Cursor getNames()
    {
	// -1 has every bit set, so it is passed instead of a single category flag.
	return getNames(-1);
    }

    /**
     * Return an enumeration over the names of the given kind encountered so far.
     * @param      The kind.
     * @return     An enumeration over the String names encountered so far.
     */
    private Cursor getNames(int categories)
    {
	return getSchemaObjects().enumerate(categories);
    }

    /**
     * Getter for property noverify.
     * @return Value of property noverify.
     *
     */
    public boolean getNoverify()
    {
	return this.fieldNoverify;
    }

    /**
     * Getter for property order.
     * @return Value of property order.
     *
     */
    public boolean getOrder()
    {
	return this.fieldOrder;
    }

    /**
     * Getter for property output.
     * @return Value of property output.
     *
     */
    public PrintStream getOutput()
    {
	if (this.fieldOutput == null)
	{
	    try
	    {
		// With no output set, output goes to a new stream over System.out.
		this.fieldOutput = new PrintStream(System.out);
	    }
	    catch (Throwable e)
	    {
		System.err.println("Exception creating output property.");
	    }
	}
	return this.fieldOutput;
    }

    /**
     * Getter for property resolve.
     * @return Value of property resolve.
     *
     */
    public boolean getResolve()
    {
	return this.fieldResolve;
    }

    /**
     * Getter for property resolver.
     * @return Value of property resolver.
     *
     */
    public String getResolver()
    {
	// A null resolver becomes "" here, so callers can compare with "" without a null check.
	// getSchema does the same for the schema.
	if (this.fieldResolver == null)
	{
	    try
	    {
		this.fieldResolver = new String();
	    }
	  catch (Exception ex)
	    {
		err(ex, "creating resolver property");
	    }
	  catch (Throwable exception)
	    {
		throw new ToolsError(exception + " while creating resolver property");
	    }
	}
	return this.fieldResolver;
    }

    /**
     * Return an enumeration over the resource names encountered so far.
     * @return     An enumeration over the String resource names encountered so far.
     */
    private Cursor getResourceNames()
    {
	return getNames(RESOURCE);
    }

    /**
     * Getter for property schema.
     * @return Value of property schema.
     *
     */
    public String getSchema()
    {
	if (this.fieldSchema == null)
	{
	    try
	    {
		this.fieldSchema = new String();
	    }
	  catch (Exception ex)
	    {
		err(ex, "creating resolver property");
	    }
	  catch (Throwable exception)
	    {
		throw new ToolsError(exception + " while creating resolver property");
	    }
	}
	return this.fieldSchema;
    }

    /**
     * Retrieve data storage.
     */
    private Categorization getSchemaObjects()
    {
	if (schemaObjects == null)
	    schemaObjects = new Categorization();
	return schemaObjects;
    }

    /**
     * Return an enumeration over the names encountered so far in topologically sorted
     * order.
     * @return     An enumeration over the String names encountered so far.
     */
    private Cursor getSortedClassNames()
    {
	TopSort sorter = getSorter();
	sorter.sort();
	OrderedCollection names = new OrderedCollection();
	Cursor sets = sorter.enumerate();
	msg("classes to be resolved sorted into groups");
	int xGroup = 1;
	while (sets.next())
	{
	    Cursor set = (Cursor)sets.get();
	    int count = 0;
	    StringBuffer buf = new StringBuffer();
	    while (set.next())
	    {
		String name = (String)set.get();
		// The graph also holds referenced names that were not loaded in this run. Only names noted
		// as CLASS are kept, and a group with none of them gets no number.
		if (getSchemaObjects().test(name, CLASS))
		{
		    count ++;
		    buf.append(' ');
		    buf.append(name);
		    names.append(name);
		}
	    }
	    if (count > 0)
		msg("group " + xGroup++ + ":" + buf.toString());
	}
	return names.enumerate();
    }

    /**
     *       Return the sorter.
     */
    private TopSort getSorter()
    {
	if (sorter == null)
	    sorter = new TopSort();
	return sorter;
    }

    /**
     * Return an enumeration over the source names encountered so far.
     * @return     An enumeration over the String source names encountered so far.
     */
    private Cursor getSourceNames()
    {
	return getNames(SOURCE);
    }

    /**
     *       Return the user from the database options.
     */
    public String getUser()
    {
	return getDatabase().user;
    }

    /**
     * Getter for property verbose.
     * @return Value of property verbose.
     *
     */
    public boolean getVerbose()
    {
	return this.fieldVerbose;
    }

    /**
     * Deferred grant.
     */
    public void grant(String name)
    {
	// Nothing is granted unless grant names are set. The names are placed into the statement as
	// given.
	if (getGrantNames() != null)
	{
	    Connection conn = getConnection();
	    Statement	stmt = null;
	    try
	    {
		try
		{
		    stmt = conn.createStatement();
		    stmt.execute("grant execute on \"" +
				 quoteIdentifier(name) +
				 "\" to " +
				 getGrantNames());
		}
		finally
		{
		    if (stmt != null)
			stmt.close();
		}
	    }
	    catch (SQLException e)
	    {
		err(e, "granting to " + name);
	    }
	}
    }

    /**
     * Grant execute on the java resource to public.
     */
    public void grantResourceExecute(String resourceName)
    {

	Connection conn = getConnection();
	try
	{
	    Statement stmt = null;
	    try
	    {
		stmt = conn.createStatement();
		stmt.execute("grant execute on java resource \"" +
			     quoteIdentifier(resourceName) + "\" to public");
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
	    }
	}
	catch (SQLException e)
	{
	    err(e, "granting execute on java resource " + resourceName);
	}
    }

    /**
     *       Exception hook; does nothing.
     */
    private void handleException(Throwable exception)
    {
    }

    /**
     *       Create the LOB table, the LOADLOBS package and the MD5 table
     * in the database unless they already exist.
     * @exception ToolsError if the LOADLOBS package cannot be created.
     */
    private void init()
    {
	Connection conn = getConnection();
	try
	{
	    Statement stmt = null;
	    try
	    {
		stmt = conn.createStatement();
		try
		{
		    // This fails, and the failure is ignored, when the table already exists. name is
		    // unique, so each unit has at most one pending LOB row.
		    stmt.execute("create table " +
				 "CREATE$JAVA$LOB$TABLE" +
				 " (name varchar2(200) unique, lob blob, loadtime date)");
		}
		catch (SQLException e)
		{
		    // This is expected to fail if the table already exists.
		}
		try
		{
		    stmt.execute(loadLobsPackage);
		    stmt.execute(loadLobsBody);
		}
		catch (SQLException e)
		{
		    // If the package already exists, the first statement fails with 955 and the body
		    // statement is skipped too. Any other error aborts the whole run.
		    if (e.getErrorCode () != 955)
			// 955 is name is used, means package already exists
		    {
			err(e, "creating LOADLOBS package");
			getErrors("LOADLOBS");
			throw new ToolsError("aborting because of failure during initialization");
		    }
		}
		createMD5Table();
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
	    }
	}
	catch (SQLException e)
	{
	    err(e, "loading the LOADLOBS package");
	}
	msg("initialization complete");

    }

    /**
     *       Construction-time hook; does nothing.
     */
    private void initialize()
    {
    }

    /**
     * Return a value indicating whether a string names a class file.
     * @param        Source string.
     * @return       A boolean value that is true if the passed string names a class file.
     */
    private boolean isClassFile(String name)
    {
	return name.endsWith(".class");
    }

    /**
     * Return a value indicating whether a string names a source file.
     * @param        Source string.
     * @return       A boolean value that is true if the passed string names a source file.
     */
    private boolean isSourceFile(String name)
    {
	return (name.endsWith(".java") || name.endsWith(".sqlj"));
    }

    /**
     * Load a stream into the LOB table under the given name.
     * @param classname
     * @param inputStream
     * @return true if loading succeeded.
     */

    public boolean load(String classname, InputStream inputStream)
    {
        return load (classname, inputStream, Long.MAX_VALUE);
    }

    public boolean load(String classname, InputStream inputStream, long size)
    {
	byte [] b = new byte [4096];
	Connection conn = getConnection();
	PreparedStatement stmt = null;
	try
	{
	    try
	    {
		msg("loading  : " + classname);
		// name is unique in the LOB table, so any leftover row for this name is deleted before the
		// new empty_blob row is inserted.
		finishedWithLob(classname);
		stmt = conn.prepareStatement
		    ("insert into " +
		     "CREATE$JAVA$LOB$TABLE" +
		     " (name, lob, loadtime) " +
		     " values( ?, empty_blob(), sysdate)");
		stmt.setString(1, classname);
		stmt.execute();
		stmt.close();
		// The row just inserted is selected back to get a BLOB locator that the bytes can be
		// streamed into. The commit below makes the write permanent.
		stmt = conn.prepareStatement
		    ("select lob from " +
		     "CREATE$JAVA$LOB$TABLE" +
		     " where name = ? ");
		stmt.setString(1, classname);
		OracleResultSet resultSet = (OracleResultSet)stmt.executeQuery();
		resultSet.next();
		BLOB      blob = resultSet.getBLOB(1);
		OutputStream outputStream = blob.getBinaryOutputStream();
		boolean atEof = false;
                // The loop below counts down size. remaining is not read anywhere.
                long remaining = size;
		while (! atEof)
		{
                    int want;
                    // Each read asks for at most the 4096-byte buffer and never more than the
                    // bytes still expected. With size 10000 the reads ask for 4096, 4096 and 1808,
                    // and then 0. A read of 0 returns 0 and ends the loop. Long.MAX_VALUE means
                    // read to end of stream.
                    if (b.length <= size)
                        want = b.length;
                    else
                        want = (int)size;
                    int n = inputStream.read(b, 0, want);
		    if (n > 0)
                    {
                        size -= n;
			outputStream.write(b, 0, n);
                    }
		    else
			atEof = true;
		}
		outputStream.close();
		stmt.close();
		conn.commit();
		return true;
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
	    }
	}
	catch (SQLException e)
	{
	    err(e, "loading " + classname);
	    return false;
	}
	catch (IOException e)
	{
	    err(e, "loading " + classname);
	    return false;
	}
    }

    /**
       Load a jar
     */
    public void loadAndCreateJar(ZipFile jar)
    {
	int count = 0;
	try
	{
	    Enumeration e = jar.entries();
	    while (e.hasMoreElements())
	    {
		ZipEntry currentEntry = (ZipEntry)e.nextElement();
		if (!currentEntry.isDirectory())
		{
		    String className = transformName(currentEntry.getName());
		    if (isClassFile(currentEntry.getName()))
		    {
			noteClass(className, jar.getInputStream(currentEntry));
			// Each step opens a new stream on the entry, because noteClass, the hash and load()
			// each consume their stream.
			if (fileIsDifferent(className, jar.getInputStream(currentEntry)))
			{
			    load(className, jar.getInputStream(currentEntry),
                                 currentEntry.getSize());
			    if (createClass(className))
				updateMD5(className);
			}
		    }
		    else if (isSourceFile(currentEntry.getName()))
		    {
			// For a source entry the unit name is the first type the file declares, not the
			// entry's file name.
			className = noteSource(currentEntry.getName(), jar.getInputStream(currentEntry));
			if (fileIsDifferent(className,
                                            jar.getInputStream(currentEntry)))
			{
			    load(className, jar.getInputStream(currentEntry));
			    if (compileSource(className))
				updateMD5(className);
			}

		    }
		}
	    }
	    // This second pass handles resources only, so they are created after every class and
	    // source in the jar.
	    e = jar.entries();
	    while (e.hasMoreElements())
	    {
		ZipEntry currentEntry = (ZipEntry)e.nextElement();
		String className = transformName(currentEntry.getName());
		if (!currentEntry.isDirectory() &&
		    ! isClassFile(currentEntry.getName())
		    && ! isSourceFile(currentEntry.getName()))
		{
		    if (fileIsDifferent(className,
                                        jar.getInputStream(currentEntry)))
		    {
			load(className, jar.getInputStream(currentEntry),
                             currentEntry.getSize());
			if (createResource(className))
			    updateMD5(className);
		    }
		}
	    }
	}
	catch (IOException ex)
	{
	    err(ex, "processing jar " + jar.getName());
	}

    }

    /**
       if md5 are equal
     */
    private boolean md5IsEqual(byte [] first, byte [] second)
    {
	// Only the first 16 bytes are compared, so both arrays must hold at least 16.
	for (int i = 0; i < 16; i++)
	{
	    if (first[i] != second[i])
		return false;
	}
	return true;
    }

    /**
     * Read all of a stream and return the md5 hash
     */
    private byte [] md5OfStream(InputStream in)
    {
	MD5InputStream md5in = new MD5InputStream(in);

	// The hash covers only what has been read, so read the whole stream.

	int value;
	do
	{
	    try
	    {
		value = md5in.read();
	    }
	    catch (IOException e)
	    {
		// A read error ends the loop like end of stream, so the hash covers only the bytes read
		// before it.
		value = -1;
	    }
	}
	while (value >= 0);

	return md5in.hash();
    }


    /**
     *       Log a message.
     */
    private void msg(String msg)
    {
	getLog().msg(msg);
    }

    private File newFile(String filename)
    {
	filename = filename.replace('/', File.separatorChar);
	File f = new File(filename);
	String prefix = getLocalPathPrefix();
	// Relative names get the local path prefix, which setLocalPathPrefix has already ended with a
	// separator. For example, prefix "src/" and "a/B.class" give src/a/B.class, with the
	// platform's separator.
	if (! f.isAbsolute())
	    f = new File(prefix + filename);
	return f;
    }

    /**
     *       Declare the name to represent a class.
     * @param     Name of class.
     */
    private void noteClass(String name)
    {
	getSchemaObjects().or(name, CLASS);
    }

    /**
     *       If ordering is wanted, declare the name to represent a class. Find all references to other classes
     * and add dependencies for this class. If the input stream is null, don't analyze it;
     * just treat the name as a class.

     * @param name Name of class.
     * @param in Input stream with bits of class.
     */
    private void noteClass(String name, InputStream in)
    {
	if (getOrder() && in != null)
	{
	    try
	    {
		// Parsing happens only when ordering is on. If parsing fails, the name is not recorded as
		// a class at all.
		noteClass(name, new Dig(new Raw$Class(in)));
	    }
	    catch (IOException ex)
	    {
		err(ex, "resolving " + name);
	    }
	    catch (ToolException ex)
	    {
		// The chained cause is logged in place of the wrapper when there is one.
		if (ex.getChain() != null)
		    err(ex.getChain(), "resolving " + name);
		else
		    err(ex, "resolving " + name);
	    }
	}
	else
	    noteClass(name);
    }

    /**
     *       If ordering is wanted, declare the name to represent a class. Find all references to other classes
     * and add dependencies for this class. If the argument is null, don't analyze it;
     * just treat the name as a class.

     * @param name Name of class.
     * @param dig    The dig.
     */
    private void noteClass(String name, Dig dig)
    {
	// Eliminate duplicate strings for labels in graph.

	name = name.intern();
	noteClass(name);
	// With ordering on but no parsed class, the name still becomes a node in the graph, with only
	// its self edge.
	if (getOrder() && dig != null)
	    addDependencies(dig);
	else if (getOrder() && dig == null)
            // Add a node in the dependency graph with no edges.
	    addDependency(name, name);
    }

    /**
     *       Declare the name to represent a dependent class.
     * @param     Name of class.
     */
    private void noteDependent(String name)
    {
	getSchemaObjects().or(name, DEPENDENT);
    }

    /**
     *       Declare the name to represent a resource.
     * @param     Name of resource.
     */
    private void noteResource(String name)
    {
	getSchemaObjects().or(name, RESOURCE);
    }

    /**
     *       Declare the name to represent a source file.
     * @param     Name of source file.
     */
    private void noteSource(String name)
    {
	getSchemaObjects().or(name, SOURCE);
    }

    /**
     Read a source file to determine the names it defines in order
     to make a synonym for each. Returns the first. This is the common case.
     @param filename The filename of the source file.
     @param in The stream of the contents of the file.
     @return String name the name choosen to register this source file.
     */
    private String noteSource(String filename, InputStream in)
    {
	String name = transformName(filename);
	try
	{
	    SourceFileReader r =
		new SourceFileReader(filename, in, getEncoding());
	    if (r.getFirstName() != null)
		name = r.getFirstName();
	    // The chosen name is recorded as SOURCE, and every declared name, including the first, as
	    // DEPENDENT. If the file cannot be read or parsed, the name from transformName is returned
	    // but nothing is recorded.
	    noteSource(name);
	    Enumeration dnames = r.getNames();
	    while (dnames.hasMoreElements())
		noteDependent((String) dnames.nextElement());
	}
	catch (IOException ex)
	{
	    err(ex, "parsing " + filename);
	}
	catch (ParseException ex)
	{
	    err(ex, "parsing " + filename);
	}
	return name;
    }

    /**
     Process. Based on the current properties of the tool,
     determine which operations to perform and in which order.
     */
    public void process()
	 throws ToolsException
    {
	try
	{
	    // Make sure properties are initialized
	    getJarFiles();
	    getFiles();

	    if (getDebug())
	    {
		DriverManager.setLogStream(getOutput());
		OracleLog.setLogStream(System.out);
		OracleLog.config(10, 1, 0x00000020);
		oracle.jdbc.driver.OracleLog.setSubmodMask(1, 20);
	    }
	    // Steps run in a fixed order: load and create, resolve, synonyms, grants. A ToolsError
	    // skips the steps that remain.
	    processLoadAndCreate();
	    if (getResolve())
		processResolve();
	    if (getCreateSynonym())
		processCreateSynonym();
	    if (getGrantNames() != null)
		processGrant();
	}
	catch (ToolsError ex)
	{
	  err(ex.getMessage());
	}
	// Every logged error, including those that did not stop processing, makes the whole run fail
	// with the error count.
	if (getLog().getErrorCount() > 0)
	    throw new ToolsException(getLog().getErrorCount() + " errors");
    }

    /**
     *	Create synonyms for classes and grant execute on resources.
     */
    private void processCreateSynonym()
    {
	Cursor cnames = getClassNames();
	while (cnames.next())
	    createClassSynonym((String)cnames.get());
	Cursor dnames = getDependentClassNames();
	while (dnames.next())
	    createClassSynonym((String)dnames.get());
	// Resources get no synonym. Execute on them is granted to public instead.
	Cursor rnames = getResourceNames();
	while (rnames.next())
	    grantResourceExecute((String)rnames.get());
    }

    /**
     *	Process grant command: Do deferred grants.
     */
    private void processGrant()
    {
	// Deferred grants cover every noted name, whatever its category.
	Cursor names = getNames();
	while (names.next())
	    grant((String)names.get());
    }

    /**
     *	Process create=true command. If the argument names
     * a class file then build a class from the class file and store
     * in the database. If the argument names a source file,
     * load and compile it; any other file is loaded as a resource.
     * Jar files are processed afterwards.
     */
    private void processLoadAndCreate()
    {
	if (getAndresolve())
	    msg("resolver : " + resolver());
	File [] jarFiles = getJarFiles();
	File [] files = getFiles();
	for (int i = 0; i < files.length; i++)
	{
	    try
	    {
		if (files[i].isDirectory())
		    throw new ToolsException(files[i] + " is a directory");
		FileInputStream file = null;
		try
		{
		    // The whole file is read into memory so that the bytes can be parsed, hashed and
		    // loaded from one buffer.
		    file = new FileInputStream(files[i]);
		    byte [] classBits = new byte [file.available()];
		    file.read(classBits);
		    file.close();

		    ByteArrayInputStream is = new ByteArrayInputStream(classBits);
		    // A ByteArrayInputStream marks position 0 whatever the read limit is. Each reset()
		    // below rewinds to the start of the file's bytes, because parsing, hashing and loading
		    // each consume the stream.
		    is.mark(is.available() * 2);
		    String name = null;
		    if (isClassFile(files[i].toString()))
		    {
			Raw$Class r = new Raw$Class(is);
			Dig d = new Dig(r);
			name = d.getClazz().getName().replace('.', '/');
			noteClass(name, d);
			is.reset();
		    }
		    else if (isSourceFile(files[i].toString()))
		    {
			name = noteSource(files[i].toString(), is);
			is.reset();
		    }
		    else
			name = transformName(files[i].toString());
		    if (fileIsDifferent(name, is))
		    {
			// fileIsDifferent has read the stream to its end, so it must be rewound before load()
			// reads it again.
			is.reset();
			load(name, is);
			is.reset();
			boolean succeed = false;
			if (isClassFile(files[i].toString()))
			{
			    succeed = createClass(name);
			}
			else if (isSourceFile(files[i].toString()))
			{
			    succeed = compileSource(name);
			}
			else
			    succeed = createResource(name);
			if (succeed)
			    updateMD5(name);
		    }
		}
		finally
		{
		    if (file != null)
			file.close();
		}
	    }
	    catch (IOException e)
	    {
		err(e, "opening or reading " + files[i]);
	    }
	    catch (ToolsException e)
	    {
                System.out.println("ToolsException");
		err(e, "opening or reading " + files[i]);
	    }
	    catch (ToolException e)
	    {
		ToolsException te = new ToolsException("file format error", e);
		err(te, "opening or reading " + files[i]);
	    }
	    catch (ToolsError ex)
	    {
		// A ToolsError is rethrown and aborts every remaining file and all jars. Any other failure
		// is logged for this file, and the loop goes on with the next one.
		throw ex;
	    }
	    catch (Throwable t)
	    {
		err("internal error: unanticipated exception: " + t);
		t.printStackTrace(getOutput());
	    }
	}
	// Jars are handled only after all the plain files have been loaded and created.
	for (int i = 0; i < jarFiles.length; i++)
	{
	    try
	    {
		ZipFile jar = null;
		try
		{
		    jar = new ZipFile(jarFiles[i]);
		    loadAndCreateJar(jar);
		}
		finally
		{
		    if (jar != null)
			jar.close();
		}
	    }
	    catch (IOException e)
	    {
		err(e, "opening: " + jarFiles[i]);
	    }
	}
    }

    /**
     *	Resolve the loaded classes and sources.
     */
    private void processResolve()
    {
	msg("resolver : " + resolver());
	if (getNoverify())
	    turnVerifierOff();
	// When ordering is on, classes are resolved in dependency groups. Sources are always resolved
	// after all classes.
	Cursor classnames =
	    getOrder() ? getSortedClassNames() : getClassNames();
	while (classnames.next())
	    resolve((String)classnames.get(), CLASS);
	Cursor sourcenames = getSourceNames();
	while (sourcenames.next())
	    resolve((String)sourcenames.get(), SOURCE);
    }

    /**
     * Remove a PropertyChangeListener from the listener list.
     * This removes a PropertyChangeListener that was registered
     * for all properties.
     *
     * @param listener The PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
	propertyChange.removePropertyChangeListener(listener);
    }

    /**
     *       This does the actual resolution.
     * @return true if and only if no part of the resolution failed.
     */
    public boolean resolve(String classname, int category)
    {
	boolean isSource = category == SOURCE;
	boolean isClass = category == CLASS;
	if (classname == null)
	    return false;
	// Only CLASS and SOURCE can be resolved. Any other category returns false without touching the
	// database.
	if (!isSource && !isClass)
	    return false;
	Connection conn = getConnection();
	long startTime = System.currentTimeMillis();
	try
	{
	    Statement getNameStmt = null;
	    Statement stmt = null;
	    try
	    {
		getNameStmt = conn.createStatement();
		// The object status is looked up by the shortened name that dbms_java.shortname returns
		// for the full name.
		getNameStmt.execute("select dbms_java.shortname('" +
				    quoteLiteral(classname) + "')" + " from dual");
		ResultSet nameRs = getNameStmt.getResultSet();
		nameRs.next();
		String shortName = nameRs.getString(1);
		stmt = conn.createStatement();
		stmt.execute("select status from user_objects " +
			     "where object_type = " +
			     (isClass ? "'JAVA CLASS'" : "'JAVA SOURCE'") +
			     " and object_name = " + "'" + quoteLiteral(shortName) + "'");
		ResultSet rs = stmt.getResultSet();
		if (rs.next())
		{
		    // An object already VALID is not recompiled, but its errors are still listed.
		    if (rs.getString(1).equals("VALID"))
		    {
			msg(classname + " is already resolved");
			getErrors(classname);
			return true;
		    }
		}
		msg("resolving: " + classname);
		if (isClass)
		    stmt.execute("alter java class \"" + quoteIdentifier(classname) + "\"" + " compile");
		else if (isSource)
		    stmt.execute("alter java source \"" + quoteIdentifier(classname) + "\"" + " compile");
		conn.commit();
		getErrors(classname);
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
		if (getNameStmt != null)
		    getNameStmt.close();
	    }
	    long endTime = System.currentTimeMillis();
	    return true;
	}
	catch (SQLException e)
	{
	    err(e, "resolving class " + classname);
	    try {conn.rollback();} catch (SQLException e1) {}
	    return false;
	}
    }

    /**
     *       return the string for the resolver. If no schema property
     * is set and the jdkresolver property is turned on the string
     * represents the user schema overriding to public and then overriding public
     * itself.
     */
    private String resolver()
    {
	String resolverString = null;
	if (getResolver().equals("") &&
	    getJdkresolver() && getUser() != null)
	{
	    String schema = getSchema();
	    if (schema.equals(""))
	    {
		schema = getUser();
	    }
	    if (schema == null)
		schema = "public";
	    // The schema name "internal" is matched case-insensitively and mapped to SYS.
	    if (schema.equalsIgnoreCase("internal"))
		schema = "SYS";
	    // For user APP with no schema set, this gives ` resolver ( ("*" APP) ("*" public) ("*"
	    // -))`. A non-empty resolver property always takes precedence over this default.
	    resolverString = "( (\"*\" " +
		schema +
		")" +
		" (\"*\" public)" +
		" (\"*\" -)" +
		")";
	}
	else if (! getResolver().equals(""))
	    resolverString = getResolver();
	if (resolverString == null)
	    return " ";
	else
	    return " resolver " + resolverString;
    }

    /**
     *       return the string for the rights clause which is empty.
     */
    private String rights()
    {
	return " ";
    }

    private String MD5Name()
    {
	return (schemaAsPrefix() + "JAVA$CLASS$MD5$TABLE");
    }

    /**
     *       Return the string for the specified schema + "." or the empty string if no schema specified.
     */
    private String schemaAsPrefix()
    {
	String name = "";
	// For schema APP this gives "APP.", so MD5Name() is "APP.JAVA$CLASS$MD5$TABLE".
	if (! getSchema().equals(""))
	    name = getSchema() + "." + name;
	return name;
    }

    /**
     *       Return the string " schemaname "  if and only if a non-null schema clause.
     * @return The schema clause.
     */
    private String schemaClause()
    {
	// An empty schema gives a single space, so the surrounding SQL keeps its spacing.
	if (getSchema().equals(""))
	    return " ";
	else
	    return " schema " + getSchema();
    }

    /**
     * Doubles single quotes so the value can be embedded in a SQL string literal.
     */
    private static String quoteLiteral(String value)
    {
	// For example, it's becomes it''s. null is passed through unchanged.
	return value == null ? null : value.replace("'", "''");
    }

    /**
     * Doubles double quotes so the value can be embedded in a quoted SQL identifier.
     */
    private static String quoteIdentifier(String value)
    {
	// For example, a"b becomes a""b. null is passed through unchanged.
	return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Setter for property andresolve.
     * @param andresolve New value of property andresolve.
     *
     */
    public void setAndresolve(boolean andresolve)
    {
	boolean oldValue = this.fieldAndresolve;
	this.fieldAndresolve = andresolve;
	firePropertyChange("andresolve",
			   new Boolean(oldValue),
			   new Boolean(andresolve));
    }

    /**
     * Setter for property bound.
     * @param bound New value of property bound.
     *
     */
    public void setBound(boolean bound)
    {
	boolean oldValue = this.fieldBound;
	this.fieldBound = bound;
	firePropertyChange("bound",
			   new Boolean(oldValue),
			   new Boolean(bound));
    }

    /**
     * Setter for property compile.
     * @param compile New value of property compile.
     *
     */

    public void setCompile(boolean compile)
    {
	boolean oldValue = this.fieldCompile;
	this.fieldCompile = compile;
	firePropertyChange("compile",
			   new Boolean(oldValue),
			   new Boolean(compile));
    }

    /**
     * Setter for property createSynonym.
     * @param createSynonym New value of property createSynonym.
     *
     */
    public void setCreateSynonym(boolean createSynonym)
    {
	boolean oldValue = this.fieldCreateSynonym;
	this.fieldCreateSynonym = createSynonym;
	firePropertyChange("createSynonym",
			   new Boolean(oldValue),
			   new Boolean(createSynonym));
    }

    /**
     * Setter for property database.
     * @param database New value of property database.
     *
     */

    public void setDatabase(DatabaseOptions database)
    {
	DatabaseOptions oldValue = this.fieldDatabase;
	this.fieldDatabase = database;
	firePropertyChange("database", oldValue, database);
    }

    /**
     * Setter for property debug.
     * @param debug New value of property debug.
     *
     */
    public void setDebug(boolean debug)
    {
	boolean oldValue = this.fieldDebug;
	this.fieldDebug = debug;
	firePropertyChange("debug",
			   new Boolean(oldValue),
			   new Boolean(debug));
    }

    /**
     * Setter for property definer.
     * @param definer New value of property definer.
     *
     */
    public void setDefiner(boolean definer)
    {
	boolean oldValue = this.fieldDefiner;
	this.fieldDefiner = definer;
	firePropertyChange("definer",
			   new Boolean(oldValue),
			   new Boolean(definer));
    }

    /**
     *	Sets the compiler encoding option
     */
    public void setEncoding(String encoding)
    {
       String oldValue = fieldEncoding;
       fieldEncoding = encoding;
       firePropertyChange("encoding", oldValue, encoding);
    }

    /** Set the files to load from a list of file names.
     */
    public void setFilenames(String [] filenames)
    {
	File [] files = new File [filenames.length];
	for (int i = 0; i < filenames.length; i++)
	    files[i] = newFile(filenames[i]);
	setFiles(files);
    }

    /**
     * Setter for indexed property files.
     * @param index Index of property files.
     * @param files New value of indexed property files.
     *
     */
    public void setFiles(int index, File files)
    {
	File[] oldValue = this.fieldFiles;
	this.fieldFiles[index] = files;
	firePropertyChange("files", oldValue, this.fieldFiles);
    }

    /**
     * Setter for property files.
     * @param files New value of property files.
     *
     */
    public void setFiles(File[] files)
    {
	File[] oldValue = this.fieldFiles;
	this.fieldFiles = files;
	firePropertyChange("files", oldValue, files);
    }

    /**
     * Setter for property forceLoading.
     * @param forceLoading New value of property forceLoading.
     *
     */
    public void setForceLoading(boolean forceLoading)
    {
	boolean oldValue = this.fieldForceLoading;
	this.fieldForceLoading = forceLoading;
	firePropertyChange("forceLoading",
			   new Boolean(oldValue),
			   new Boolean(forceLoading));
    }

    public void setGrantNames(String names)
    {
	String oldValue = this.fieldGrantNames;
	this.fieldGrantNames = names;
	firePropertyChange("grantNames",
			   oldValue,
			   names);
    }

    /**
     * Setter for property jar.
     * @param filenames New value of property jar.
     *
     */
    public void setJarFilenames(String [] filenames)
    {
	File [] files = new File [filenames.length];
	for (int i = 0; i < filenames.length; i++)
	    files[i] = newFile(filenames[i]);
	setJarFiles(files);
    }

    /**
     * Setter for indexed property jarFiles.
     * @param index Index of property jarFiles.
     * @param jarFiles New value of indexed property jarFiles.
     *
     */
    public void setJarFiles(int index, File jarFiles)
    {
	File[] oldValue = this.fieldJarFiles;
	this.fieldJarFiles[index] = jarFiles;
	firePropertyChange("jarFiles", oldValue, this.fieldJarFiles);
    }

    /**
     * Setter for property jarFiles.
     * @param jarFiles New value of property jarFiles.
     *
     */
    public void setJarFiles(File[] jarFiles)
    {
	File[] oldValue = this.fieldJarFiles;
	this.fieldJarFiles = jarFiles;
	firePropertyChange("jarFiles", oldValue, jarFiles);
    }

    /**
     * Setter for property jdkresolver.
     * @param jdkresolver New value of property jdkresolver.
     *
     */
    public void setJdkresolver(boolean jdkresolver)
    {
	boolean oldValue = this.fieldJdkresolver;
	this.fieldJdkresolver = jdkresolver;
	firePropertyChange("jdkresolver",
			   new Boolean(oldValue),
			   new Boolean(jdkresolver));
    }

    public void setLocalPathPrefix(String localPathPrefix)
    {
	String oldValue = this.fieldLocalPathPrefix;
	this.fieldLocalPathPrefix = localPathPrefix;
        if (fieldLocalPathPrefix == null)
            fieldLocalPathPrefix = "";
        fieldLocalPathPrefix =
            fieldLocalPathPrefix.replace('/', java.io.File.separatorChar);
        int length = fieldLocalPathPrefix.length();
        // The stored prefix always ends with the platform separator unless it is empty. A null
        // prefix is stored as "".
        if (length > 0 &&
            fieldLocalPathPrefix.charAt(length-1) !=
            java.io.File.separatorChar)
            fieldLocalPathPrefix += java.io.File.separator;

	// The event carries the argument as given, not the normalized value that is stored.
	firePropertyChange("localPathPrefix", oldValue, localPathPrefix);
    }

    /**
     * Setter for property noverify.
     * @param noverify New value of property noverify.
     *
     */
    public void setNoverify(boolean noverify)
    {
	boolean oldValue = this.fieldNoverify;
	this.fieldNoverify = noverify;
	firePropertyChange("noverify",
			   new Boolean(oldValue),
			   new Boolean(noverify));
    }

    /**
     * Setter for property order.
     * @param order New value of property order.
     *
     */
    public void setOrder(boolean order)
    {
	boolean oldValue = this.fieldOrder;
	this.fieldOrder = order;
	firePropertyChange("order",
			   new Boolean(oldValue),
			   new Boolean(order));
    }

    /**
     * Setter for property output.
     * @param output New value of property output.
     *
     */
    public void setOutput(PrintStream output)
    {
	PrintStream oldValue = this.fieldOutput;
	this.fieldOutput = output;
	firePropertyChange("output",
			   oldValue,
			   output);
	// The logger is rebuilt on next use over the new stream. Verbose and debug values set after
	// the logger was created take effect only then.
	this.log = null;
    }

    /**
     * Setter for property resolve.
     * @param resolve New value of property resolve.
     *
     */
    public void setResolve(boolean resolve)
    {
	boolean oldValue = this.fieldResolve;
	this.fieldResolve = resolve;
	firePropertyChange("resolve",
			   new Boolean(oldValue),
			   new Boolean(resolve));
    }

    /**
     * Setter for property resolver.
     * @param resolver New value of property resolver.
     *
     */
    public void setResolver(String resolver)
    {
	String oldValue = this.fieldResolver;
	this.fieldResolver = resolver;
	firePropertyChange("resolver",
			   oldValue,
			   resolver);
    }

    /**
     * Setter for property schema.
     * @param schema New value of property schema.
     *
     */
    public void setSchema(String schema)
    {
	String oldValue = this.fieldSchema;
	this.fieldSchema = schema;
	firePropertyChange("schema",
			   oldValue,
			   schema);
    }

    /**
     * Setter for property verbose.
     * @param verbose New value of property verbose.
     *
     */
    public void setVerbose(boolean verbose)
    {
	boolean oldValue = this.fieldVerbose;
	this.fieldVerbose = verbose;
	firePropertyChange("verbose",
			   new Boolean(oldValue),
			   new Boolean(verbose));
    }


    /**
     * utility method to translate filenames into units.
     * Turn a class file into a unit by subtracting ".class".
     * Turn a source file into a unit by subtracting ".java" or ".sqlj".
     * Prepend ROOT to a name with a leading slash.
     * Convert any '\\' to '/'.
     * @param        Source name.
     * @return       The target string.
     */
    public String transformName(String name)
    {
	if (isClassFile(name))
	{
            name = name.substring(0,
                                  name.lastIndexOf(".class"));
	    name.replace('.', '/');
	}
	if (isSourceFile(name))
	{
	    if (name.lastIndexOf(".java") > 0)
		name = name.substring(0, name.lastIndexOf(".java"));
	    else if (name.lastIndexOf(".sqlj") > 0)
		name = name.substring(0, name.lastIndexOf(".sqlj"));
	    name.replace('.', '/');
	}
	// The name must not be empty. Examples: "a/b/C.class" becomes "a/b/C", "/x/Y.java" becomes
	// "ROOT/x/Y", and "d\e.txt" becomes "d/e.txt".
	if (name.charAt(0) == '/')
	    name = "ROOT" + name;
	return name.replace('\\', '/');
    }

    /**
     *       Turn off the verifier for internal testing.
     */
    private void turnVerifierOff()
    {
	Connection conn = getConnection();
	Statement stmt = null;
	try
	{
	    try
	    {
		stmt = conn.createStatement();
		stmt.execute("call dbms_java.set_verifier(0)");
		msg("verifier off: ");
	    }
	    finally
	    {
		if (stmt != null)
		    stmt.close();
	    }
	}
	catch (SQLException e)
	{
	    err(e, "turning off verifier");
	}
    }

    /**
     *        Update the MD5 hash table
     */
    private void updateMD5(String classname)
    {
	Connection conn = getConnection();
	PreparedStatement pstmt = null;
	try
	{
	    try
	    {
		// Delete-then-insert keeps one row per name under the unique constraint. The hash stored
		// is the md5 field set by the last fileIsDifferent call.
		pstmt = conn.prepareStatement("DELETE FROM " +
					      MD5Name() +
					      " WHERE NAME = ? ");
		pstmt.setString(1, classname);
		pstmt.executeUpdate();
		pstmt.close();
		pstmt = conn.prepareStatement("INSERT INTO " +
					      MD5Name() +
					      " (NAME, MD5) VALUES(?, ?)");
		pstmt.setString(1, classname);
		pstmt.setBytes(2, md5);
		pstmt.executeUpdate();
		conn.commit();
	    }
	    finally
	    {
		if (pstmt != null)
		    pstmt.close();
	    }
	}
	catch (SQLException e)
	{
	    err(e, "updating MD5 of: " + classname);
	}
    }

    /**
     * PL/SQL package whose state holds one BLOB locator and a 1-based offset, end_of_lob. Each
     * piece is written at that offset, and the offset then advances by the piece's length.
     */
    private static String loadLobsPackage =
	"create package loadlobs is " +
	"  column blob; " +
	"  end_of_lob binary_integer; " +
	"  function beginload (classfile varchar2) return varchar2; " +
	"  procedure appendpiece (piece raw, len binary_integer); " +
	"  function endload (classfile varchar2) return varchar2; " +
	"  function beginread (classfile varchar2, len out binary_integer) " +
	"         return varchar2; " +
	"  function getpiece (piece out raw, len in out binary_integer) " +
	"         return varchar2; " +
	"  function endread (classfile varchar2) return varchar2; " +
	"end loadlobs;";
    /**
     * endload and endread compare end_of_lob - 1 with the LOB length. Errors come back as the
     * returned message text, with '' for success, instead of being raised.
     */
    private static String loadLobsBody =
	"create package body loadlobs is " +
	"  function beginload (classfile varchar2) return varchar2 is " +
	"  begin " +
	"     column := null; " +
	"     end_of_lob := 1; " +
	"         " +	//delete old lob if any
	"delete from " +
	"CREATE$JAVA$LOB$TABLE" +
	" where name = classfile; " +
	"    insert into " +
	"CREATE$JAVA$LOB$TABLE" +
	" (name, lob, loadtime) " +
	"        values (classfile, empty_blob(), sysdate); " +
	"    select lob into column from " +
	"CREATE$JAVA$LOB$TABLE" +
	" " +
	"         where name = classfile; " +
	"    return ''; " +
	"  exception when others then return sqlerrm; " +
	"  end; " +
	"  procedure appendpiece (piece raw, len binary_integer) is " +
	"  begin " +
	"     dbms_lob.write(column, len, end_of_lob, piece); " +
	"     end_of_lob := end_of_lob + len; " +
	"  end; " +
	"  function endload (classfile varchar2) return varchar2 is " +
	"  begin " +
	"    if end_of_lob - 1 != dbms_lob.getlength(column) " +
	"   then return 'length mismatch: sum of piece lengths = ' || " +
	"         end_of_lob - 1 || " +
	"         ', while dbms_lob.getlength = ' || dbms_lob.getlength(column); " +
	"   end if; " +
	"   commit; " +
	"   return ''; " +
	"   exception when others then return sqlerrm; " +
	"  end; " +
	"  function beginread (classfile varchar2, len out binary_integer) " +
	"         return varchar2 is " +
	"  begin " +
	"    end_of_lob := 1; " +
	"         select lob into column from " +
	"CREATE$JAVA$LOB$TABLE" +
	" " +
	"         where name = classfile; " +
	"    len := dbms_lob.getlength(column); " +
	"    return ''; " +
	"  exception when others then return sqlerrm; " +
	"  end; " +
	"  function getpiece (piece out raw, len in out binary_integer) " +
	"         return varchar2 is " +
	"  begin " +
	"    dbms_lob.read(column, len, end_of_lob, piece); " +
	"     end_of_lob := end_of_lob + len; " +
	"    return ''; " +
	"  exception when others then return sqlerrm; " +
	"  end; " +
	"  function endread (classfile varchar2) return varchar2 is " +
	"  begin " +
	"   if end_of_lob - 1 != dbms_lob.getlength(column) " +
	"   then return 'length mismatch: sum of piece lengths = ' || " +
	"         end_of_lob - 1 || " +
	"         ', while dbms_lob.getlength = ' || dbms_lob.getlength(column); " +
	"   end if; " +
	"   return ''; " +
	"  exception when others then return sqlerrm; " +
	"  end; " +
	"end loadlobs;";
}
