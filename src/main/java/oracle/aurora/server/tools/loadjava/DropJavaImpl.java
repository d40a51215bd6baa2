package oracle.aurora.server.tools.loadjava;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import oracle.aurora.sqljdecl.ParseException;
import oracle.jdbc.driver.OracleLog;

/**
 * There are a number of options to the drop tool.
 * <UL>
 * <LI>-synonym or -s
 * Drop public synonyms for the classes and sources dropped.
 * </UL>
 * <UL>
 * <LI>-debug
 * Enables some debugging output.
 * </UL>
 * <UL>
 * <LI>-v, -verbose
 * Enables verbose output.
 * </UL>
 * <UL>
 * <LI>-stdout
 * Send error output to standard out instead of standard err, which
 * is the default.
 * </UL>
 * <UL>
 * <LI>-help, -h
 * Prints usage message.
 * </UL>
 * <UL>
 * <LI>-encoding
 * Specify the encoding to use in scanning source files.
 * </UL>
 * <UL>
 * <LI>-schema
 * Specify the schema in which to drop the classes, sources etc.
 * </UL>
 * <UL>
 * <LI>-localpathprefix
 * Directory prepended to each relative file name.
 * </UL>
 */
public class DropJavaImpl
{
  /** Flags that we passed in to the SQL statement; used just for messages for now */
  private String flags;

  /** Enable verbose output? */
  private boolean verbose = false;

  /** Enable debugging output? */
  private boolean debug = false;

  /** Do synonym processing (i.e., drop public synonyms for dropped classes)? */
  private boolean synonym = false;

  /** Encoding to use for source files */
  private String encoding = null;

  /** Database schema; can be null */
  private String schema = null;

  /** Database connection; one connection per tool run */
  private Connection conn;

  /** Database statement */
  private Statement stmt;

  /** dir in which each given filename is presumed to reside */
  private String localPathPrefix = "";

  /** Get database connection options from DatabaseOptions class */
  DatabaseOptions databaseOptions = new DatabaseOptions();

  /** Log output stream */
  PrintStream out = System.err;

  /** Object for messages, warnings, and errors. */
  ToolLog log = new ToolLog(out, false, false);
  
  /** Constructor. */
  public DropJavaImpl() { }

    // ======================================================================
    /**
     * Returns the name of the scratch pad table to use (where the
     * name is relative to current schema, i.e., "schemaname.JAVA$CLASS$MD5$TABLE".
     */
    String MD5TableName()
    {
	// A schema "S" gives "S.JAVA$CLASS$MD5$TABLE"; with no schema the name is unqualified.
	return schemaAsPrefix()+"JAVA$CLASS$MD5$TABLE";
    }

    // ======================================================================
    /**
     * Computes the fully qualified internal format class name associated 
     * with a Java class name.  Used to determine what classes are being 
     * (or are to be) defined by a particular source/class file.
     */
    String classNameFrom(String name)
    {
	// For example, "a.b.C.class" becomes "a/b/C". Names without one of the three extensions are
	// returned unchanged.
	String className = name;
	if(name.endsWith(".class")) {			// end with ".class"
	  className = name.substring(0, name.lastIndexOf(".class"));
	  className = className.replace('.','/');
	}
	else if(name.endsWith(".java")) {		// end with ".java"
	  className = name.substring(0, name.lastIndexOf(".java"));
	  className = className.replace('.','/');
	}
	else if(name.endsWith(".sqlj")) {		// end with ".sqlj"
	  className = name.substring(0, name.lastIndexOf(".sqlj"));
	  className = className.replace('.','/');
	}
	return className;
    }

    // ======================================================================
    /**
     * Drop a class. Okay if it's not already there.
     * @param name the class name
     */
    void dropClass(String name)
    {
	// Two String arguments select the (className, MD5Name) overload, not the stream one, so the
	// same name serves as class and MD5 key.
	dropClass(name, name);
    }

    // ======================================================================
    /**
     * Drop a class. Okay if it's not already there.
     * @param fileName the name of the class file,
     * used only for the reader and for messages
     * @param in stream delivering the class file,
     * used to find the class name
     */
    void dropClass(String fileName, InputStream in)
    {
	try {
	  ClassFileReader r = 
	    new ClassFileReader(normalizeFilename(fileName), in);
	  // The class name comes from the class file bytes, not from the file or entry name.
	  String className = r.fullyQualifiedClassName();
	  if(synonym)
	    dropSynonym(className);
	  // The MD5 key uses slashes.
	  dropClass(className, className.replace('.','/'));
	}
	catch(ToolsException ex) {
	  err(ex, "dropping " + fileName);
	}
	catch(IOException ex) {
	  err(ex, "dropping " + fileName);
	}
    }

    // ======================================================================
    /**
     * Drop a class. Okay if it's not already there.
     * @param className the class (with periods, please!)
     * @param MD5Name name of the entry in the MD5 table (with slashes, please!)
     */
    void dropClass(String className, String MD5Name)
    {
	className = className.replace('.','/');

	try {

	  msg("dropping class   : " + className);

	  // If the DROP fails, the MD5 row is left, because the DELETE is skipped.
	  stmt.execute("DROP JAVA CLASS "+schemaAsPrefix()+quoteIdentifier(className));

	    stmt.execute("DELETE FROM " + MD5TableName() +
		" WHERE NAME = '" + MD5Name.replace("'", "''") + "'");
	}
	catch (SQLException e2) {
	    
	    // Error 4043 is reported as a progress message only; other SQL errors are logged as
	    // errors.
	    if (e2.getErrorCode() == 4043) 
	      msg(e2.getMessage()); // did not exist
	    else
	      err(e2, "processing " + className);
	}
    }
    
    // ======================================================================
    /**
     * Drop a list of classes and sources from a jar file.
     * @param fileName name of jar file
     */
    void dropJar(String fileName)
    {
        try {

            ZipFile jarFile = new ZipFile(normalizeFilename(fileName));

            try {
                Enumeration e = jarFile.entries();
  
                while(e.hasMoreElements()) {
                    ZipEntry currentEntry = (ZipEntry)e.nextElement();

                    // drop classes and sources, other zip entries are just files => resources
                    if(currentEntry.isDirectory()) ;
                    else if(isClassEntry(currentEntry)) {
                      String className = classNameFrom(currentEntry.getName());
                      dropClass(currentEntry.getName(),
                                jarFile.getInputStream(currentEntry));
                    }
                    else if(isSourceEntry(currentEntry)) {
                      String className = classNameFrom(currentEntry.getName());
                      dropSource(className);
                    }
                    else {              // everything else: resources
                      dropResource(currentEntry.getName());
                    }
                    // Each entry is committed separately, so entries already dropped stay dropped
                    // if a later commit fails.
                    conn.commit();
                }
            }
            catch(SQLException ex) {
                err(ex, "processing " + fileName);
            }
            finally {
                // The jar is closed on SQLException too. An IOException from opening or reading
                // the jar ends the loop and is reported by the outer catch.
                if ( jarFile != null )
                    jarFile.close();
            }
        }
        catch(IOException ex) {
            err(ex, "processing " + fileName);
        }
      }
    
    // ======================================================================
    /**
     * Drops a name.  If the user provides "thing" on the command-line,
     * the tool tries to drop a class, a source and a resource of that
     * name.  It is an error only if none of them could be dropped.
     */
    void dropName(String name)
    {
	String[] what = new String[] { "class", "source", "resource" };
	boolean someOk = false;
        SQLException errs[] = new SQLException[what.length];

        // A leading "/" gets "ROOT" prefixed, so "/x/y" becomes "ROOT/x/y".
        if (name.startsWith("/"))
	    name = "ROOT"+name;

	if(synonym)
	    dropSynonym(name);

	msg("dropping         : " + name);

	// All three kinds are tried and each failure is kept by position. Success of any one counts as
	// success.
	for(int x = 0; x < what.length; ++ x) {
	  try {
	    stmt.execute("DROP JAVA " + what[x] + " " + quoteIdentifier(name));
	    someOk = true;
	  }
	  catch (SQLException ex) {
            errs[x] = ex;
	  }
	}

	if(! someOk) {
		err("could not drop " + name);
                String previousError = "";
                // When a run of consecutive failures has identical text, it is printed once.
                for (int x1 = 0; x1 < errs.length; x1++) {
                    String nextError = errs[x1].toString();
                    if (!nextError.equals(previousError))
                        err ("    " + nextError.toString());
                    previousError = nextError;
                }
		return;   // no such thing as a class, source, or resource
	}

	try {

	  // Unlike dropClass and dropSource, the statements here and dropResource's DROP carry no
	  // schema prefix.
	  stmt.execute("DELETE FROM JAVA$CLASS$MD5$TABLE WHERE NAME = '"
		       + name.replace("'", "''") + "'");
	}
	catch (SQLException ignored) {
	    // ignore; doesn't really matter much
	}
    }
    
    // ======================================================================
    /**
     * Drop a resource. Okay if it's not already there.
     * @param name the resource name, which must not end with .class
     * or .java
     */
    void dropResource(String name)
    {
	try {

	  msg("dropping resource: " + name);
	  
	  stmt.execute("DROP JAVA RESOURCE " + quoteIdentifier(name));

	  stmt.execute("DELETE FROM " + MD5TableName() + " WHERE NAME = '"
		       + name.replace("'", "''") + "'");
	}
	catch (SQLException ex) {
	  if (ex.getErrorCode() == 4043) 
	    msg(ex.getMessage()); // did not exist
	  else
	    err(ex, "processing " + name);
	}
    }
    
    // ======================================================================
    /**
     * Drop something.
     * @param element class, source, jar file etc
     */
    void dropSomething(String element)
    {
	try {
	  if (element.endsWith(".class")) {
              FileInputStream file = new FileInputStream(normalizeFilename(element));
	      dropClass(element, file);
              file.close();
          }
	  else if (element.endsWith(".jar")
		   || element.endsWith(".zip")) {
	    dropJar(element);
          }
	  else if (element.endsWith(".java")
		   || element.endsWith(".sqlj")) {
	      FileInputStream file = new FileInputStream(normalizeFilename(element));
	      dropSource(element, file);
              file.close();
          }
	  else {
		// Anything without a known extension is taken as a database object name, not a file.
		dropName(element);
	  }
	}
	catch(IOException ex) {
	  err(ex, "processing " + element);
	}
    }
    
    // ======================================================================
    /**
     * Drop a name from the source database.
     * @param name the name of the source
     */
    void dropSource(String name)
    {
	try {

	  msg("dropping source  : " + name);
	  
	  name = name.replace('.','/');
	  
	  stmt.execute("DROP JAVA SOURCE "+schemaAsPrefix()+quoteIdentifier(name));

	  stmt.execute("DELETE FROM " + MD5TableName()
		       + " WHERE NAME = '" + name.replace("'", "''") + "'");
	}
	catch (SQLException ex) {            
	    
	    if (ex.getErrorCode() == 4043) 
	      msg(ex.getMessage()); // did not exist
	    else
	      err(ex, "processing: " + name);
	}
    }
    
    // ======================================================================
    /**
     * Drop some Java source code.
     * @param sourceFileName name to associate with source code,
     * if no name can be found in the file
     * @param in input stream delivering the source code;
     * normally, this would come from an open file
     */
    void dropSource(String sourceFileName, InputStream in)
    {
	// determine the class name
	    
	String name = sourceFileName;
	
	// 5 is the length of both ".java" and ".sqlj", so "a.b.C.java" becomes "a/b/C".
	if (name.endsWith(".sqlj") || name.endsWith(".java"))
	  name = name.substring(0, name.length() - 5).replace('.','/');
	    
        if (name.startsWith("/"))
	    name = "ROOT"+name;

	try {

	  SourceFileReader r = 
	    new SourceFileReader(normalizeFilename(sourceFileName),
				 in,
				 encoding);
	  // The first name declared in the source overrides the file-derived name. After a read or
	  // parse error the file-derived name is used and the drop still goes ahead.
	  String nameInFile = r.getFirstName();
	  if(nameInFile != null)
	    name = nameInFile;

				// don't stop on exceptions; just log them
				// and keep going
	}
	catch(IOException e) {

	  err(e, "opening or reading " + sourceFileName);
	}
	catch(ParseException ex) {

	  err(ex, "scanning source file " + sourceFileName);
	}

	// The synonym is dropped before the source.
	if(synonym)
	    dropSynonym(name);
	
	dropSource(name);
    }

    // ======================================================================
    /**
     * Drop a synonym. Okay if it's not already there.
     * @param className (with periods, please)
     */
    void dropSynonym(String className)
    {
	className = className.replace('.','/');

	try {
	  
	  msg("dropping synonym   : " + className);
	  
	  stmt.execute("DROP PUBLIC SYNONYM "+schemaAsPrefix()+quoteIdentifier(className));
	}
	catch(SQLException e2) {
	  if ( e2.getErrorCode() == 4043 ) {
	    msg(e2.getMessage()); // did not exist
	  }
	  else
	    err(e2, "processing "+className);
	}
    }

    // ======================================================================
    /**
     * Send exception output to the error stream we choose.
     */
    void err(Exception ex, String msg)
    {
      log.err(ex, msg);
    }

    // ======================================================================
    /**
     * Send output to the error stream we choose.
     */
    void err(String msg)
    {
      log.err(msg);
    }

    // ======================================================================
    /**
     * Recognize Jar entry that ends with .class
     * @param entry file entry in the zip file
     */
    boolean isClassEntry(ZipEntry entry)
    {
	return entry.getName().endsWith(".class");
    }

    // ======================================================================
    /**
     * Recognize Jar entry that ends with .java or .sqlj
     * @param entry file entry in the zip file
     */
    boolean isSourceEntry(ZipEntry entry)
    {
	return entry.getName().endsWith(".java")
	    || entry.getName().endsWith(".sqlj");
    }
    
    // ======================================================================
    /**
     * Display progress messages only if user wants to see them 
     */
    void msg(String msg)
    {
      log.msg(msg);
    }

    // ======================================================================
    /**
     * Converts a file name as specified by user to appropriate local file
     * name.
     */
    String normalizeFilename(String filename) {
	// The prefix is joined by plain concatenation, so it needs a trailing separator: "/p/" plus
	// "a/B.class" gives "/p/a/B.class".
	filename = filename.replace('/', File.separatorChar);
	File f = new File(filename);
	String prefix = localPathPrefix;
	if (! f.isAbsolute()) {
	    filename = prefix + filename;
	}
	return filename;
    }

    // ======================================================================
    /**
     * Main program; parses the command line and drops each named
     * file or object.
     */
    public void run(String[] args)
	throws SQLException, ClassNotFoundException, IOException
    {
	try {
	
	Vector filenames = new Vector(20, 10);
	int i;

	// Database options are consumed first; only the remaining arguments are seen below.
	args = databaseOptions.parseArgs(args);

	// User has not yet presented any options
	flags = "";

	for (i = 0; i < args.length; i++) {
	  
	  if (args[i].equals("-v") || args[i].equals("-verbose")) {
	    verbose = true;
	    
	  } else if (args[i].equals("-help") || args[i].equals("-h")) {
	      Error.DROP_JAVA_HELP();
	      
	  } else if (args[i].equals("-encoding")) {
	    i++;
	    if (i == args.length)
	      usage();
	    else
	      encoding = args[i];
	      
	  } else if (args[i].equals("-localpathprefix")) {
	    i++;
	    if (i == args.length)
	      usage();
	    else
	      localPathPrefix = args[i];
	      
	  } else if (args[i].equals("-schema")) {
	    i++;
	    if (i == args.length)
	      usage();
	    else
	      schema = args[i];
	      
	  } else if (args[i].equals("-debug")) {
	    debug = true;
	    
	  } else if (args[i].equals("-s") || args[i].equals("-synonym")) {
	    synonym = true;
	    
	  } else if (args[i].equals("-stdout")) {
	    // This takes effect only when the log is rebuilt after parsing.
	    out = System.out;
	    
	  } else {
	    filenames.addElement(args[i]);
	  }
	  
	} 

	// The log is rebuilt here so that -v, -debug and -stdout apply wherever they appeared on the
	// line.
	log = new ToolLog(out, verbose, debug);

	if(debug) {

	  msg("Parsed command-line arguments:");
	  msg("driver = '" + databaseOptions.driver + "'");
	  msg("username = '" + databaseOptions.user + "'");
	  msg("password = '" + (databaseOptions.password == null ? null : "****") + "'");
	  msg("files:");
	  for (i = 0; i < filenames.size(); i++)
	    msg("    " + (String)filenames.elementAt(i));
	}

	if (debug) {
	  DriverManager.setLogStream(out);
	  OracleLog.setLogStream(System.out);
	  OracleLog.config(10, 1, 32);
	  OracleLog.setSubmodMask(1, 20);
	}

	// Check that there are files to drop
	if ( filenames.size() == 0 ) {
	  usage();
	  return;
	}

	// Actually make the connection; commit/rollback managed
	// by connection option defaults by calling setAutoCommit(false);
	conn = databaseOptions.connect();
	conn.setAutoCommit(false);
	stmt = conn.createStatement();

	// Drop things
	for (i = 0; i < filenames.size(); i++) {
	    String element = (String)filenames.elementAt(i);
	    dropSomething(element);
        }

        // This final commit covers drops made outside jar files.
        conn.commit();
        conn.close();
        }
        catch (oracle.aurora.server.tools.loadjava.ToolsException e) {
          err("dropjava: " + e.getMessage());
        }
        catch (oracle.aurora.server.tools.loadjava.ToolsError e) {
          err("dropjava: " + e.getMessage());
        }
    }

    // ======================================================================
    /**
     * Returns a Java schema name with "." appended,
     * so you can write more conveniently:
     * <PRE>
     *   stmt.execute("DROP JAVA CLASS "+schemaAsPrefix()+"\""+className...
     * </PRE>
     */
    String schemaAsPrefix()
    {
	String name = "";
	if (schema != null)
	    name = schema + ".";
	return name;
    }

    // ======================================================================
    /**
     * Returns a name as a double-quoted SQL identifier, with any embedded
     * double quotes doubled.
     */
    private String quoteIdentifier(String name)
    {
	// For example, a"b becomes "a""b".
	return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // ======================================================================
    /**
     * Display usage message.
     */
    void usage() throws ToolsException {
        Error.DROP_JAVA_USAGE();
    }

}
