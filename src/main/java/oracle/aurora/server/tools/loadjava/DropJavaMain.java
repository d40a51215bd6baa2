package oracle.aurora.server.tools.loadjava;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

/** Main creates and executes the DropJavaImpl class */
public class DropJavaMain
{

  /** This is invoked if a java is run from the command line OS prompt. */
  public static void main(String[] args)
    throws SQLException, ClassNotFoundException, FileNotFoundException, IOException
  {
    new DropJavaImpl().run(args);
  }

  /** This is invoked to run dropjava from within the server.
   * <p>
   * The connection is always made with the kprb JDBC driver.  If the
   * "oracle.aurora.rdbms.oracle_home" system property is set, it is
   * passed as "-localpathprefix" ahead of the given arguments.
   * @param command The full command arguments, separated by whitespace.
   */
  public static void serverMain(String command)
    throws SQLException, ClassNotFoundException, FileNotFoundException, IOException
  {
    Vector argv = new Vector();
    String localPathPrefix = System.getProperty("oracle.aurora.rdbms.oracle_home");
    // -kprb comes first, and parseArgs keeps the last driver option, so a driver option in the
    // command replaces it.
    argv.add("-kprb");  // server-side connection
    
    // split the command at whitespace
    StringTokenizer tokens = new StringTokenizer(command);
    
    // The prefix goes ahead of the user tokens, so a -localpathprefix in the command wins, because
    // run keeps the last value.
    if (localPathPrefix != null) {
        argv.add("-localpathprefix");
        argv.add(localPathPrefix);
    }
    
    while(tokens.hasMoreTokens()) {
      argv.add(tokens.nextToken());
    }
    
    String [] arga = new String[argv.size()];
    argv.copyInto(arga);
    
    main(arga);
  }
}
