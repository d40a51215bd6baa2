/*
 * Hands out pooled GIOP connections, read messages and output streams for an ORB. connect resolves
 * a profile's protocol and hashes its endpoint, then reuses an active connection, revives a cached
 * one, or opens a new one. destroy moves a released connection into the cache, and collect, run by
 * the ORB garbage collector, closes cached connections idle past the limit. init must run first:
 * it reads the buffer size and the limits through update and registers the factory for collection.
 * The two connection tables are guarded by connectionLock, while the message and buffer free lists
 * use the factory's own monitor.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.IOP.TaggedProfile;
import com.valrovio.vbroker.util.PropertyManager;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;

import oracle.aurora.sess_iiop.orb_dep.SessionComponent;
import oracle.aurora.sess_iiop.ssl.orb_dep.SessionSSLComponent;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.NO_RESOURCES;

public class GiopConnectionFactoryImpl
  implements Observer, GiopConnectionFactory, OrbObject,
  	     GarbageCollector.Collectable
{
   //-- keep a table of current connections by their hash of their endpoint/profile
    //-- so the factory can recognize and reuse duplicates

    protected Hashtable _activeConnections;
    /**
     * Connections released without force, keyed by the same endpoint hash as the active table;
     * connect checks here before opening a new transport connection.
     */
    protected Dictionary _cachedConnections;

    /**
     * Head of a linked free list of read messages: getMessage pops from it and MessagePool.release
     * pushes onto it.
     */
    protected MessagePool _messagePool;
    protected BufferPool _bufferPool;
    protected ORB _orb;

    protected int _bufferSize;
    /**
     * Zero means no limit on active plus cached connections.
     */
    protected int _maxConnections;
    /**
     * Held in milliseconds because update multiplies the property by 1000; zero makes collect
     * return at once.
     */
    protected int _connectionIdleTime;
    protected long _timeStamp;
    /**
     * Zero leaves the cache size unbounded.
     */
    protected int _maxCache;

    private static final byte[] HEADER;   // GIOP header
    /**
     * Four bytes that newMessage writes after the header to reserve the message-size field.
     */
    private static final byte[] LENGTH = new byte[4];
  
    /**
     * One lock for both tables, so moving a connection between them happens as one step.
     */
    protected final Object connectionLock = new Object();

    public GiopConnectionFactoryImpl()
    {
      _activeConnections = new Hashtable();
      _cachedConnections = new Hashtable();

      _messagePool = null;
      _bufferPool = null;
      _maxConnections = 0;
      _maxCache = 0;
    }

    /**
     * The cast means only messages built by getMessage can be returned here.
     */
    synchronized void addMessage(GiopMessage msg)
    {
	((MessagePool)msg).next = this._messagePool;
	this._messagePool = (MessagePool) msg;
    }

    public void close(GiopConnection conn)
    {
	// we explicitly close the low level connection

	conn.connection().close();
    }

    /**
     * Called from connect and destroy while connectionLock is held. The cached table is searched
     * when it is non-empty, otherwise the active table, and connections still in use are skipped.
     */
    private void closeOldestConnection()
    {
        GiopConnection _conn = null;

        Dictionary table = null;

        if (_cachedConnections.size() > 0)
            table = _cachedConnections;
        else 
            table = _activeConnections;

        Enumeration e = table.elements();
        // Any idle connection whose lastUsed is earlier than now replaces the candidate; if none
        // qualifies, NO_RESOURCES is thrown.
        long _oldest = System.currentTimeMillis();
        while( e.hasMoreElements() )
        {
            GiopConnection conn = (GiopConnection) e.nextElement();
            if( conn.inUse() )
                continue;
            else if( conn.lastUsed() < _oldest ){
                _oldest = conn.lastUsed();
                _conn = conn;
            }
        }
        if( _conn == null)
	    throw new NO_RESOURCES("Too many connections in use");

        Connection conn = _conn.connection();
        TaggedProfile profile = conn.getPeerProfile();
        ConnectionFactory cFactory = _orb.protocolManager().getProtocol(profile).connectionFactory();
        Object addr = cFactory.hashEndpoint(profile);

        // The key is recomputed from the peer profile, which must match the key connect stored it
        // under.
        table.remove(addr);
        _conn.close();
    }

    /**
     * Example: with ORBconnectionMaxIdle at 30 the limit is 30000 ms, so a cached connection last
     * used 31000 ms before time is closed, while one at exactly 30000 ms stays because the test is
     * strict.
     */
    public void collect(long time)
    {
        if( _connectionIdleTime ==  0) return;

        synchronized( connectionLock ){

            Enumeration e = _cachedConnections.elements();
            while( e.hasMoreElements() )
            {
                GiopConnection conn = (GiopConnection)e.nextElement();
                if( (time - conn.lastUsed()) > _connectionIdleTime ){
                    Connection con = conn.connection();
                    TaggedProfile profile = con.getPeerProfile();
                    ConnectionFactory cFactory =                     	    	            
                        _orb.protocolManager().getProtocol(profile).connectionFactory();
                    Object addr = cFactory.hashEndpoint(profile);

                    _cachedConnections.remove(addr);
                    conn.close();
                }       
            }   
        }
    }
      
    public GiopConnection connect(TaggedProfile profile)
    {	   
	//-- factory object for connection protocol/address
	ConnectionFactory cFactory = null;

	//-- take the profile and try to resolve it to a protocol
	ProtocolManager.Protocol proto = 
  	_orb.protocolManager().getProtocol(profile);

    	// Null means the protocol manager knows no protocol for this profile; non-GIOP protocols
    	// are rejected as well.
    	if ((proto == null) || !(proto instanceof GiopProtocol))
	  throw new BAD_PARAM
	      ("GiopConnectionFactory: trying to connect using unknown protocol");

	//-- Resolve the name of the transport, and address on that
	//-- transport
	cFactory = proto.connectionFactory();

    //-- usual stuff for dealing with new connections
    //-- see if this connection already exists
    //-- otherwise create a new one
    //-- and cache it for the future
    Object addr = cFactory.hashEndpoint(profile);   

    // Lookup order is active table, then cache, then a new connection.
    synchronized( connectionLock ) {

        GiopConnection connection =
                           (GiopConnection) _activeConnections.get(addr);

        if( connection == null)
        {
            // remove, not get, so the connection never sits in both tables.
            connection = (GiopConnection) _cachedConnections.remove(addr);
            if (connection != null)
            {
                if (_orb.debug) 
                    _orb.println("Found cached connection: " + connection);
                //-- move it to the active table, without actually connecting it
                _activeConnections.put(addr, connection);
            }
        }
        else 
        {
            if( _orb.debug )
                _orb.println("Found active connection: " + connection);
        }

        if (connection ==  null)
        {
            // Example: with ORBconnectionMax at 10, 6 active plus 4 cached reaches the limit, so
            // one idle connection is closed first, taken from the cache.
            if (_maxConnections != 0 &&
                _activeConnections.size()+ _cachedConnections.size() >= _maxConnections)
            { closeOldestConnection(); }

            //-- create new connection using the actual network/transport protocol
            Connection con = connect(cFactory, profile);
            //-- create a GIOP connection wrapper
            connection = (GiopConnection) _orb.create(32,new Object[]{con, this});
            //-- add it to the active connections
            if( _orb.debug)
                _orb.println("Adding to active connections: " + con);
            _activeConnections.put(addr, connection);
        }
        else 
        {
            // Each reuse is recorded through duplicate; destroy acts only once refCount is zero or
            // force is set.
            connection.duplicate();
        }
        return connection;
    }
  }

  //-- separated from main connect call (for overriding)
  protected Connection connect(ConnectionFactory connFactory,
			       TaggedProfile profile)
  {
    // Override point; the default just asks the transport factory to connect.
    return connFactory.connect(profile);
  }

  public GiopConnection create(Connection connection)
  // return a GiopConnection object for the given low-level connection
  {
    // Wraps an existing low-level connection the same way connect does, but adds it to neither
    // table.
    return (GiopConnection) _orb.create(32,new Object[]{connection, this});
  }

  public void destroy(GiopConnection connection, boolean force)
  // remove this connection from the active table
  // and, unless forced, put it in the cached table in case the connection
  // is needed again soon.
  {
    synchronized( connectionLock )
    {
        // A still-referenced connection is left alone unless forced.
        if (connection.refCount() == 0 || force)
        {
            // contains compares values, so a connection already cached or never registered is
            // ignored.
            if (! _activeConnections.contains(connection)) return;

            TaggedProfile profile =  connection.connection().getPeerProfile();

            ProtocolManager.Protocol _proto = _orb.protocolManager().getProtocol(profile);
            //-- factory object for connection protocol/address
            ConnectionFactory cFactory = _proto.connectionFactory();
            Object addr   = cFactory.hashEndpoint(profile);
            boolean delete = false;

            // If the hash key does not lead to this connection, session protocols search the table
            // by value; any other case throws INTERNAL.
            if ( _activeConnections.remove(addr) != connection)
            {
            /*
             * See if this is a session component
             */

            if(((_proto instanceof SessionComponent)  
                || (_proto instanceof SessionSSLComponent)) 
                && _activeConnections.contains(connection))
            { 
                //-- Session protocol: search the table for the connection
                Enumeration e = _activeConnections.keys();
                while( e.hasMoreElements() )
                {
                    Object obj = e.nextElement();
                    if(_activeConnections.get(obj) == connection)
                    {
                        delete = true;
                        _activeConnections.remove(obj);
                    }
                }
            }

            if(!delete) throw new INTERNAL();
        }       

        // A forced destroy only drops the connection from the active table; it is neither cached
        // nor closed here.
        if( force == false)
        {
            // A full cache is trimmed first, preferring the oldest idle cached entry.
            if (_maxCache > 0 && _cachedConnections.size() >= _maxCache)
                closeOldestConnection();
             if (_orb.debug) 
                  _orb.println("Caching connection: " + connection);

            // Stored under the hashed endpoint even when the session search found it under another
            // key.
            _cachedConnections.put(addr, connection);
  	}   
    }
  }
}

  public synchronized GiopMessage getMessage()
  // get another read buffer from the connection factory
  {
    MessagePool msg;
    // An empty pool allocates a new message of _bufferSize bytes, so init must have set the size.
    if (this._messagePool == null)
      msg = new MessagePool(this, this._orb, new byte[_bufferSize]);
    else
    {
	msg = this._messagePool;
	this._messagePool = msg.next;
    }

    return msg;
  }

  public void init(ORB orb, Object[] params)
  {
    _orb =orb;
    PropertyManager pm = (PropertyManager) _orb.getPropertyManager();

    update( pm,  "ORBmbufSize" );
    update( pm,  "ORBconnectionMax" );
    update( pm,  "ORBconnectionMaxIdle" );
    update( pm,  "ORBconnectionCacheMax" );

    _orb.garbageCollector().addCollectable(this);
    
  }

    /**
     * Takes a pooled stream or a new one, rewinds it and writes a 12-byte header: 6 bytes of magic
     * and version, one byte-order octet, one message-type octet and 4 length bytes.
     */
    public GiopOutputStream newMessage(MsgType type, boolean byteOrder)
    {
      GiopOutputStream out;

      synchronized (this)
      {
	//-- get a buffer from the pool.
	if (this._bufferPool != null)
	{
	  out = this._bufferPool.output;
	  this._bufferPool = this._bufferPool.next;
	}
	else
	{
	    out = (GiopOutputStream) this._orb.newGiopOutputStream();
	}
      }

      out.offset(0);
      out.byteOrder(byteOrder);

      out.write_octet_array(HEADER, 0, HEADER.length);
      out.write_octet((byte) (byteOrder ? 1 : 0));
      out.write_octet((byte) type.value());
      out.write_octet_array(LENGTH, 0, LENGTH.length);

      return out;
    }

    /**
     * Streams whose buffer grew past _bufferSize are not pooled; smaller ones are pushed onto the
     * buffer free list.
     */
    public void release(GiopOutputStream out)
    {
      //-- check to make sure we want to pool this buffer.
      if (out.bytes().length <= this._bufferSize)
      {
	/*
	 * Pool the buffer.
	 */

	BufferPool p = new BufferPool();
	p.output = out;

	synchronized (this)
	{
	  p.next = this._bufferPool;
	  this._bufferPool = p;
	}
      }
    }
 
  /**
   * Reached from init and whenever the property manager notifies this observer; arg must be a
   * String, and other property names are ignored.
   */
  public void update(Observable o, Object arg)
  {
    String name = (String)arg;
    PropertyManager pm = (PropertyManager)o;

    if (name.equals("ORBmbufSize"))
      this._bufferSize = pm.getInt(name);
    else if (name.equals("ORBconnectionMax"))
      this._maxConnections = pm.getInt(name);
    else if (name.equals("ORBconnectionMaxIdle"))
    {
      this._connectionIdleTime = pm.getInt(name);
      _connectionIdleTime *=  1000;
    }
    else if (name.equals("ORBconnectionCacheMax"))
      this._maxCache = pm.getInt(name);
  }

  static
  {
    // GIOP magic followed by version 1.0.
    byte[] GIOP = { 'G', 'I', 'O', 'P', (byte) 1, (byte) 0 };
    HEADER = GIOP;
  }

  /**
   * A read message that returns itself to its factory's free list on release.
   */
  static private class MessagePool extends GiopMessage
  {
    private final GiopConnectionFactoryImpl factory;
    MessagePool next;

    MessagePool(GiopConnectionFactoryImpl factory, ORB orb, byte[] message)
    {
      super(orb, message);
      this.factory = factory;
    }

    public void release()
    {
      this.factory.addMessage(this);
    }
  }

  /**
   * Node of the linked free list of reusable output streams.
   */
  private class BufferPool
  {
    GiopOutputStream output;
    BufferPool next;
  }
}
