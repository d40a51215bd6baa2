/*
 * Exposes the debug agent as an activatable remote object. The start, stop and restart methods
 * each forward to a static OracleAgent call. Any Exception is turned into a DebugAgentError
 * carrying the exception's toString text, so remote callers see one error type.
 */
package oracle.aurora.server.utilities;

import oracle.aurora.AuroraServices.ActivatableObject;
import oracle.aurora.AuroraServices.DebugAgentError;
import oracle.aurora.AuroraServices._DebugAgentImplBase;
import oracle.aurora.debug.OracleAgent;

public class DebugAgentImpl 
  extends _DebugAgentImplBase
  implements ActivatableObject {

  public DebugAgentImpl() {
    super();
  }

  public DebugAgentImpl(String name) {  
    super(name);
  }

  /**
   * The activation hook returns the servant itself as the object reference, with no further setup.
   */
  public org.omg.CORBA.Object _initializeAuroraObject() {
    return this;
  }

  public void restart(long timeout) throws DebugAgentError {
    try {
      OracleAgent.restart(timeout);
    } catch (Exception e) {
      throw new DebugAgentError(e.toString());
    }
  }

  public void start(String host, int port, long timeout_seconds)
    throws DebugAgentError
  {
    try {
      OracleAgent.start(host, port, timeout_seconds);
    } catch (Exception e) {
      throw new DebugAgentError(e.toString());
    }
  }

  public void stop()
    throws DebugAgentError
  {
    try {
      OracleAgent.stop();
    } catch (Exception e) {
      throw new DebugAgentError(e.toString());
    }
  }
}
