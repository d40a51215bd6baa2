/*
 * Serves a remote loading interface that stores Java classes, sources and resources in the
 * database and then creates the schema objects from them. Each create and compile operation
 * redirects standard output and error into a buffer, runs its steps, and returns 1 or 0, with the
 * captured messages placed in the caller's StringHolder. An upload first calls init to create the
 * lob table, the MD5 table and the loadlobs PL/SQL package. It then hashes the bytes and compares
 * them with the stored MD5, and only when they differ streams the bytes into a BLOB row, issues a
 * create statement naming that row, and records the new hash. One cached connection with
 * auto-commit off and the md5 field are shared across calls.
 */
package oracle.aurora.server.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.security.AccessController;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import md5.MD5InputStream;

import oracle.aurora.AuroraServices.ActivatableObject;
import oracle.aurora.AuroraServices.LoadJavaOperations;
import oracle.aurora.AuroraServices._tie_LoadJava;
import oracle.aurora.rdbms.Handle;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleDriver;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleTypes;

import org.omg.CORBA.StringHolder;

/**
 * The implementation of the LoadJava CORBA interface, which provides basic server-side
 * operations for loading Java classes into the database.
 */
public class LoadJavaImpl implements LoadJavaOperations, ActivatableObject
{
  /**
   * Set once init has run its create statements, so later calls on this instance skip them.
   */
  private boolean          initialized = false;
  /**
   * Cached by getConnection; isClassDifferent(String, byte[]) reads this field directly, so
   * getConnection must have run before it, which init and has_changed ensure.
   */
  private Connection       conn;
  /**
   * Digest of the most recently hashed stream, set by isClassDifferent(String, InputStream) and
   * written by updateMD5, so for a given name the two must run in that order.
   */
  byte[]                   md5;

  /**
   * Holds one 16-byte hash per loaded name; the unique name column is why updateMD5 deletes before
   * it inserts.
   */
  private static final String MD5TableName  = "JAVA$CLASS$MD5$TABLE";

  /**
   * Success code returned by create_synonym; the other operations return the literal values 1 and
   * 0.
   */
  private static final int    TRUE          = 1;
  private static final int    FALSE         = 0 ;

  /**
   * The loadlobs package specification, created when not existing in the
   * database.
   */
  private static final String loadLobsPackage  =
  // interface
    "create package loadlobs is " +
    "  column blob;   end_of_lob binary_integer; " +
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
   * The loadlobs package body, created when not existing in the database.
   */
  private static final String loadLobsBody     =
    "create package body loadlobs is " +

    "  function beginload (classfile varchar2) return varchar2 is " +
    "  begin " +
    "     column := null;      end_of_lob := 1;" +
    "          delete from CREATE$JAVA$LOB$TABLE where name = classfile; " +
    "    insert into CREATE$JAVA$LOB$TABLE (name, lob, loadtime) " +
    "        values (classfile, empty_blob(), sysdate); " +
    "    select lob into column from CREATE$JAVA$LOB$TABLE " +
    "         where name = classfile; " +
    "    return ''; " +
    "  exception when others then return sqlerrm; " +
    "  end; " +

    "  procedure appendpiece (piece raw, len binary_integer) is " +
    "  begin " +
    "     dbms_lob.write(column, len, end_of_lob, piece);      end_of_lob := end_of_lob + len; " +
    "  end; " +

    "  function endload (classfile varchar2) return varchar2 is " +
    "  begin " +
    "    if end_of_lob - 1 != dbms_lob.getlength(column) " +
    "   then return 'length mismatch: sum of piece lengths = ' || " +
    "         end_of_lob - 1 || " +
    "         ', while dbms_lob.getlength = ' || dbms_lob.getlength(column); " +
    "   end if; " +
    "   return ''; " +
    "   exception when others then return sqlerrm; " +
    "  end; " +

    "  function beginread (classfile varchar2, len out binary_integer) " +
    "         return varchar2 is " +
    "  begin " +
    "    end_of_lob := 1; " +
    "         select lob into column from CREATE$JAVA$LOB$TABLE " +
    "         where name = classfile; " +
    "    len := dbms_lob.getlength(column); " +
    "    return ''; " +
    "  exception when others then return sqlerrm; " +
    "  end; " +

    "  function getpiece (piece out raw, len in out binary_integer) " +
    "         return varchar2 is " +
    "  begin " +
    "    dbms_lob.read(column, len, end_of_lob, piece);      end_of_lob := end_of_lob + len; " +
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


  /**
   * Does nothing; the connection and the schema objects are set up lazily on first use.
   */
  public LoadJavaImpl()
  {
  }

  /**
   *  Create a new LoadJavaImpl TIE object
   */
  public org.omg.CORBA.Object _initializeAuroraObject ()
  {
    // Wraps this instance in the CORBA tie class, which delegates interface calls to the methods
    // of this object.
    return new _tie_LoadJava(this);
  }

  /**
   * Null-safe close that swallows SQLException, so it can sit in a finally block without replacing
   * an exception already in flight.
   */
  private void close (CallableStatement cs)
  {
    if (cs == null) return;
    try
    {
      cs.close ();
    }
    catch (SQLException ingored) {}
  }

  /**
   * Same null-safe, exception-swallowing close for plain statements.
   */
  private void close (Statement s)
  {
    if (s == null) return;
    try
    {
      s.close ();
    }
    catch (SQLException ingored) {}
  }

  /**
   * Resolves an already created class and returns 1 only if it ends up resolved. Text written to
   * the capture stream, including a stack trace from any Throwable, is copied into errors.value in
   * the finally block, so the caller receives it on every path.
   */
  public int compile(StringHolder errors, String className)
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(500);
    // Saved before the redirection so the finally block can hand them back to RedirectIO.
    PrintStream           oldStdout = System.out;
    PrintStream           oldStderr = System.err;
    PrintStream           stream  = new PrintStream(byteStream);


    AccessController.doPrivileged(new RedirectIO(stream, stream));
    try
    {
      if (resolve(className))
      {
        return 1;
      }
      return 0;
    }
    catch (Throwable exc)
    {
      exc.printStackTrace();
      return 0;
    }
    finally
    {
      errors.value = byteStream.toString();
      AccessController.doPrivileged(new RedirectIO(oldStdout, oldStderr));
    }
  }

  /**
   * The resolver, schema and rights strings are concatenated as given, so each must be empty or
   * carry its own leading space. The quoted name refers to the CREATE$JAVA$LOB$TABLE row that load
   * filled. On failure the error is printed and uncommitted work is rolled back.
   */
  private boolean createClass(String classname, String resolver,
                              String schema, String rights)
  {
    Connection conn = getConnection();
    Statement  stmt = null;

    msg("creating : " + classname);
    try
    {
      try
      {
        stmt = conn.createStatement();
        stmt.execute("create or replace java class " + resolver + schema +
                     rights + " using '" + classname + "'" );
      }
      finally
      {
        close (stmt);
      }
      return true;
    }
    catch (SQLException e)
    {
      msg("SQL error during creation of: " + classname);
      msg(e.getMessage());

      try {conn.rollback();} catch (SQLException ignored) {}
      return false;
    }
  }

  private void createMD5Table()
  {
    try
    {
      Statement stmt = null;

      try
      {
        stmt = conn.createStatement();
        stmt.execute("create table " + MD5TableName +
                     " (name varchar2(200) unique, md5 raw(16))");
      }
      finally
      {
        close (stmt);
      }
    }
    catch (SQLException e)
    {
    }
  }

  /**
   * Creates the resource from the lob row of the same name. The name is double-quoted so its case
   * and characters such as slashes are kept as given.
   */
  private boolean createResource(String resourceName)
  {
    Connection conn = getConnection();

    msg("creating : " + resourceName);
    try
    {
      Statement stmt = null;

      try
      {
        stmt = conn.createStatement();
        stmt.execute("create or replace java resource named " +
                          "\""+resourceName+"\" " + " using '" +
                           resourceName + "'");
      }
      finally
      {
        if (stmt != null)
          stmt.close();
      }
      return true;
    }
    catch (SQLException e)
    {
      msg("SQLException when creating resource: " + resourceName);
      msg(e.getMessage());
      return false;
    }
  }

  /**
   * Builds a create or replace java source statement from the lob row, inserting the and compile
   * clause when compile is true. When an encoding is given, it is first registered as a compiler
   * option for that name. Compiler errors are only printed by getErrors, so this still returns
   * true, and create_source decides on success by checking resolution.
   */
  private boolean createSource(String classname, String encoding,
                               String resolver, String schema,
                               String bound,  boolean compile,
                               String classSource)
  {
    Connection conn = getConnection();
    Statement  stmt = null;
    String _compile = null;

    if (compile)
    {
      _compile = " and compile ";
      msg("compiling: " + classname);
    }
    else
    {
      _compile = " ";
      msg("creating : " + classname);
    }
    try
    {
      try
      {
        stmt = conn.createStatement();
        if (!isNullString(encoding))
        {
          stmt.execute("call dbms_java.set_compiler_option('" +
                          classname + "'," +
                          " 'encoding', " + "'" +
                          encoding  + "')");
        }
        // Example: for name a/B with compile true and empty resolver, schema and bound, this runs
        // create or replace  and compile  java source named "a/B"  using 'a/B'.
        stmt.execute("create or replace " + _compile + " java source " +
                      "named \"" + classname + "\" " +
                       resolver + schema + bound +
                         " using '" + classname + "'");
        getErrors(classname);
      }
      finally
      {
        if (stmt != null)
          stmt.close();
      }
      return true;
    }
    catch (SQLException e)
    {
      msg("SQL error during creation of: " + classname);
      msg(e.getMessage());

      try {conn.rollback();} catch (SQLException ignored) {}
      return false;
    }
  }

  /**
   * Uploads compiled class bytes. If the stored hash matches, it only grants execute; otherwise it
   * loads the lob row, creates the class, records the hash and grants. It returns 1 only when
   * every step it runs succeeds.
   */
  public int create_class(StringHolder errors,
                          String classname,
                          String resolver,
                          String schema,
                          String grant,
                          String bound,
                          byte [] classBits)
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(500);
    PrintStream           oldStdout = System.out;
    PrintStream           oldStderr = System.err;
    PrintStream           stream  = new PrintStream(byteStream);

    AccessController.doPrivileged(new RedirectIO(stream, stream));
    try
    {
      InputStream is;

      if (!init())
      {
        return 0;
      }
      is = new ByteArrayInputStream(classBits);
      // Compares against the hash stored under this name, and leaves the new digest in the md5
      // field for the later updateMD5.
      if (!isClassDifferent(classname, is))
      {
        if (grantExecute(classname, grant))
        {
          return 1;
        }
        return 0;
      }
      is = new ByteArrayInputStream(classBits);
      // Hashing drained the first stream, so load reads from a new stream over the same bytes.
      if (!load(classname, is))
      {
        return 0;
      }
      if (!createClass(classname, resolver, schema, bound))
      {
        return 0;
      }
      // A failure here is only printed: with no hash row stored, the next upload of this name
      // counts as changed and is loaded again.
      updateMD5(classname);
      if (grantExecute(classname, grant))
      {
        return 1;
      }
      return 0;
    }
    catch (Throwable exc)
    {
      exc.printStackTrace();
      return 0;
    }
    finally
    {
      errors.value = byteStream.toString();
      AccessController.doPrivileged(new RedirectIO(oldStdout, oldStderr));
    }
  }

  public int create_resource(StringHolder errors,
                             String resourcename,
                             String grant,
                             byte[] resourceBits)
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(500);
    PrintStream           oldStdout = System.out;
    PrintStream           oldStderr = System.err;
    PrintStream           stream  = new PrintStream(byteStream);

    AccessController.doPrivileged(new RedirectIO(stream, stream));
    try
    {
      if (!init())
      {
        return 0;
      }
      if (isClassDifferent(resourcename, new ByteArrayInputStream(resourceBits)))
      {
        // The short-circuit means createResource runs only after load succeeded, and the hash is
        // recorded only when both succeeded.
        if (!load(resourcename, new ByteArrayInputStream(resourceBits)) ||
            !createResource(resourcename))
        {
          return 0;
        }
        updateMD5(resourcename);
      }
      if (grantExecute(resourcename, grant))
      {
        return 1;
      }
      return 0;
    }
    catch (Throwable exc)
    {
      exc.printStackTrace();
      return 0;
    }
    finally
    {
      errors.value = byteStream.toString();
      AccessController.doPrivileged(new RedirectIO(oldStdout, oldStderr));
    }
  }

  public int create_source(StringHolder errors,
                           String classname,
                           String encoding,
                           String resolver,
                           String schema,
                           String grant,
                           String bound,
                           int            compile,
                           String classSource)
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(500);
    PrintStream           oldStdout = System.out;
    PrintStream           oldStderr = System.err;
    PrintStream           stream  = new PrintStream(byteStream);

    AccessController.doPrivileged(new RedirectIO(stream, stream));
    try
    {
      // The hash and the lob contents are the source text encoded in the given encoding, or in
      // UTF-8 when none is given. An unknown encoding name throws before init runs, and the
      // Throwable handler turns that into 0 with a stack trace.
      byte[] sourceBits = classSource.getBytes(isNullString(encoding) ? "UTF-8" : encoding);

      if (!init())
      {
        return 0;
      }
      if (isClassDifferent(classname, new ByteArrayInputStream(sourceBits)))
      {
        if (!load(classname, new ByteArrayInputStream(sourceBits)) ||
            !createSource(classname, encoding, resolver, schema, bound, compile != 0, classSource))
        {
          return 0;
        }
        // the compiler's errors were printed
        if (compile != 0 && !isResolved(classname))
        {
          // Returning here skips updateMD5, so an unresolved source counts as changed and is
          // reloaded on the next call.
          return 0;
        }
        updateMD5(classname);
      }
      if (grantExecute(classname, grant))
      {
        return 1;
      }
      return 0;
    }
    catch (Throwable exc)
    {
      exc.printStackTrace();
      return 0;
    }
    finally
    {
      errors.value = byteStream.toString();
      AccessController.doPrivileged(new RedirectIO(oldStdout, oldStderr));
    }
  }




  /**
   * Replaces a public synonym whose name and target are the same quoted name. It needs neither the
   * lob table nor the MD5 table, so it calls getConnection instead of init.
   */
  public int create_synonym(StringHolder errors, String resourceName)
  {
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream(500);
    PrintStream           oldStdout = System.out;
    PrintStream           oldStderr = System.err;
    PrintStream           stream  = new PrintStream(byteStream);

    AccessController.doPrivileged(new RedirectIO(stream, stream));
    try
    {
      Statement stmt = getConnection().createStatement();

      msg("synonym  : " + resourceName);
      try
      {
        try
        {
          // Dropping first lets the create that follows succeed whether or not the synonym already
          // existed.
          stmt.execute("drop public synonym \"" + resourceName + "\"");
        }
        catch (SQLException e)
        {
          // no synonym to drop (1432) is the usual case
          if (e.getErrorCode() != 1432)
            throw e;
        }
        stmt.execute("create public synonym \"" + resourceName + "\" for \"" + resourceName + "\"");
      }
      finally
      {
        close (stmt);
      }
      return TRUE;
    }
    catch (SQLException e)
    {
      msg("SQL error creating synonym for: " + resourceName);
      msg(e.getMessage());
      return 0;
    }
    catch (Throwable exc)
    {
      exc.printStackTrace();
      return 0;
    }
    finally
    {
      errors.value = byteStream.toString();
      AccessController.doPrivileged(new RedirectIO(oldStdout, oldStderr));
    }
  }

  /**
   * Lazily opens the default server-side connection and caches it, with auto-commit off so a
   * failed step can be rolled back. If opening fails, the error is dropped and null is returned;
   * conn stays unset, so the next call tries again.
   */
  private Connection getConnection()
  {
    if( conn != null ) return conn;

    try
    {
      conn = new OracleDriver().defaultConnection();
      conn.setAutoCommit(false);
    }
    catch (SQLException ignored) {}

    return conn;
  }

  /**
   * Calls get_error$.error_lines, which returns a cursor of error lines for the name, and prints a
   * single header before the first line only when rows exist. SQL failures are printed, not
   * thrown, so callers carry on.
   */
  private void getErrors(String classname)
  {
    Connection conn = getConnection();

    try
    {
      CallableStatement call = null;

      try
      {
        call = conn.prepareCall("{ ? = call get_error$.error_lines (?)}");
        call.registerOutParameter(1, OracleTypes.CURSOR);
        call.setString(2, classname);
        call.execute();
        ResultSet rset = (ResultSet) call.getObject(1);
        boolean   firstMsg = true;

        while (rset.next()) {
           if (firstMsg) {
             firstMsg = false;
             msg("Errors in " + classname + ":");
          }
          msg(rset.getString(1));
        } /* end while */
      }
      finally
      {
        if (call != null)
          call.close();
      }
    }
    catch (SQLException e)
    {
      msg("SQL error in retrieving errors for : " + classname);
      msg(e.getMessage());
    }
  }

  /**
   * A null or empty grantee means there is nothing to grant, and the method still returns true.
   * The grantee text is spliced in unquoted, while the class name is double-quoted.
   */
  private boolean grantExecute(String classname, String grant)
  {
    Connection conn = getConnection();
    Statement  stmt = null;

    try
    {
      try
      {
        stmt = conn.createStatement();
        if (!isNullString(grant))
        {
          msg("granting : " + grant + " execute on: " + classname);
          stmt.execute("grant execute on \"" + classname + "\" to " + grant);
        }
      }
      finally
      {
        close (stmt);
      }
      return true;
    }
    catch (SQLException e)
    {
      msg("SQL error during grant of execute rights to: " + grant
          + " on: " + classname);
      msg(e.getMessage());

      try {conn.rollback();} catch (SQLException ignored) {}
      return false;
    }
  }

  /**
   * Lets a client check with a digest it computed itself. The md5 field is left untouched, and a
   * missing row or an SQL error reports the name as changed (1).
   */
  public int has_changed(String className, byte [] md5)
  {
    getConnection();
    return isClassDifferent(className, md5) ? 1 : 0;
  }

  /**
   * Creates CREATE$JAVA$LOB$TABLE, the loadlobs package and the MD5 table, ignoring failures from
   * each create so that objects which already exist do not stop the load. Only errors from
   * createStatement or close reach the outer catch and make it return false.
   */
  private boolean init()
  {
    if (initialized)
    {
      return true;
    }

    Connection conn = getConnection();

    try
    {
      Statement stmt = null;

      try
      {
        stmt = conn.createStatement();
        try
        {
          //some errors from stmt.execute need to be ignored
          stmt.execute("create table CREATE$JAVA$LOB$TABLE " +
                           "(name varchar2(200) unique, " +
                            "lob blob, loadtime date)");
        } catch (SQLException sqe) {}
        // The package specification and body share one try, so a failing specification also skips
        // the body. Package variables hold the BLOB locator and a 1-based offset for the session,
        // so beginload, appendpiece and endload must run in that order on this connection.
        try
        {
          //some errors from stmt.execute need to be ignored
          stmt.execute(loadLobsPackage);
          stmt.execute(loadLobsBody);
        } catch (SQLException sqe) {}
        try
        {
          //some errors from stmt.execute need to be ignored
          stmt.execute("create table " + MD5TableName +
                       " (name varchar2(200) unique, md5 raw(16))");
        } catch (SQLException sqe) {}
      }
      finally
      {
        if (stmt != null)
        {
          stmt.close();
        }
      }
      initialized = true;
      return true;
    }
    catch (SQLException e)
    {
      msg("SQL error when loading the LOADLOBS package");
      msg(e.getMessage());
      return false;
    }
  }

  /**
   * Hashes the stream, stores the digest in md5 for a later updateMD5, and prints an identical
   * line when the stored hash matches.
   */
  private boolean isClassDifferent(String className, InputStream inputStream)
  {
    boolean isDifferent = isClassDifferent(className, md5 = md5OfStream (inputStream));

    if (!isDifferent)
      msg("identical: " + className + " is unchanged from previously loaded file");

    return isDifferent;
  }

  /**
   * Returns false only when a row exists for the name and its stored bytes equal the given digest.
   * No row, or an SQL error, counts as different, so the object gets loaded.
   */
  private boolean isClassDifferent(String className, byte[] md5)
  {
    boolean isDifferent = true;

    try
    {
      PreparedStatement stmt = null;

      try
      {
        stmt = conn.prepareStatement("SELECT MD5 FROM " + MD5TableName +
                                     " WHERE NAME = ?");
        stmt.setString(1, className);
        ResultSet rs = stmt.executeQuery();
        if (rs.next())
          isDifferent = !md5IsEqual(rs.getBytes(1), md5);
       }
      finally
      {
        close (stmt);
      }
    }
    catch (SQLException e)
    {
      msg (e + "accessing MD5 table");
    }

    return isDifferent;
  }

  private boolean isNullString(String string)
  {
    if (string == null)
    {
      return true;
    }
    return string.equals("");
  }

  /**
   * Streams the bytes into a fresh BLOB row through loadlobs. beginload deletes any old row,
   * inserts an empty BLOB and keeps its locator; appendpiece writes each piece at the running
   * offset; endload compares the summed lengths with the BLOB length. Any SQL or IO failure rolls
   * back and returns false.
   */
  private boolean load(String name, InputStream inputStream)
  {
    byte[]             buf = new byte[4096];
    Connection         conn = getConnection();
    CallableStatement  cs = null;

    try
    {
      long               byte_count;
      int                loop_count;
      String             err;

      try
      { // load file into db
        msg("loading  : " + name);

        // Create lob and get the locator.
        cs = conn.prepareCall("begin ? := loadlobs.beginload( ? ); end;");
        cs.registerOutParameter(1, Types.VARCHAR);
        cs.setString(2, name);

        cs.execute();
        err = cs.getString(1);
        // A non-null result from beginload is error text; here it is only printed, and loading
        // continues.
        if(!cs.wasNull()) System.out.println(err);
        cs.close();

        // Append pieces to the lob
        ((OracleConnection) conn).setDefaultExecuteBatch(100);
        // The connection's default execute batch is set to 100 just before this, and sendBatch
        // flushes any executes the batch still holds before endload checks the length.
        cs = conn.prepareCall("begin loadlobs.appendpiece(?, ?); end;");

        loop_count = 0;
        byte_count = 0L;
        byte_count = inputStream.read(buf, 0, buf.length);

        while (byte_count >= 1)
        {
          // Each call passes the whole 4096-byte buffer with the count actually read, and
          // appendpiece writes only that many bytes. Example: 10000 bytes from a
          // ByteArrayInputStream arrive as 4096, 4096 and 1808, moving the offset from 1 to 4097,
          // 8193 and 10001.
          cs.setBytes(1, buf);        cs.setLong(2, byte_count);
          cs.execute();
          loop_count++;
          byte_count = inputStream.read(buf, 0, buf.length);
        }

        ((OraclePreparedStatement) cs).sendBatch();
        cs.close();

        // Check that the loaded length matches the sum of the pieces
        cs = conn.prepareCall("begin ? := loadlobs.endload( ? ); end;");
        cs.registerOutParameter(1, Types.VARCHAR);
        cs.setString(2, name);
        cs.execute();
        err = cs.getString(1);

        // A non-null result is endload's message. With the offset at 10001, the BLOB must hold
        // 10000 bytes; any message fails the load and rolls back.
        if(!cs.wasNull())
        {
          msg(err);
          try {conn.rollback();} catch (SQLException ignored) {}
          return false;
        }
      }
      finally
      {
        close (cs);
      }
      return true;
    }
    catch (SQLException e)
    {
      msg("SQL Error in loading: " + name);
      msg(e.getMessage());

      try {conn.rollback();} catch (SQLException ignored) {}
      return false;
    }
    catch (IOException e)
    {
      msg("IO Error in loading: " + name);
      msg(e.getMessage());

      try {conn.rollback();} catch (SQLException ignored) {}
      return false;
    }
  }

  /**
   * Compares exactly 16 bytes, the size of an MD5 digest and of the raw(16) column, so both arrays
   * must hold at least that many.
   */
  private boolean md5IsEqual(byte[] stored, byte[] computed)
  {
    int i;

    for (i = 0; i < 16; ++i)
    {
      if (stored[i] != computed[i])
        return false;
    }
    return true;
  }

  /**
   * Drains the stream one byte at a time so every byte passes through the digest wrapper, then
   * returns its hash. An IOException ends the loop as if the stream had ended, so the hash covers
   * only the bytes read up to that point.
   */
  private byte[] md5OfStream(InputStream in)
  {
    MD5InputStream md5in = new MD5InputStream (in);
    int      l;

    do
    {
      try
      {
        l = md5in.read();
      }
      catch (IOException e)
      {
        l = -1;
      }
    } while (l >= 0);

    return md5in.hash();
  }

  /**
   * Progress and error text goes to System.err, which the public operations point at their capture
   * buffer while they run.
   */
  private void msg(String msg)
  {
    System.err.println(msg);
  }

  /** Status 1 means the class is resolved. */
  private static boolean isResolved(String classname)
  {
    return ((Handle) Handle.lookupClass(classname)).status () == 1;
  }

  /**
   * Returns at once for an already resolved class. Otherwise it runs alter java class ... compile
   * and prints the compiler errors, and it judges success by the status afterwards rather than by
   * the statement completing.
   */
  private boolean resolve(String classname)
  {
    Connection conn = getConnection();

    if (isResolved(classname))
    {
      msg(classname + " already resolved");
      return true;
    }
    try
    {
      Statement stmt = null;
      try
      {
        stmt = conn.createStatement();
        System.out.println("resolving: " + classname);
        stmt.execute("alter java class " + "\"" + classname + "\" compile");
        getErrors(classname);
      }
      finally
      {
        if (stmt != null)
          stmt.close();
      }
      // the compiler's errors were printed
      return isResolved(classname);
    }
    catch (SQLException e)
    {
      msg("SQL error in resolving class: " + classname);
      msg(e.getMessage());

      try {conn.rollback();} catch (SQLException ignored) {}
      return false;
    }
  }

  /**
   * Replaces the stored hash for the name with the md5 field; delete-then-insert keeps one row per
   * name under the unique constraint. Errors are printed only, leaving at worst no row, which
   * makes the next upload reload the object.
   */
  private void updateMD5(String classname)
  {
    Connection        conn = getConnection();
    PreparedStatement pstmt = null;

    try
    {
      try
      { // delete any existing entry
        pstmt = conn.prepareStatement("DELETE FROM " + MD5TableName +
                                      " WHERE NAME = ? ");
        pstmt.setString(1, classname);
        pstmt.executeUpdate();
        pstmt.close();

        // add the new entry
        pstmt = conn.prepareStatement("INSERT INTO " + MD5TableName +
                                      " (NAME, MD5) VALUES(?, ?)");
        pstmt.setString(1, classname);
        pstmt.setBytes(2, md5);
        pstmt.executeUpdate();
      }
      finally
      {
        if (pstmt != null)
          pstmt.close();
      }
    }
    catch (SQLException e)
    {
      msg (e.getMessage() + " : updating MD5 of: " + classname);
    }
  }
}
