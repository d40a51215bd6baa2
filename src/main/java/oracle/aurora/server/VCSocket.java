package oracle.aurora.server;

import com.valrovio.vbroker.orb.TcpSocket;

import java.net.Socket;

// simple socket wrapper so that we can pass virtual circuits
// to the TcpConnection
public class VCSocket extends TcpSocket {
  String key;
  
  /**
   * Wraps the given socket as is; key stays null here.
   */
  public VCSocket (Socket s) {
    super._socket = s;
  }

  public String toString() {
    return "VCSocket[socket=" + super._socket + "]";
  }

}
