/*
 * TCP IIOP connection over a VC socket that remembers which database user it is authenticated as.
 * userId starts as the owner number of the configured unauthenticated user, and authenticate
 * replaces it. Once authenticated, a request for a different id throws INTERNAL, while the same id
 * is accepted again. Requests are processed by handing the raw socket to the dispatcher field,
 * which must be assigned before processRequest is called.
 */
package oracle.aurora.server;

import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.ProtocolManager;
import com.valrovio.vbroker.orb.TcpConnection;

import java.io.IOException;
import java.net.Socket;

import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.rdbms.Schema;

import org.omg.CORBA.CompletionStatus;

/**
  IIOP connection over a VC socket that records the authenticated user.

 */
public
class VCIiopConnection extends com.valrovio.vbroker.orb.TcpConnection
{
  protected ThreadSessionDispatcher dispatcher;
  
  /**
   * Evaluated for each new connection, so unauthenticated connections act as the configured
   * unauthenticated user.
   */
  private int userId = Schema.lookup(Properties.properties().getString("UNAUTHENTICATED_USERNAME")).ownerNumber();
  private boolean authenticated = false;
  private Socket __sock = null;
  
  public
  VCIiopConnection(Socket s)
  {
    socket(new VCSocket(s));
    __sock = s;
  }
  
  public void
  authenticate(int id)
  {
    // Re-authenticating with the same id passes; switching users on an authenticated connection
    // fails with minor code 10.
    if (authenticated && (id != userId) )
    {
      throw new org.omg.CORBA.INTERNAL(
			      MinorCodes.getMessage(10),
			      10, 
			      CompletionStatus.COMPLETED_MAYBE);
    }
    authenticated = true;
	userId = id;	
  }
  
  public boolean
  authenticated()
  {
    return authenticated;
  }

  public int available()
  {
	try
	{
      // Returns -1 instead of throwing when the stream cannot be queried.
      return getInputStream().available();
    }
	catch(IOException ex)
	{
      return -1;
    }
  }
  
  public void
  clone(VCIiopConnection c)
  {
    // Copies only the ORB, protocol and factory from the other connection, not its socket or
    // authentication state.
    super._orb = c._orb;
    super._protocol = c._protocol;
    super._factory = c._factory;		
  }
  
  protected Socket
  getVC() 
  {
    return __sock;
  }
  
  public void
  init(com.valrovio.vbroker.orb.ORB orb, ProtocolManager.Protocol protocol, ConnectionFactory factory)
  {
      super._orb = orb;
      super._protocol = (com.valrovio.vbroker.orb.IiopProtocol) protocol;
      super._factory = factory;
  }
    
  public boolean
  isPeerAlive()
  {
    try
    {
      // Example: 5 available bytes returns true and 0 returns false. A negative count, or an
      // IOException, throws COMM_FAILURE with minor code 11 or 12.
      int available = getInputStream().available();
      if (available > 0)
        return true;
      if (available == 0)
        return false;
      throw new org.omg.CORBA.COMM_FAILURE(
			     MinorCodes.getMessage(11), 
			     11, 
			     CompletionStatus.COMPLETED_MAYBE);
    }
    catch(IOException ex)
    {

      throw new org.omg.CORBA.COMM_FAILURE(
			      MinorCodes.getMessage(12), 
			      12, 
			      CompletionStatus.COMPLETED_MAYBE);
    }
  }
  
  public void
  processRequest()
  {
    // Passes the underlying VC socket, not the wrapping VCSocket, to the dispatcher.
    dispatcher.run(__sock);
  }
  
  public String
  toString()
  {
    return "VCIiopConnection[socket=" + super.socket() + "]";
  }
  
  public int
  userId()
  {
    return userId;
  }
}
