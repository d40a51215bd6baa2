/*
 * GiopServer variant that selects session IIOP: useSessIIOP returns true, so ORB.startServer picks
 * the session adapter.
 */
package oracle.aurora.server;

import java.net.Socket;

public
class SGiopServer extends GiopServer
{
  private boolean closedInitial = true;

  public
  SGiopServer()
  {
    java.util.Properties props = System.getProperties();

    // Writes into the live system properties, so the services list is visible JVM-wide once this
    // server is constructed.
    props.put("ORBservices", "oracle.aurora.sess_iiop.orb_dep,oracle.aurora.jts.server,oracle.aurora.client,oracle.aurora.ssl");
  }

  protected void
  newConnection(Socket s)
  {
    if ((connections.size() == 1) && (closedInitial == false))
    {
      closedInitial = true;
      closeAllConnections();
    }
    super.newConnection(s);
  }

  public boolean
  useSessIIOP()
  {
      return true;
  }

}
