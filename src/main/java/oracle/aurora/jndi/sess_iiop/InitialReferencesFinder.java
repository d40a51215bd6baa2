/*
 * Contract for obtaining CORBA InitialReferences for a host, port and sid, given an environment
 * table; an unresolvable host may surface as UnknownHostException.
 */
package oracle.aurora.jndi.sess_iiop;

import java.net.UnknownHostException;
import java.util.Hashtable;

import org.omg.CORBA.InitialReferences;

public interface InitialReferencesFinder {

  /**
   * getBytes() without an argument encodes with the platform default charset.
   */
  final static byte[] INITIAL_REFERENCES_KEY = "INIT".getBytes();

  InitialReferences initialReferences(String host, short port, 
                                      String sid, Hashtable env)
    throws UnknownHostException;
}
