/*
 * Builds connections and listeners for the session IIOP protocol, and supplies endpoint keys that
 * group connections by host, port, service and session. Each connect asks the ORB to create a
 * TcpConnection from the protocol, a second ORB-created object chosen by the ORB's proxy flag, and
 * this factory, then connects it to the profile. hashEndpoint decodes the session tag from the
 * profile, so profiles that differ only in session id give distinct endpoints.
 */
package oracle.aurora.sess_iiop.orb_dep;

import com.valrovio.vbroker.IIOP_1_1.ProfileBody;
import com.valrovio.vbroker.IOP.TaggedComponent;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.ConnectionFactory;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.IiopProtocol;
import com.valrovio.vbroker.orb.ORB;
import com.valrovio.vbroker.orb.SocketConnectionFactory;
import com.valrovio.vbroker.orb.TcpConnection;

import java.net.InetAddress;

import org.omg.CORBA.INTERNAL;

/**
 * A class which conforms to the COMET Connection Factory 
 * SPI for connecting to an Oracle session running on an Oracle server
 * through the IIOP protocol.
 * This module is dependent on non-final internal codes from the ORB.
 */
public class SessionConnectionFactory
    implements
              SocketConnectionFactory
{
    private ORB             _orb;
    /**
     * Holds the SessionComponent that created this factory, so profile parsing and port lookups go
     * through its delegation.
     */
    IiopProtocol         _protocol;

    SessionConnectionFactory(ORB orb, IiopProtocol protocol)
    {
        _orb = orb;
        _protocol = protocol;
    }
    
    /**
     * Establishes a new connection to the endpoint of the profile.
     */
    public Connection connect(TaggedProfile aTaggedProfile)
    {
        // In debug mode the profile body is decoded only to log the target host and port; the
        // connection itself is made from the tagged profile.
        if (_orb.debug)
        {
            ProfileBody profileBody = _protocol.profileBody(aTaggedProfile);
            _orb.println("SessionConnectionFactory trying to connect to " + 
                 profileBody.host + ":" + _protocol.port(profileBody));
        }
        // The cast assumes the ORB returns a TcpConnection for this request.
        TcpConnection connection = (TcpConnection)(_orb.create(27,
                                        new Object[]{
                                            _protocol,
                                            _orb.create(_orb.proxy() ? 20 : 19),
                                            this}));
        connection.connect(aTaggedProfile);
        return connection;
    }
    
    /**
     * Establishes a new connection from the given local address and port.
     */
    public Connection connect(String sourceAddr, int sourcePort, 
                              TaggedProfile aTaggedProfile)
    {
        if (_orb.debug)
        {
            ProfileBody profileBody = _protocol.profileBody(aTaggedProfile);
            _orb.println("SessionConnectionFactory trying to connect to " + 
                 profileBody.host + ":" + _protocol.port(profileBody)
                 + " from " + sourceAddr + ":" + sourcePort);
        }
        // Same construction as the single-argument connect; only the final call differs, binding
        // the local source address and port.
        TcpConnection connection = (TcpConnection)(_orb.create(27,
                                        new Object[]{
                                            _protocol,
                                            _orb.create(_orb.proxy() ? 20 : 19),
                                            this}));
        connection.connect(sourceAddr, sourcePort, aTaggedProfile);
        return connection;
    }

    public Object hashEndpoint(TaggedProfile aTaggedProfile)
    {
        return new TcpEndpoint(aTaggedProfile);
    }

    /**
     * The ORB builds the listener from this factory and the profile, and the result is cast to the
     * Listener interface.
     */
    public ConnectionFactory.Listener listen(TaggedProfile aTaggedProfile)
    {
        /**
         Have the ORB create a listener for this factory and profile.
         **/
        return (ConnectionFactory.Listener)_orb.create(22, 
          new Object[] {this, aTaggedProfile}
        );
    }
    
    /**
     * TcpEndpoint -  support for pools and hashing 
     */
    class TcpEndpoint
    {
        private String _host;
        private int    _port;
        private int    _session;
        private String _service;
        private String hack;

        /**
         * Defaults apply when the profile has no session component: session 0 and service ORCL.
         */
        public TcpEndpoint(TaggedProfile aTaggedProfile)
        {
            _session = 0;
            _service = "ORCL";
            hack = "true";
            ProfileBody profileBody = _protocol.profileBody(aTaggedProfile);
            // Only the first component carrying the session tag is decoded; its data starts with a
            // byte-order flag, then the ComponentBody fields.
            for (int i = 0; i < profileBody.components.length; i++) 
            {
                if (profileBody.components[i].tag != TAG_SESSION_IOP.value)
                    continue;
                TaggedComponent c = profileBody.components[i];
                GiopInputStream in = _orb.newGiopInputStream(c.component_data);
                in.byteOrder(in.read_boolean()); // Endian mode
                ComponentBody body = ComponentBodyHelper.read(in);
                _session = body.session;
                _service = body.service;
                break;
            }
            
            _host = profileBody.host;

            /* Does the string look like an IPV4 dot address? If not, resolve it. */
            try {
                int len = profileBody.host.length();
                for (int i = 0; i < len; i++) {
                    char c =profileBody.host.charAt(i);
                    switch (c) 
                    {
                        case '.':
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                            break;
                        default:
                            InetAddress a = InetAddress.getByName(profileBody.host);
                            _host = ORB.inetAddressBytesToString(a.getAddress());
                            break;
                    }
                }
            } catch (Exception e) {
                throw new INTERNAL(e.getMessage());
            }
            
            // Loopback is replaced by the local host's own address, so both forms produce the same
            // key.
            if (_host.equals("127.0.0.1"))
                try {
                    _host = InetAddress.getLocalHost().getHostAddress();
                } catch (Exception e) {
                    throw new INTERNAL(e.getMessage());
                }

            _port = _protocol.port(profileBody);

            /* ConnHack=false keeps endpoints without a session from matching */
            hack = System.getProperty("ConnHack");
            // An unset property leaves hack at true, so endpoints without a session still match on
            // host, port and service.
            if(hack == null) hack = "true";
        }

        public boolean equals(Object anObject)
        {
            if (anObject instanceof TcpEndpoint)
            {
                TcpEndpoint rhs = (TcpEndpoint) anObject;
                // With ConnHack false, an endpoint whose own session is 0 equals no endpoint, so
                // such endpoints are never grouped together.
                if(hack.equals("false") && _session == 0 ) return false;

                return _port == rhs._port 
                  && _host.equals(rhs._host)
                    && _service.equals(rhs._service)
                      && _session == rhs._session;
            }
            else return false;
        }
        
        /**
         * Sums the same four fields that equals compares, so equal endpoints hash alike; an int
         * overflow in the sum simply wraps.
         */
        public int hashCode()
        {
          return (_host.hashCode() + _port + _service.hashCode() + _session);
        }

        public String toString()
        {
            return _host + ":" + _port + ":" + _service + ":" + _session;
        }
    }
}
