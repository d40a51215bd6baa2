/*
 * Holds the process-wide ORB that client naming code shares and offers several ways to create it,
 * plus two methods that adjust its connection pool. The static initializer makes the standard
 * ORB.init pick the vendor ORB class unless another is configured. init() and init(Properties)
 * create the shared ORB lazily, the five-argument init always replaces it, setORB installs one
 * directly, and init(String[], Properties) returns an ORB without storing it. hackConnection and
 * hackLocFwd do nothing before the shared ORB exists or when ServiceCtx._tpType is plain IIOP.
 */
package oracle.aurora.jndi.orb_dep;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.IOR;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.GiopConnection;
import com.valrovio.vbroker.orb.GiopConnectionFactory;
import com.valrovio.vbroker.orb.GiopConnectionFactoryImpl;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopOutputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ProtocolManager.Protocol;
import com.valrovio.vbroker.orb.SessionGiopConnectionFactory;

import java.util.Properties;

import oracle.aurora.AuroraServices.Credential;
import oracle.aurora.jndi.sess_iiop.ServiceCtx;
import oracle.aurora.jndi.sess_iiop.SessionCtx;
import oracle.aurora.sess_iiop.orb_dep.ComponentBody;
import oracle.aurora.sess_iiop.orb_dep.ComponentBodyHelper;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class Orb {

    private static ORB          _singleton_orb;

    private final static String AURORA_ORB_KEY      = "org.omg.CORBA.ORBClass";
    private final static String AURORA_ORB_SINGLETON_KEY        = "org.omg.CORBA.ORBSingletonClass";
    private final static String AURORA_ORB_VALUE    =
                        "com.valrovio.vbroker.orb.ORB";
    private final static String AURORA_ORB_SINGLETON_VALUE    =
                        "com.valrovio.vbroker.orb.ORB";
      
   static {
      // Both properties are set only when ORBClass is absent, so a caller-chosen ORB class and its
      // singleton setting are left alone.
      if(System.getProperty(AURORA_ORB_KEY) == null) {
            System.getProperties().put(AURORA_ORB_KEY, AURORA_ORB_VALUE);
            System.getProperties().put(AURORA_ORB_SINGLETON_KEY, AURORA_ORB_SINGLETON_VALUE);
      } 
   }
   
   
    public static ORB   getInitializedORB() {
       // Returns null if no storing init or setORB has run yet; unlike init() it never creates an
       // ORB.
       return _singleton_orb;
    }
    
    /**
     * Rewrites a copy of the object's internet profile so its session component carries session 0,
     * then takes the connection pooled under that rewritten endpoint and registers it under the
     * object's own endpoint as well. Any failure surfaces as CORBA INTERNAL.
     */
    public static void hackConnection(org.omg.CORBA.Object to)
    {
      if (_singleton_orb == null)
      {
        System.out.println("ORB not initialized yet, connection hack failed");
        return;
      } 
      // IIOP not "hackable"
      if (ServiceCtx._tpType.equals(ServiceCtx.IIOP))
      {
        return;
      }
      try {
        com.valrovio.vbroker.orb.ORB     orb         = (com.valrovio.vbroker.orb.ORB)_singleton_orb;
        TaggedProfile[]                   profiles;
        TaggedProfile                     profile1, profile2 = null;

        String str2 = orb.object_to_string(to);
        IOR ior2 = orb.string_to_ior(str2);
        profiles    = ior2.profiles;
        // tag 0 is the internet IOP profile
        for (int i = 0; i < profiles.length; i++)
        {
          // Only the first profile with tag 0 is used; an object without one is left untouched.
          if (profiles[i].tag == 0)
          {
            profile2 = profiles[i];
            break;
          }
        }
        if (profile2 == null)
        {
          return;
        }

       /* 
        * Build a copy of the object's profile in which the session ID
        * of the CMD component is set to 0.
        */
        Protocol         protocol2   = orb.protocolManager().getProtocol(profile2);
        
        // Copy the profile data so the original profile is left unchanged
        byte[] tmp = new byte[profile2.profile_data.length];
        System.arraycopy(profile2.profile_data, 0, tmp, 0, profile2.profile_data.length);
        profile1 = new TaggedProfile(profile2.tag, tmp);
        ProfileBody       body1 = ((IiopProtocol)protocol2).profileBody(profile1);
        // A 1.0 profile body carries no tagged components, so there is no session to rewrite.
        if (body1.iiop_version.minor == (byte)0) return;

        // 1330790656 is the Oracle CMD component tag
        for (int i = 0; i < body1.components.length; i++)
        {
          if (body1.components[i].tag != 1330790656)
            continue;

          ComponentBody    body;
          GiopInputStream  input  = orb.newGiopInputStream(body1.components[i].component_data);
          // The first encoded boolean is the encapsulation's byte-order flag, and the stream is
          // switched to it before the body is decoded.
          input.byteOrder(((InputStream)input).read_boolean());
          body = ComponentBodyHelper.read(input);

          // Set session ID to 0
          body.session = 0;

          // Replace the component
          GiopOutputStream output = orb.newGiopOutputStream();
          output.byteOrder(false);
          ((OutputStream)output).write_boolean(false);
          ComponentBodyHelper.write(output, body);

          byte[]           componentData = output.toByteArray();
          // Only the first matching component is changed; if none matches, body1 keeps its
          // original components.
          body1.components[i].component_data = componentData;
          break;
        }

        /**
         * Set up a connection-level alias: the connection registered
         * under the endpoint of the rewritten profile is also registered
         * under the endpoint of the original profile.
         */

        profile1 = ((IiopProtocol)protocol2).taggedProfile(body1);

        // key1 identifies the session-0 endpoint, key2 the object's own endpoint.
        Object key1 = 
          protocol2.connectionFactory().hashEndpoint(profile1);
        Object key2 = 
          protocol2.connectionFactory().hashEndpoint(profile2);
 
        GiopConnectionFactory factory = 
          ((IiopProtocol)protocol2).giopConnectionFactory(); 
        // Extract the remote connection pool
        SessionGiopConnectionFactory sfactory = new SessionGiopConnectionFactory(
                                      (GiopConnectionFactoryImpl)factory);
        GiopConnection gconn;
        // When nothing is pooled under the session-0 endpoint, no alias is made and the pool is
        // left as it was.
        if ((gconn = sfactory.remConn(key1)) != null)
        {
          // Make an alias 
          sfactory.setConn(key2, gconn);
        }
      }
      catch (Exception e) {
        if (((com.valrovio.vbroker.orb.ORB)_singleton_orb).debug)
        {
          e.printStackTrace();
        }
        // Every failure, including a cast that does not fit the ORB in use, becomes INTERNAL; the
        // stack trace is printed only when the ORB's debug flag is set.
        throw new INTERNAL("Hack to not use two connections failed");
      }
    }

    /**
     * Closes the pooled connection for the endpoint of the object's internet profile; the object
     * reference itself is not modified.
     */
    public static void hackLocFwd(org.omg.CORBA.Object from)
    {
      if (_singleton_orb == null)
      {
        System.out.println("ORB not initialized yet, connection hack failed");
        return;
      } 
      // IIOP not "hackable"
      if (ServiceCtx._tpType.equals(ServiceCtx.IIOP))
      {
        return;
      }
      try {
        com.valrovio.vbroker.orb.ORB     orb         = (com.valrovio.vbroker.orb.ORB)_singleton_orb;
        TaggedProfile[]                   profiles;
        TaggedProfile                     profile1 = null;

        String str1 = orb.object_to_string(from);
        IOR ior1 = orb.string_to_ior(str1);
        profiles    = ior1.profiles;
        // tag 0 is the internet IOP profile
        for (int i = 0; i < profiles.length; i++)
        {
          if (profiles[i].tag == 0)
          {
            profile1 = profiles[i];
            break;
          }
        }
        if (profile1 == null)
        {
          return;
        }

        Protocol         protocol1   = orb.protocolManager().getProtocol(profile1);
        
        Object key1 = 
          protocol1.connectionFactory().hashEndpoint(profile1);
        GiopConnectionFactory factory = 
          ((IiopProtocol)protocol1).giopConnectionFactory(); 
        // Extract the remote connection pool
        SessionGiopConnectionFactory sfactory = new SessionGiopConnectionFactory(
                                      (GiopConnectionFactoryImpl)factory);
        GiopConnection gconn;
        // If no connection is pooled under that endpoint, the method returns without doing
        // anything.
        if ((gconn = sfactory.getConn(key1)) != null)
        {
          // Close the connection
          gconn.close();
        }
      }
      catch (Exception e) {
        if (((com.valrovio.vbroker.orb.ORB)_singleton_orb).debug)
        {
          e.printStackTrace();
        }
        throw new INTERNAL("Hack to not use two connections failed");
      }
    }
    
    public static com.valrovio.vbroker.orb.ORB init() {
        if (_singleton_orb == null) {
            // Created with no arguments and no properties, so its settings come only from system
            // properties such as those the static initializer sets.
            _singleton_orb = ORB.init((String[])null, (Properties)null);
        }
        return (com.valrovio.vbroker.orb.ORB) _singleton_orb;
    }

    /**
     * Initialize the ORB.
     * @param un username
     * @param pw password
     * @param role role
     * @param ssl if true, use ssl. Otherwise, don't.
     * @param props application properties, will be passed to ORB.init.
     */
    public static ORB init(String     un,
                           String     pw,
                           String     role,
                           boolean    ssl,
                           Properties props) 
    {
      // Authentication runs before the ORB is created and only when both user name and password
      // are given.
      if ((un != null) && (pw != null))
      { 
        Credential.authenticate(un, pw, role);
      }
      Integer _tpType = null;
      
      if (props != null)
      {
        _tpType = (Integer)props.get("TRANSPORT_TYPE");
      }
      // by default, use session
      if (_tpType == null)
      {
        // A TRANSPORT_TYPE value in props must be an Integer; when absent, session IIOP is used,
        // as in IRFinder.
        _tpType = ServiceCtx.SESS_IIOP;
      }
      
      // init ORBservices
      if (!ssl)
      {
        // ORBservices goes into system properties, not props, so it stays in effect for later ORB
        // creations in this process.
        System.getProperties().put("ORBservices", 
                                   "oracle.aurora.client,oracle.aurora.sess_iiop.orb_dep");
      }
      else
      {
        // With SSL, plain IIOP loads the vendor SSL service alone, while session transport adds
        // the session service and its SSL layer.
        if (_tpType.equals(ServiceCtx.IIOP))
        {
          System.getProperties().put("ORBservices",
                                     "oracle.aurora.client,com.valrovio.vbroker.ssl");
        }
        else
        {
          System.getProperties().put("ORBservices",
                                     "oracle.aurora.client,oracle.aurora.sess_iiop.orb_dep,oracle.aurora.sess_iiop.ssl.orb_dep");
        }
      }

      // Always creates a new ORB and replaces any existing shared one, unlike the lazy init
      // methods.
      _singleton_orb = ORB.init((String[])null, props);
      return _singleton_orb;
    }
    
    public static ORB init(Properties props) {
        if (_singleton_orb == null) {
            // props are used only when this call creates the ORB; if one already exists they are
            // ignored.
            _singleton_orb = ORB.init((String[])null, props);
        }
       
        return _singleton_orb;
    }
    
    public static ORB init(String[]     args,
                           Properties   props) {
        // Inside the server the server-side ORB is returned; in either case the result is not
        // stored in the shared field.
        if (SessionCtx.inServer())
        { 
          return oracle.aurora.server.ORB.init(args, props);
        }
        return ORB.init(args, props);
    }
    
    public static void setORB(final ORB orb) {
        // Later init() and init(Properties) calls return this ORB, and hackConnection and
        // hackLocFwd cast it to the vendor ORB class.
        _singleton_orb = orb;
    }
}
