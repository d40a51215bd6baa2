package oracle.aurora.server.tools.loadjava;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jdbc.driver.OracleDriver;

/**
 * Class to store database connection options and provide parsing for those
 * options.  Includes code to actually make a database connection 
 * given these options.
 */

public class DatabaseOptions {
  
  /** Driver to use; one of: "oci8", "thin", "kprb" */
  String driver = "oci8";

  /** Database username */
  String user = null;

  /** Database password */
  String password = null;

  /** Database to connect to; 
      format ==> host:port:sid, if driver is thin 
      otherwise use the TNS name */
  String database = null;

  /** Constructor */
  public DatabaseOptions() { }

  /** Create a database connection using current options.
      A connection object is returned if successful 
      */
  public Connection connect()
    throws SQLException, ToolsException
    {
      Connection conn = null;

      // Register the Oracle JDBC driver
      DriverManager.registerDriver(new OracleDriver());
      try {
	// Connect and setAutoCommit to off
        if (driver.equals("oci8")) {
	  try {
            String oci8DB;
            if (database == null)
                oci8DB = "@";
            else
                oci8DB = "@" + database;
	    // With no database, the URL ends in a bare "@".
	    conn = DriverManager.getConnection("jdbc:oracle:oci8:" + oci8DB,
	        				user, password);
          }
          catch (UnsatisfiedLinkError e) {
	    Error.OCI8_NOT_INSTALLED(e.getMessage());
	  }
	} else if (driver.equals("kprb")) {
	  // kprb ignores user, password and database; the URL carries no credentials.
	  String connString = "jdbc:oracle:kprb:@";
	  conn = DriverManager.getConnection(connString);
	} else {
            String thinDB;
            if (database == null)
                thinDB = "";
            else
                thinDB = "@" + database;
	    // With no database the thin URL is just "jdbc:oracle:thin:", without an "@".
	    conn = DriverManager.getConnection("jdbc:oracle:thin:" + thinDB,
						user, password);
	}
      }	catch (SQLException e) {
        Error.SQL_CONNECT_ERROR(e.getMessage(), driver, database);
      } catch (Exception e) {
        Error.SQL_CONNECT_ERROR(e.toString(), driver, database);
      }
      // Auto-commit is off, so nothing persists until the caller commits.
      conn.setAutoCommit(false);
      return conn;
    }

  /** Dump current options (debugging only) */
  public void dumpArgs()
    {
      System.out.println("driver = " + driver);
      System.out.println("user = " + user);
      System.out.println("password = " + (password == null ? null : "****"));
      System.out.println("database = " + database);
    }

  /** Parse database connection options from an array of string 
      options.  These are the options found in a command-line.
      The returned string array contains the argument
      that were not parsed by this method and thus can be 
      assumed to be command-line options intended for other
      parsers */
  public String[] parseArgs(String[] argv)
    throws ToolsException
    {
      int i;
      Vector argsLeft = new Vector();

      for (i = 0; i < argv.length; i++) {
        if (argv[i].equals("-thin") || argv[i].equals("-t")) {
          driver = "thin";
        } else if (argv[i].equals("-oci8") || argv[i].equals("-o")) {
          driver = "oci8";
        } else if (argv[i].equals("-kprb")) {
          driver = "kprb";
        } else if (argv[i].equals("-user") || argv[i].equals("-u")) {
          i++;
	  if (i == argv.length)
	    Error.MISSING_USER_NAME();
	  // The -user value may carry the password and database too, e.g. "u/p@h:1521:s".
	  tryFullDBString(argv[i]);
        } else if (argv[i].equals("-password") || argv[i].equals("-P")) {
          i++;
	  if (i == argv.length)
	    Error.MISSING_PASSWORD();
	  password = argv[i];
        } else if (argv[i].equals("-database") || argv[i].equals("-d")) {
          i++;
	  if (i == argv.length)
	    Error.MISSING_DATABASE();
	  database = argv[i];
        } else if (argv[i].startsWith("@")) {
	  String savedUser = user;
	  tryFullDBString(argv[i]);
	  user = savedUser;
	} else if (argv[i].startsWith("-P")) {
	  // The exact "-P" is matched earlier, so only attached forms such as "-Pu/p@db" reach this
	  // branch.
	  tryFullDBString(argv[i].substring(2));
        } else {
          argsLeft.addElement(argv[i]);
        }
      }
      
      // A user with no password gets an empty password. With no user at all, a fixed default user
      // and password are used.
      if (user != null && password == null) {
          password = "";
      } else if (user == null) {
        user = "internal";
        password = "oracle";
      }

      // A thin database must contain at least two colons, as in host:port:sid; only the colons are
      // checked.
      if (driver.equals("thin") && database != null) {
	int first_colon = database.indexOf(':');
	if (first_colon == -1) Error.BAD_THIN_DATABASE(database);
	int second_colon = database.indexOf(':', first_colon + 1);
	if (second_colon == -1) Error.BAD_THIN_DATABASE(database);
      }
      
      // Repackage missed args
      String [] result = new String[argsLeft.size()];
      argsLeft.copyInto(result);
      return result;
    }

  /** Prompt and read password from console */
  public String promptPassword()
    throws ToolsException
    {
      StringBuffer buffer = new StringBuffer();

      try {
	System.err.print("password: ");
	System.err.flush();

	int c;
	// Reading stops at end of input, CR or LF. Each byte becomes one char, so multi-byte input is
	// not decoded.
	while ((c = System.in.read()) != -1 && 
	       (c != '\n' && c != '\r')) {
	    buffer.append((char)c);
	}
      }
      catch (IOException e) {
	Error.COULD_NOT_READ_PASSWORD(e.toString());
      }
      finally {
	System.err.println();
	System.err.flush();
      }
      
      return buffer.toString();
    }

  /** Break the dbString into user/password@database and verify that it is legal */
  public void tryFullDBString(String dbString) throws ToolsException {
    int slash_index;
    int at_index;
    int user_start = 0;
    int user_end = 0;
    int password_start = 0;
    int password_end = 0;
    int database_start = 0;
    int database_end = 0;

    // see if this could be a legal foo@bar database String
    slash_index = dbString.indexOf("/");
    at_index = dbString.indexOf("@");
    // A '/' after the '@' is rejected, so "u@db/x" is an error instead of being split.
    if (slash_index != -1 && at_index != -1 && slash_index > at_index)
	Error.BAD_DATABASE_ARGUMENT(dbString);

    user_start = 0;
    if (slash_index != -1)
	user_end = slash_index;
    else if (at_index != -1)
	user_end = at_index;
    else
	user_end = dbString.length();

    if (slash_index != -1) {
      password_start = slash_index + 1;
      if (at_index == -1)
	password_end = dbString.length();
      else
	password_end = at_index;
    }

    if (at_index != -1) {
      database_start = at_index + 1;
      database_end = dbString.length();
    }

    // ok, extract the pieces
    user = dbString.substring(user_start, user_end);
    if (slash_index != -1)
      password = dbString.substring(password_start, password_end);
    if (at_index != -1)
      database = dbString.substring(database_start, database_end);
  }

}    // end DatabaseOptions class
