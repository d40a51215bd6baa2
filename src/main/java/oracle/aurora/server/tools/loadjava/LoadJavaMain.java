/*
 * Command-line front end for loading class and JAR files into the database. parseArgs first lets
 * DatabaseOptions take its own switches, then reads the remaining switches and file names into
 * fields and copies every setting into one LoadJava instance. run picks the output stream, calls
 * process, and commits on LoadJava's connection. Any ToolsException or ToolsError becomes a
 * "loadjava:" line on stderr and clears successFlag, which main turns into exit status 1.
 * serverMain builds an argument list for use inside the server and passes it to run.
 */
package oracle.aurora.server.tools.loadjava;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

public class LoadJavaMain {

    // Command line args

    DatabaseOptions database = new DatabaseOptions();

    /**
     * Switches set by parseArgs; each only ever goes from false to true, except jdkresolver, which
     * later switches can flip either way.
     */
    boolean verbose = false;
    boolean debug   = false;


    boolean resolve = false;
    boolean andresolve = false;
    boolean jdkresolver = false;
    boolean definer = false;
    boolean force   = false;
    boolean synonyms = false;
    /**
     * Resolver spec from -resolver, -R <spec> or -R<spec>; null means LoadJava gets no explicit
     * resolver.
     */
    String resolver = null;

    /**
     * Both arrays stay null until parseArgs builds them, so dumpArgs must only run after parsing.
     */
    String classFileNames[] = null;
    String jarFileNames[] = null;
    String grantNames = null;
    String encoding = null;
    String schema = null;
    boolean useStdout = false;
    /**
     * Path given with -fileout; it is ignored when -stdout is also set, because run checks
     * useStdout first.
     */
    String useFileOutput = null;

    boolean order = false;
    boolean noverify = false;

    /**
     * Set by -localpathprefix, which serverMain fills from the oracle.aurora.rdbms.oracle_home
     * property.
     */
    String localPathPrefix = null;

    /**
     * Created in the constructor; parseArgs and run copy every parsed setting into it before
     * process is called.
     */
    LoadJava loadJava;

    /**
     * Starts true and is cleared only by fail, so success() reports whether run reached its end
     * without a caught error.
     */
    boolean successFlag = true;

public static final String load_java_help =
"LoadJava is a utility providing a means to quickly load individual\n" +
"class files or entire JAR files into the Aurora Java server.  The\n" +
"utility will not load classes that are not different from the classes\n" +
"already in the database, although if the \"-r\" switch is provided, the\n" +
"utility will resolve these classes.\n" +
"\n" +
"Quick reference.  To use this utility:\n" +
"\n" +
"\n" +
"Load .class files in JAR files by listing the JAR file names as \n" +
"command-line args to java utility LoadJava like this:\n" +
"\n" +
"> java LoadJava -Pscott/tiger @dbhost.example:1521:orcl one.jar two.jar three.jar\n" +
"\n" +
"Load individual .class files by listing the file names as command-line\n" +
"args to the java utility LoadJava like this:\n" +
"\n" +
"		> java LoadJava -Pscott/tiger @myComputer:1521:orcl one.class two.class\n" +
"\n" +
"Getting Started:\n" +
"	You need Oracle thin JDBC to run this utility.\n" +
"	\n" +
"_______________________________________________________________\n" +
"\n" +
"	Command Line Arguments\n" +
"\n" +
"  The LoadJava utility takes a list of names of .jar or .class files on the\n" +
"  command line:\n" +
" \n" +
"> java LoadJava [-frvs] [database] [-Puser/passwd] [\"-RESOLVER name resolver\"] file1.jar [file2.jar file3.class ...]\n" +
"\n" +
"You can mix both .class and .jar files in the same command line.\n" +
"\n" +
"The \"-f\" switch is for \"force loading\" which forces the utility to load\n" +
"	the classes, regardless of whether the utility thinks the class has\n" +
"	changed or not.\n" +
"	\n" +
"The \"-v\" switch is for \"verbose\" and prints some tracing messages.\n" +
"\n" +
"The \"-r\" switch is for \"resolve\" and causes the system to resolve the\n" +
"	database classes.  The default of the utility is not to resolve\n" +
"	the classes at load time, rather \"lazily\" resolving the classes\n" +
"	at run time.  If any errors are encountered during the resolution\n" +
"	of the class, the utility prints these to standard out.\n" +
"	\n" +
"The \"-a\" switch is for \"andresolve\" and causes the system to create and\n" +
"resolve as part of a single DDL statement rather than using a separate resolve\n" +
"statement as it does for the \"-r\" switch.\n" +
"The \"-s\" switch is for \"synonym\" and causes the system to create public\n" +
"	synonyms for the classes\n" +
"\n" +
"The \"database\" argument is given in the syntax used by the thin JDBC driver.\n" +
"	The database argument must start with an '@' followed by the host name\n" +
"	of the computer, followed by a colon (':') followed by the port number,\n" +
"	followed by the database.  If you do not supply the database argument,\n" +
"	the default database used is @localhost:1521:orcl.\n" +
"\n" +
"\n" +
"The \"-P\" switch is for \"Password\" and the username/password string must\n" +
"	follow the switch with no intervening spaces. If no password is supplied,\n" +
"	the default password is \"internal/oracle\".\n" +
"	\n" +
"The \"-RESOLVER\" switch is for \"Name Resolver\" and because the name resolver has\n" +
"	spaces in the specification, it must be supplied as a double quoted string.\n" +
"	The name resolver specified is used with the creation of the classes\n" +
"	such that the specified resolver is bound to the created classes.  If\n" +
"	the class is not created, the resolver of the existing class is not\n" +
"	changed.   The format of the resolver string is:\n" +
"		\"((<match string>, <schema name>) ...)\"\n" +
"	Please see the release notes for Aurora for more details on the syntax and usage\n" +
"	of name resolvers.  If no name resolver spec is given, the default name resolver is:\n" +
"		\"((* SYS) (* PUBLIC) (\"java/awt/*\" -) (\"java/applet/*\" -))\"\n" +
"	example:\n" +
"		loadJava my.jar \"-RESOLVER(* PUBLIC))\"\n" +
"		\n" +
"___________________________________________________________________\n" +
"\n" +
"  The LoadJava utility makes use of the MD5 hash of a class file\n" +
"  to determine whether to load a class into the database or not.\n" +
"  An auxillary table, JAVA$CLASS$MD5$TABLE, is maintained in the\n" +
"  schema which keeps track of the MD5 hash of the classes loaded\n" +
"  with this utility.  If this utility is not used to load classes,\n" +
"  this table will not be updated properly, and the utility will\n" +
"  be confused as to whether the class has been loaded or not.\n" +
"  \n" +
"  The utility reads all the .class files in each of the .jar files,\n" +
"  and stores each in a BLOB column in table CREATE$JAVA$LOB$TABLE,\n" +
"  in a row keyed by the file name as provided in the .jar file \n" +
"  , e.g., \"SomeJavaFile.class\".  The table CREATE$JAVA$LOB$TABLE, \n" +
"  and the PLSQL package LOADLOBS that manages it are automatically\n" +
"  created by the utility.\n" +
"\n" +
"  table CREATE$JAVA$LOB$TABLE \n" +
"	(filename varchar2(255) unique, classbits blob, loadtime date);\n" +
"\n" +
"  The client-side part of this utility this java program, which uses\n" +
"  jdbc to access the default database.  It passes byte arrays to the\n" +
"  database as \"raw\" data.  All lob manipulation is done by a plsql\n" +
"  program on the serverside, so this utility does not depend on lob \n" +
"  support in jdbc.\n" +
"\n" +
"  Before a row is inserted into table CREATE$JAVA$LOB$TABLE with a filename \n" +
"  (e.g., \"file3.class\") as its key, other rows with that key are\n" +
"  deleted.  The entire .class file is loaded into the \"classbits\"\n" +
"  BLOB column of the row with the filename as its key.  Column\n" +
"  \"loadtime\" is set to SYSDATE when the file is loaded, just\n" +
"  as side info.";

    /**
     * Each instance owns a fresh LoadJava, so separate runs, such as those from serverMain, share
     * no settings.
     */
    public LoadJavaMain() {
	super();
	loadJava = new LoadJava();
    }

    /**
     * Prints the database options and then every switch and file list; the file loops need the
     * arrays that parseArgs builds.
     */
    public void dumpArgs() {
	int i;
	database.dumpArgs();

	System.out.println("verbose = " + verbose);
	System.out.println("debug = " + debug);

	System.out.println("resolve = " + resolve);
	System.out.println("andresolve = " + andresolve);
	System.out.println("definer = " + definer);
	System.out.println("force = " + force);
	System.out.println("synonyms = " + synonyms);
	System.out.println("resolver = " + resolver);

	System.out.print("classFileNames = ");
	for (i=0; i<classFileNames.length; i++)
	    System.out.print(classFileNames[i] + " ");
	System.out.println();

	System.out.print("jarFileNames = ");
	for (i=0; i<jarFileNames.length; i++)
	    System.out.print(jarFileNames[i] + " ");
	System.out.println();
    }

    private void fail() {
	successFlag = false;
    }

    /**
     * A failed run ends with System.exit(1); a successful one just returns, so the exit status is
     * 0.
     */
    public static void main(String args[]) {
	LoadJavaMain m = new LoadJavaMain();
	m.run(args);
	if (!m.success())
	    System.exit(1);
    }

    /**
     * Database options are taken out first, and the rest is scanned left to right, so a later
     * switch overrides an earlier one. For example, "-dresolver -oracleresolver" leaves
     * jdkresolver false. -help throws through Error.LOAD_JAVA_HELP and stops parsing at once.
     */
    void parseArgs(String argvIn[]) throws ToolsException {
	// Parse the database options
	String argv[] = database.parseArgs(argvIn);

	// class list
	Vector classes = new Vector();
	// jar list
	Vector jars = new Vector();
	// Resource list
	Vector resources = new Vector();

	for (int i=0; i<argv.length; i++) {
	    // Exact switch names are tested before the prefix tests further down, so "-R" alone takes
	    // the next argument as its value, while "-Rspec" is handled by the startsWith branch.
	    if (argv[i].equals("-help") ||
		argv[i].equals("-h"))
		Error.LOAD_JAVA_HELP();
	    else if (argv[i].equals("-verbose") ||
		     argv[i].equals("-v"))
		verbose = true;
	    else if (argv[i].equals("-resolve") ||
		     argv[i].equals("-r"))
		resolve = true;
	    else if (argv[i].equals("-definer") ||
		     argv[i].equals("-d"))
		definer = true;
	    else if (argv[i].equals("-debug"))
		debug = true;
	    else if (argv[i].equals("-andresolve") ||
		     argv[i].equals("-a"))
		andresolve = true;
	    else if (argv[i].equals("-force") ||
		     argv[i].equals("-f"))
		force = true;
	    else if (argv[i].equals("-synonym") ||
		     argv[i].equals("-s"))
		synonyms = true;
	    else if (argv[i].equals("-order"))
		order = true;
	    else if (argv[i].equals("-noverify"))
		noverify = true;
	    else if (argv[i].equals("-dresolver"))
		jdkresolver = true;
	    else if (argv[i].equals("-oracleresolver"))
		jdkresolver = false;
	    else if (argv[i].equals("-localpathprefix")) {
		// The pre-increment moves onto the switch's value. If the switch is the last argument, as
		// in "a.jar -localpathprefix", i equals the length and usage throws before argv[i] is
		// read. The same check guards each switch that takes a value.
		if (++i == argv.length)
		    usage();
		localPathPrefix = argv[i];
	    }
	    else if (argv[i].equals("-stdout"))
		useStdout = true;
	    else if (argv[i].equals("-fileout")) {
		if (++i == argv.length)
		    usage();
		useFileOutput = argv[i];
	    }
	    else if (argv[i].equals("-resolver") ||
		     argv[i].equals("-R")) {
		if (++i == argv.length)
		    usage();
		resolver = argv[i];
	    }
	    else if (argv[i].equals("-grant") ||
		     argv[i].equals("-g")) {
		if (++i == argv.length)
		    usage();
		grantNames = argv[i];
	    }
	    else if (argv[i].equals("-encoding") ||
		     argv[i].equals("-e")) {
		if (++i == argv.length)
		    usage();
		encoding = argv[i];
	    }
	    else if (argv[i].equals("-schema")) {
		if (++i == argv.length)
		    usage();
		schema = argv[i];
	    }
	    else if (argv[i].startsWith("-R")) {
		resolver = argv[i].substring(2);
	    }
	    else if (argv[i].startsWith("-")) {
		usage();
	    }
	    else {
		// Only the .jar or .zip suffix decides the list; every other non-switch argument, whatever
		// its suffix, counts as a class file.
		if (argv[i].endsWith(".jar") ||
		    argv[i].endsWith(".zip"))
		    jars.addElement(argv[i]);
		else {
		    classes.addElement(argv[i]);
		}
	    }
	}

	// At least one file of either kind is required; otherwise usage throws.
	if (classes.size() == 0 && jars.size() == 0)
	    usage();

	classFileNames = new String[classes.size()];
	classes.copyInto(classFileNames);

	jarFileNames = new String[jars.size()];
	jars.copyInto(jarFileNames);

	// Settings are pushed only after the arrays are built, so LoadJava receives non-null, possibly
	// empty, file arrays.
	loadJava.setVerbose(verbose);
	loadJava.setDebug(debug);
	loadJava.setResolve(resolve);
	loadJava.setDefiner(definer);
	loadJava.setAndresolve(andresolve);
	loadJava.setJdkresolver(jdkresolver);
	loadJava.setForceLoading(force);
	loadJava.setCreateSynonym(synonyms);
	loadJava.setResolver(resolver);
	loadJava.setLocalPathPrefix(localPathPrefix);
	loadJava.setFilenames(classFileNames);
	loadJava.setJarFilenames(jarFileNames);
	loadJava.setGrantNames(grantNames);
	loadJava.setEncoding(encoding);
	loadJava.setSchema(schema);
	loadJava.setOrder(order);
	loadJava.setNoverify(noverify);
    }

    /**
     * The inner try turns SQLException and UnsatisfiedLinkError into ToolsException through Error,
     * whose methods always throw. The outer try then reports every failure the same way.
     */
    public void run(String argv[]) {
	Connection conn = null; // Last database connection/ transaction
				// on which to do an update.

	try {
	    try {
		parseArgs(argv);
		// Passed only after parseArgs, so the DatabaseOptions object already holds the parsed
		// connection settings.
		loadJava.setDatabase(database);

		// Do output special handling
		if (useStdout) {
		    loadJava.setOutput(System.out);
		} else {
		    if (useFileOutput != null) {
			try {
			    loadJava.setOutput(new PrintStream(new FileOutputStream(useFileOutput)));
			} catch (IOException e) {
                            // The IOException is kept as the chain, so -debug can print its stack
                            // trace in the handler below.
                            throw new ToolsException("error opening " + useFileOutput,e);
			}
		    } else {
			loadJava.setOutput(System.err);
		    }
		}
		
		loadJava.process();
		// The commit comes after process returns, so an exception in process skips it and the work
		// is not committed here.
		loadJava.getConnection().commit();
	    } catch (SQLException e) {
                // This catches sqlexceptions not caught elsewhere
		Error.SQL_ERROR(e.getMessage());

            } catch (UnsatisfiedLinkError e) {
                // Catch missing ocijdbc libs
                Error.OCI8_NOT_INSTALLED(e.getMessage());
	    }
	} catch (ToolsException e) {
	    System.err.println("loadjava: " + e.getMessage());
    	    // The chained cause's stack trace is printed only with -debug; otherwise only the
    	    // message line appears.
    	    if (debug) {
    		if (e.getChain() != null) {
    		    e.getChain().printStackTrace(System.err);
    		}
    	    }
	    fail();
	} catch (ToolsError e) {
	    System.err.println("loadjava: " + e.getMessage());
	    fail();
	}
    }

    public static void serverMain(String arguments) {
	serverMain(arguments, null);
    }

    /**
     * Builds the argument list as "-kprb", then an optional "-localpathprefix <home>", an optional
     * "-resolver <spec>", and then the user's tokens. For example, "-v a.jar" with no property and
     * no resolver gives ["-kprb","-v","a.jar"]. The user's tokens come last, so a user -resolver
     * overrides the one passed in.
     */
    public static void serverMain(String arguments, String resolver) {
	// create the arguments for main to pass to public main
	Vector argv = new Vector();

	// Get the Oracle Home Directory.
	String localPathPrefix = 
	    System.getProperty("oracle.aurora.rdbms.oracle_home");

	argv.add("-kprb");

	// Override local path prefix
	if (localPathPrefix != null) {
	    argv.add("-localpathprefix");
	    argv.add(localPathPrefix);
	}

	// Resolver override
	if (resolver != null) {
	    argv.add("-resolver");
	    argv.add(resolver);
	}

	// Put all the user arguments in
	StringTokenizer tokens = new StringTokenizer(arguments);
	// StringTokenizer splits on whitespace only and ignores quotes, so each space-separated word
	// becomes its own argument.
	while (tokens.hasMoreTokens())
	    argv.add(tokens.nextToken());

	// Create the argument array in the required format and invoke main().
	String arga[] = new String [argv.size()];
	// The new instance is discarded after run, so a failure shows only as the stderr message, and
	// there is no System.exit call.
	argv.copyInto(arga);
	(new LoadJavaMain()).run(arga);
    }

    public boolean success() {
	return successFlag;
    }

    /**
     * Always throws through Error.LOAD_JAVA_USAGE, so callers in parseArgs never continue after
     * it.
     */
    void usage() throws ToolsException {
	Error.LOAD_JAVA_USAGE();
    }
}
