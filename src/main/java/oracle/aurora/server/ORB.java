/*
 * Server-side ORB subclass kept as a process-wide singleton. init(args, props) creates it
 * reflectively from the ORBClass setting on first use; later calls only reapply parameters and set
 * the call_recreate flag. startServer builds the singleton once and initialises a BOA for session
 * IIOP or plain IIOP, depending on the GiopServer held in presentation. As an end-of-call
 * Callback, register adds it to EndOfCallRegistry once, and act clears that mark along with the
 * thread-local tables.
 */
package oracle.aurora.server;

import oracle.aurora.jndi.orb_dep.Orb;
import oracle.aurora.memoryManager.Callback;
import oracle.aurora.memoryManager.EndOfCallRegistry;

import org.omg.CORBA.BOA;
import org.omg.CORBA.INITIALIZE;

/**

  The ORB extension for Server side support.

 */
public final 
class ORB extends com.valrovio.vbroker.orb.ORB
implements Callback
{
  private boolean	registered = false;

  private static boolean serverStarted = false;

  protected static java.util.Properties props = new java.util.Properties();

  static volatile ORB _singleton_orb;

  private static boolean _call_recreate = false;

  private Orb	_justKeep = new Orb();

  private static final Object SYNCHRONIZER = new Object();

  public void
  act(Object obj)
  {
    // Resetting the flag lets the next register() call add the callback again for the following
    // call.
    registered = false; // we can reuse the ORB
    _threadLocalTable = null; // don't use thread locals in Aurora
    _garbageCollector = null; // don't use thread locals in Aurora
  }

  public static boolean
  call_recreate()
  {
    return _call_recreate;
  }

  public static void
  call_recreate(boolean val)
  {
    _call_recreate = val;
  }

  private static ORB
  create(String className)
  {
    try
    {
      // A null className makes Class.forName throw; this and any other failure become INITIALIZE
      // naming the class.
      return (ORB) Class.forName(className).newInstance();
    }
    catch (Exception ex)
    {
      throw new INITIALIZE("Could not instantiate ORB implementation: "+className+": "+ex.toString());
    }
  }

  
  /**
   * Returns the current singleton, which is null until init(args, props) or startServer has
   * created it.
   */
  public static org.omg.CORBA.ORB
  init()
  {
      return _singleton_orb;
  }
  
  public static org.omg.CORBA.ORB
  init(String[] args, java.util.Properties props)
  {
      String className = null;
      
      // Double-checked locking on the volatile field ensures only one thread creates the ORB.
      if (_singleton_orb == null) 
      {
	  synchronized (SYNCHRONIZER)
	  {
	      if (_singleton_orb == null)
	      {
		  // The passed properties take priority; the system property is consulted only when they
		  // lack org.omg.CORBA.ORBClass.
		  className = props.getProperty("org.omg.CORBA.ORBClass");
		  if (className == null)
		      {
			  className = System.getProperty("org.omg.CORBA.ORBClass");
		      }
		  
		  ORB orb = create(className);
		  _singleton_orb = orb;

		  // Shares the new ORB with the JNDI ORB-dependent layer.
		  oracle.aurora.jndi.orb_dep.Orb.setORB(_singleton_orb);
	      }
	  }
      }
      else
	  _call_recreate = true;

      // Runs on every call, so later callers can change parameters on the existing ORB.
      _singleton_orb.set_parameters(args, props);

      return _singleton_orb;
  }

  void
  register()
  {
    if (registered == true)
      return;
    EndOfCallRegistry.registerCallback(this);
    registered = true;
  }

  /**
   * Set elsewhere; while it is null, useSessIIOP reports false and plain IIOP is used.
   */
  static GiopServer presentation;

  public static ORB 
  startServer()
  {
      // Later calls return the existing ORB without initialising adapters again.
      if (serverStarted) 
	  {
        return _singleton_orb;
      }

      serverStarted = true;

      _singleton_orb = (ORB) ORB.init(new String[0], props);

      if (useSessIIOP()) 
	  {
        if (_singleton_orb.debug || _singleton_orb.AuroraDebug)
          System.out.println("Using Session IIOP ........\n");

        // Session IIOP uses the "TSessionIiop" adapter, and the else branch uses "TSession".
        BOA boa = _singleton_orb.BOA_init("TSessionIiop", props);

        InitialReferencesImpl.initSessIiop(boa, _singleton_orb);
      } 
	  else 
	  {
        if (_singleton_orb.debug || _singleton_orb.AuroraDebug)
          System.out.println("Using regular IIOP .........\n");

        BOA boa = _singleton_orb.BOA_init("TSession", props);
        InitialReferencesImpl.initIiop(boa, _singleton_orb);
      }

      CurrentConnectionInfoImpl.initialize();

      return _singleton_orb;
  }

  public static boolean
  useSessIIOP()
  {
      if (presentation == null) 
      {
          return false;
      }

      return presentation.useSessIIOP();
  }
}
