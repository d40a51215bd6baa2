/*
 * Runs IIOP requests by mapping each incoming socket to a VCIiopConnection and driving its request
 * loop. When the class loads, it writes the ORB class names and service list into system
 * properties. The constructor then copies rows from a database table into both system properties
 * and ORB.props, and reads the debugger, trace and memory flags. newConnection gets a connection
 * from VCListener, starts the ORB server, stores the connection under its socket and serves the
 * first request. Later requests arrive through service, and socketClosed drops the entry. Both
 * request paths call enterCall first.
 */
package oracle.aurora.server;

import com.sun.server.util.ExProperties;

import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.debug.OracleAgent;
import oracle.aurora.memoryManager.Walker;
import oracle.aurora.memstat.MemStat;
import oracle.aurora.mts.session.rdbms.SessionImpl;
import oracle.aurora.net.Presentation;
import oracle.aurora.perf.OracleBTL;
import oracle.aurora.vm.OracleRuntime;
import oracle.jdbc.driver.OracleDriver;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;

/**
* This class is the presentation that implements communication
* over IIOP.
*/

public class GiopServer extends Presentation {

  /**
   * Set only from the AuroraORBdebug system property; when true, each new connection also sets
   * SessionImpl.DEBUG and socket events are printed.
   */
  private boolean __debug = false;

  /**
   * Keyed by Socket; _service finds a connection only by this key, so an entry must be put before
   * the socket is serviced.
   */
  Hashtable connections = new Hashtable();

  /**
   * Starts at 0, so enterCall treats a call count of 0 as already seen and runs no diagnostics for
   * it.
   */
  private int lastCallServiced = 0;

  /**
   * Defaults to 0, which never starts tracing because a count of 0 returns early in enterCall.
   */
  private int startBTLonCall = 0;

  private int dumpMemStatOnCall = 0;
  
  static final String AURORA_ORB_KEY = "org.omg.CORBA.ORBClass";
  static final String AURORA_ORB_SINGLETON_KEY = "org.omg.CORBA.ORBSingletonClass";
  static final String AURORA_ORB_VALUE = "oracle.aurora.server.ORB";
  static final String AURORA_ORB_SINGLETON_VALUE = "oracle.aurora.server.ORB";

  static {
    // Runs once at class load, so the ORB class properties are in place before any instance is
    // built.
    initDefaultProperties();
  }
  
  public GiopServer() {
    super();
    ORB.presentation = this;
    // Table rows reach system properties before the snapshot below, so a row such as
    // giop.debugger.start can turn the debugger on.
    readSystemProperties();
    ExProperties props = new ExProperties(System.getProperties());
    boolean start = props.getProperty("giop.debugger.start", false);
    if (start) {
      String proxyHost = props.getProperty("giop.debugger.proxy.host", "localhost");
      // Defaults apply only when the property is absent: localhost, port 1638, timeout 30.
      int proxyPort = props.getProperty("giop.debugger.proxy.port", 1638);
      long timeout = props.getProperty("giop.debugger.proxy.timeout", 30L);
      try {
	OracleAgent.start(proxyHost, proxyPort, timeout);
      } catch (Exception e) {
	System.out.println("Error Starting debugger");
	e.printStackTrace();
      }
    }
    if (Boolean.getBoolean("AuroraORBdebug")) __debug = true;
    if (Boolean.getBoolean("TurnOffNewspace")) {
      OracleRuntime.enableNewspace(false);
    }
    // Integer.getInteger returns the default 0 when the property is missing or not a valid
    // integer.
    startBTLonCall = Integer.getInteger("StartBTLOnCall",0).intValue();
    dumpMemStatOnCall = Integer.getInteger("DumpMemStatOnCall",0).intValue();
    long sessionGCThreshold = Long.getLong("SessionGCThreshold",0).longValue();
    // Only a positive threshold is applied; 0 or a negative value leaves the runtime setting
    // unchanged.
    if (sessionGCThreshold > 0)
       OracleRuntime.setSessionGCThreshold (sessionGCThreshold);
  }

  private void _service(Socket connection) {
    ORB._singleton_orb.register();
    VCIiopConnection conn = (VCIiopConnection) connections.get(connection);
    try {
      // With no entry for this socket, conn is null and the NullPointerException falls into the
      // general handler below, which closes the socket.
      conn.processRequest();
    } catch (org.omg.CORBA.INTERNAL exe) {
      // INTERNAL is rethrown before the general handler, so the socket stays open and the caller
      // sees the error.
      throw exe;
    } catch (Exception e) {
      try {
        connection.close();
      } catch (IOException ioe) {
      	System.out.println("Exception " + ioe +
                         "caught while closing the" +
                         "socket " + connection);
      }
      // A COMM_FAILURE closes the socket without a message; every other exception is also printed
      // with its stack trace.
      if(!(e instanceof org.omg.CORBA.COMM_FAILURE) )
      {
          System.out.println("Non fatal exception caught while processing" +
                            " request: " + e.getMessage());
          e.printStackTrace();
      }
    }
  }

  void closeAllConnections() {
    Enumeration conns = connections.elements();
    while (conns.hasMoreElements()) {
      VCIiopConnection conn = (VCIiopConnection) conns.nextElement();
      conn.close();
    }
    // Entries are replaced with a new table rather than removed while the enumeration is still
    // walking them.
    connections = new Hashtable();
  }

  Socket doConnect(String hostName, int portNumber) {
    try {
      return createVirtualCircuit(hostName, portNumber);
    } catch (Exception e) {
      e.printStackTrace(System.out);
      // Any failure to create the circuit surfaces as COMM_FAILURE minor code 8 with
      // COMPLETED_MAYBE.
      throw new COMM_FAILURE(MinorCodes.getMessage(8),
				   8,
				   CompletionStatus.COMPLETED_MAYBE);
    }
  }

  Socket doConnect(String localHost, int localPort,
		   String hostName, int portNumber) {
    try {
      // The local host and port are not used; this behaves like the two-argument form.
      return createVirtualCircuit(hostName, portNumber);
    } catch (Exception e) {
      e.printStackTrace(System.out);
      throw new COMM_FAILURE(MinorCodes.getMessage(8),
				   8,
				   CompletionStatus.COMPLETED_MAYBE);
    }
  }

  /**
  * Runs the per-call diagnostics (session size, root walk, BTL tracing,
  * memory statistics dump) once for each new call.
  */
  
  private void enterCall() {
     int calls = Presentation.calls();
     // Returns early when the count has not changed, so the diagnostics below run once per call
     // even if entered more than once.
     if (calls == lastCallServiced) return;
     lastCallServiced = calls;
     if(Boolean.getBoolean("ReportSessionSize"))
        System.out.println("Session Size: " + OracleRuntime.getSessionSize());

     if(Boolean.getBoolean("WalkSessionRoots"))
        Walker.walkSessionRoots(true);
     // Exact match: with StartBTLOnCall=5, tracing starts on the first entry that sees a count of
     // 5.
     if(calls == startBTLonCall) {
        int TraceType = Integer.getInteger("TraceType",0).intValue();
        OracleBTL.initBTL(System.getProperty("TraceFile",""), TraceType,0,false);
 	OracleBTL.startBTL();
     }
     if(calls == dumpMemStatOnCall) {
          try {
             // A dump failure is printed and ignored so the call still proceeds.
             MemStat.writeDump("/tmp/memstat","memstat");
          } catch (java.io.IOException e) {e.printStackTrace();}
       }
  }


  /**
   * Set up the system properties to tell which ORB classes to use.
   */
  public static void initDefaultProperties() {
   java.util.Properties props = System.getProperties();
   // Written directly into the live system properties, replacing any earlier values for these
   // keys.
   props.put("ORBservices", "oracle.aurora.sess_iiop.orb_dep,oracle.aurora.jts.server,oracle.aurora.client,oracle.aurora.ssl");
   props.put("ORBdisableLocator","true");
   props.put(AURORA_ORB_KEY, AURORA_ORB_VALUE);
   props.put(AURORA_ORB_SINGLETON_KEY, AURORA_ORB_SINGLETON_VALUE);
  }

  public int maxHandlerThreads() {return 2;}

  /**
  * This method requests a connection from the VCListener,
  * registers it and services the first request.
  */

  protected void newConnection(Socket s) {
    enterCall();
    if (__debug) {
      SessionImpl.DEBUG = true;
      System.out.println("In newConnection; socket = " + s);
    }
    // The entry must be stored before _service, which looks it up by socket.
    VCIiopConnection connection = VCListener.connect(s);
    ORB.startServer();
    connections.put(s, connection);
    _service(s);
  }

  /**
  * Connects to Oracle and loads and initializes
  * the properties in the AURORA$IIOP$SYSTEM$PROPERTIES
  * table to initialize and configure the ORB.
  */
  private static void readSystemProperties()
  {
    Connection con = null;
    Statement stmt = null;
    ResultSet r = null;
    try
    {
      con = new OracleDriver().defaultConnection();
      stmt = con.createStatement();
      // Column 1 is taken as the key and column 2 as the value; a later row with the same key
      // overwrites an earlier one.
      stmt.execute ("SELECT * FROM AURORA$IIOP$SYSTEM$PROPERTIES");
      r = stmt.getResultSet ();
      java.util.Properties properties = System.getProperties();
      while (r.next()) 
      {
          String key = r.getString(1);
          String value = r.getString(2);
          // A NULL column gives a null argument, which Hashtable.put rejects with
          // NullPointerException, and the SQLException handler does not catch it.
          properties.put(key, value);
          ORB.props.put(key, value);
      }
    }
    catch (SQLException e)
    {
      // On SQL failure the rows read so far stay applied and construction continues.
      e.printStackTrace();
    }
    finally
    {
      try { if (r != null) r.close(); } catch (SQLException e) { e.printStackTrace(); }
      try { if (stmt != null) stmt.close(); } catch (SQLException e) { e.printStackTrace(); }
    }
  }

  protected void service(Socket connection) {

    if (__debug) System.out.println("In service; socket = "+ connection);
       // enterCall runs before the request so per-call diagnostics reflect the call about to be
       // served.
       enterCall();
            _service(connection);
  }

  protected void socketClosed(Socket connection) {
    if (__debug) System.out.println("In socketClosed; socket = "+connection);
    // Only the table entry is removed; the socket itself is not closed here.
    connections.remove(connection);
  }

    public boolean useSessIIOP() {return false;}

}
