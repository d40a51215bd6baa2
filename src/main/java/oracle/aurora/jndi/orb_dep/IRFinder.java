/*
 * Builds an object reference to a server's InitialReferences object from host, port and an
 * optional database identifier, with no lookup call to the server. initialReferences records the
 * transport type and the SID-versus-service-name choice. initKey then turns the identifier into an
 * object key, and getObject wraps that key in a hand-built IIOP 1.1 profile inside an IOR, which
 * is narrowed. The transport type is also copied into the static ServiceCtx._tpType, which Orb's
 * connection methods read later.
 */
package oracle.aurora.jndi.orb_dep;

import com.valrovio.vbroker.GIOP.Version;
import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IIOP_1_1.ProfileBodyHelper;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.ORB;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Properties;

import oracle.aurora.jndi.sess_iiop.InitialReferencesFinder;
import oracle.aurora.jndi.sess_iiop.ServiceCtx;
import oracle.aurora.sess_iiop.orb_dep.ComponentBody;
import oracle.aurora.sess_iiop.orb_dep.ComponentBodyHelper;

import org.omg.CORBA.InitialReferences;
import org.omg.CORBA.InitialReferencesHelper;
import org.omg.CORBA.portable.OutputStream;

/**
 * IIOP implementation of InitialReferencesFinder
 */
public class IRFinder implements InitialReferencesFinder
{

  /**
   * Transport type of the latest initialReferences call; initKey and getObject dereference it, so
   * they must only run after it is set.
   */
  private Integer       _tpType;
  /**
   * Kept across calls: it changes only when the environment carries USE_SERVICE_NAME, otherwise
   * the previous value stays.
   */
  private boolean       _useSname = false;
  
  /**
   * Build an object reference to the initial references object
   * at the given host and port.
   */
  private org.omg.CORBA.Object getObject(String        host,
                                         short         port,
                                         byte[]        objectKey) throws UnknownHostException
  {
   Properties props = new Properties();
   props.put("ORBservices", "oracle.aurora.client,oracle.aurora.sess_iiop.orb_dep,oracle.aurora.jts.client.orb_dep");

   // Orb.init(props) returns an already existing shared ORB unchanged, in which case these
   // ORBservices properties have no effect.
   ORB orb = (ORB)Orb.init(props);

   String             ipAddr = InetAddress.getByName(host).getHostAddress();

   /*
   ----------------------------------------------------------
   Build an IOP profile
   ----------------------------------------------------------
   */
   org.omg.CORBA.Object obj;

   Version           version = new Version((byte)1, (byte)1);

   TaggedProfile     profile;
   // If using sess-iiop, add a CMD component
   if (_tpType.equals(ServiceCtx.SESS_IIOP))
   {
     // The session component carries session 0 and this ORB's local host, the same session number
     // Orb.hackConnection later writes into object profiles.
     ComponentBody sessionBody = new ComponentBody(
        "ORCL", 0, orb.getLocalHost(), new byte[0]);
     GiopOutputStream output = orb.newGiopOutputStream();
     // The component data is a CDR encapsulation: a leading boolean byte-order flag (false meaning
     // big-endian) followed by the component body.
     output.byteOrder(false);
     ((OutputStream)output).write_boolean(false);
     ComponentBodyHelper.write(output, sessionBody);
     // 1330790656 is the Oracle CMD component tag
     TaggedComponent   component = new TaggedComponent(
                           1330790656,
                           output.toByteArray());

     TaggedComponent[]  components       = { component };
     ProfileBody        profileBody      =
      new ProfileBody(version, ipAddr, port, objectKey, components);

     // The same stream is rewound and reused to encode the profile body, again starting with its
     // own byte-order flag.
     output.offset(0);
     output.byteOrder(false);
     ((OutputStream)output).write_boolean(false);
     ProfileBodyHelper.write(output, profileBody);

     byte[]       profileData = output.toByteArray();
     // tag 0 is the internet IOP profile
     profile = new TaggedProfile(0, profileData);
   }
   else
   {
     // Plain IIOP gets a profile with no tagged components.
     ProfileBody        profileBody      =
       new ProfileBody(version, ipAddr, port, objectKey, new TaggedComponent[0]);
     GiopOutputStream   output           = orb.newGiopOutputStream();
     ((OutputStream)output).write_boolean(false);
     ProfileBodyHelper.write(output, profileBody);

     byte[]             profileData = output.toByteArray();
     profile = new TaggedProfile(0, profileData);
   }

   TaggedProfile[]       profiles    = { profile };
   IOR                   ior         =
     new IOR("IDL:CORBA/InitialReferences:1.0", profiles);
   /*
   ----------------------------------------------------------
   Convert the IOR to an object.
   ----------------------------------------------------------
   */
   obj = orb.iorToObject(ior);
   return obj;
  }

  private byte[] initKey(String sid) throws UnknownHostException
  {
    // A null or empty identifier means the plain initial-references key is used unchanged.
    if ((sid == null) || sid.equals(""))
    {
      return InitialReferencesFinder.INITIAL_REFERENCES_KEY;
    }
    // Build CMD initial references
    int keyLength = InitialReferencesFinder.INITIAL_REFERENCES_KEY.length;
    int len = 0;

    String tmp;
    if (_useSname)
    {
      tmp = new String("(CONNECT_DATA=(REP_ID=IDL:CORBA/InitialReferences:1.0)(SERVICE_NAME=");
    }
    else
    {
      tmp = new String("(CONNECT_DATA=(REP_ID=IDL:CORBA/InitialReferences:1.0)(SID=");
    }
    // session ID is forced to 0
    String tmp2 = "(SESSION_ID=0)";
    byte[] objectKey;
    if (_tpType.equals(ServiceCtx.SESS_IIOP))
    {
      // The constant 7 counts the four prefix bytes, two closing parentheses and the trailing zero
      // byte. With SID "abc" in session mode the key is 4 + 59 + 3 + 1 + 14 + 1 + 1 = 83 bytes
      // plus the initial-references key.
      objectKey = new byte[7 + tmp.length() + sid.length() + tmp2.length() + keyLength];
    }
    else
    {
      objectKey = new byte[7 + tmp.length() + sid.length() + keyLength]; 
    }
    // Copy lengths come from String.length() while the bytes come from getBytes(), so each string
    // is expected to encode to one byte per character.
    System.arraycopy("ORCL".getBytes(), 0, objectKey, 0, 4); len = 4;
    System.arraycopy(tmp.getBytes(), 0, objectKey, len, tmp.length()); len += tmp.length();
    System.arraycopy(sid.getBytes(), 0, objectKey, len, sid.length()); len += sid.length();
    System.arraycopy(")".getBytes(), 0, objectKey, len, 1); len++;
    if (_tpType.equals(ServiceCtx.SESS_IIOP))
    {
      System.arraycopy(tmp2.getBytes(), 0, objectKey, len, tmp2.length()); len += tmp2.length();
    }
    System.arraycopy(")".getBytes(), 0, objectKey, len, 1); len++;
    // The key now reads prefix, connect-data text with the identifier, the optional session part,
    // two closing parentheses and a zero byte, e.g. ...(SID=abc)(SESSION_ID=0)) then zero; the
    // standard key follows.
    objectKey[len] = 0; len++;
    System.arraycopy(InitialReferencesFinder.INITIAL_REFERENCES_KEY, 0, objectKey, len, keyLength);
    return objectKey;
  }

  /**
   * Find the initial references given a host and a port.
   */
  public InitialReferences initialReferences(String        host,
                                             short         port,
                                             String        sid,
                                             Hashtable     env)
    throws UnknownHostException
  {
      // Set the service context transport types
      _tpType = (Integer)env.get("TRANSPORT_TYPE");
      // Without TRANSPORT_TYPE the default is session IIOP, matching Orb.init.
      if (_tpType == null)
      {
        _tpType = ServiceCtx.SESS_IIOP;
      }
      // Published to the static ServiceCtx._tpType, which Orb.hackConnection and hackLocFwd check
      // to skip plain IIOP.
      ServiceCtx._tpType = new Integer(_tpType.intValue());
      // See if we should use SID or SERVICE_NAME when building the initial reference key
      String sidProp = (String)env.get("USE_SERVICE_NAME");
      if (sidProp != null)
      {
        _useSname = sidProp.equalsIgnoreCase("true");
      }
      return InitialReferencesHelper.narrow(getObject(host, port, initKey(sid)));
  }
}
