/*
 * Keeps one shared listening connection for virtual circuits and builds the IIOP endpoint that
 * advertises it. connect wraps each incoming socket: the first becomes the shared listening
 * connection, and later ones copy its settings and get a dispatcher from the adapter. accept hands
 * back that shared connection, so connect must have run first. init takes the endpoint's host and
 * port from the same connection and publishes the port as a system property.
 */
package oracle.aurora.server;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.AdapterImpl;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ProtocolManager;
import com.valrovio.vbroker.orb.TcpConnection;
import com.valrovio.vbroker.orb.TcpListener;

import java.net.Socket;

import oracle.aurora.AuroraServices.MinorCodes;
import oracle.aurora.net.SSLVirtualCircuit;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;

public class VCListener extends TcpListener {
  protected static VCIiopConnection listeningConnection = null;
  private static boolean _first_time = true;
  private static boolean _isSSLType = false;

  protected static AdapterImpl _adapter = null;

  public Connection accept() {
    // With no prior connect there is nothing to return, so the call fails with INTERNAL, minor
    // code 13.
    if (listeningConnection == null) {
      throw new INTERNAL(MinorCodes.getMessage(13), 
                         13, CompletionStatus.COMPLETED_NO);
    }

    listeningConnection.init(super._orb, super._protocol, super._factory);

    return listeningConnection;
  }

  static VCIiopConnection connect(Socket sock) {
    VCIiopConnection conn = new VCIiopConnection(sock);
    if (listeningConnection != null) {
      conn.clone(listeningConnection);  // copy stuff from the one true connection

      // The adapter registers the new connection, and its result is cast, so it must be a
      // ThreadSessionDispatcher.
      conn.dispatcher = 
        (ThreadSessionDispatcher)_adapter.newConnection(conn);
    } else {
      listeningConnection = conn;
    }

    // Only the first socket decides whether every connection is reported as SSL.
    if (_first_time) {
      _isSSLType = sock instanceof SSLVirtualCircuit;
      _first_time = false;
    }

    return conn;
  }

  public void init(com.valrovio.vbroker.orb.ORB orb, Object[] args) {
    super._orb = orb;
    super._factory = (ConnectionFactory) args[0];

    TaggedProfile ep = (TaggedProfile) args[1];
    ProtocolManager.Protocol proto = super._orb.protocolManager().getProtocol(ep);

    if (!(proto instanceof IiopProtocol))
      throw new INTERNAL(MinorCodes.getMessage(14),
                         14,
                         CompletionStatus.COMPLETED_NO);

    IiopProtocol iiopProto = (IiopProtocol) proto;
    ProfileBody prof_body = iiopProto.profileBody(ep);
    if (listeningConnection != null) {
      prof_body.host = ((TcpConnection) listeningConnection).getLocalHostName();
    }
    // With no listening connection yet, the host stays as given and the port falls back to 2222.
    if (listeningConnection == null) {
      prof_body.port = 2222;
    } else {
      prof_body.port = (short) 
        ((TcpConnection) listeningConnection).getLocalPortNumber();
    }
    super._endpoint = iiopProto.taggedProfile(prof_body);

    // Records the advertised port in the system properties as a decimal string.
    java.lang.System.getProperties().put
      ("oracle.aurora.server.ORB.LISTENING_PORT", String.valueOf(prof_body.port));
  }

  public static boolean isSSLConnection() {
    return _isSSLType;
  }
}
