package oracle.aurora.server.utilities;

import oracle.aurora.AuroraServices.ExecutableImpl;
import oracle.aurora.debug.OracleAgent;

/**
 * The oracle.aurora.server.utilities.DebugMain class provides an
 * executable entry point which hands its arguments to the OracleAgent.
 * The class executes on the server side.
 */

public class DebugMain extends ExecutableImpl  
{
  /*
   * public method - invoke this to start the debug agent
   */

  public int main(String argv[]) throws Exception
  {
    return OracleAgent.main(argv);
  }
}
