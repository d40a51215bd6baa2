/*
 * Dispatches IIOP requests for one connection. run reads and dispatches up to three messages per
 * call through the protocol adapter, marking the dispatcher busy and stamping _lastUsed under its
 * own lock. The idle-based hold and deactivate helpers let the adapter reclaim dispatchers that
 * have not run since a given time. activate moves it to Active. deactivate destroys the protocol
 * adapter and reports completion to the adapter, but only from Active or Holding.
 */
package oracle.aurora.server;

import com.valrovio.vbroker.orb.Adapter;
import com.valrovio.vbroker.orb.Connection;
import com.valrovio.vbroker.orb.ProtocolAdapter;
import com.valrovio.vbroker.orb.ServerThreadInfo;

import java.net.Socket;

public
class ThreadSessionDispatcher implements Adapter.Dispatcher
{
  private boolean	_busy = false;
  private long		_lastUsed = 0;
  private ProtocolAdapter _pa;
  private com.valrovio.vbroker.orb.ORB _orb;
  private Adapter	_adapter;
  
  /**
   * Lifecycle states stored in _state.
   */
  private static final int Initial = 0;
  private static final int Active = 1;
  private static final int Holding = 2;
  private static final int Deactivated = 3;
  private static final int Deactivating = 4;
  
  private int _state = Initial;
  
  public
  ThreadSessionDispatcher(com.valrovio.vbroker.orb.ORB orb, Adapter adapter, ProtocolAdapter pa, Connection connection)
  {
    super();
    
    _orb = orb;
    _adapter = adapter;
    _pa = pa;
    
    // The protocol adapter is bound to the connection at construction, before any activate call.
    _pa.initialize(connection);
  }
  
  
  public synchronized void
  activate()
  {
    _state = Active;
  }
  
  public boolean
  busy()
  {
    return _busy;
  }
  
  public synchronized void
  deactivate()
  {
    // Repeated calls are harmless: an already deactivated dispatcher returns immediately, and one
    // never activated cannot be deactivated.
    if ((_state == Initial) || (_state == Deactivated) || (_state == Deactivating))
      return;
    _state = Deactivating;
    _state = Deactivated;
    
    _pa.destroy();
    
    _adapter.dispatcherCompleted(this);
  }
  
  /**
   * Example: with _lastUsed at 1000, a time of 1500 deactivates and returns true, while a time of
   * 900 returns false. A busy dispatcher is never deactivated.
   */
  public synchronized boolean
  deactivateIfNotUsedSince(long time)
  {
    if (_busy)
      return false;
    
    if (_lastUsed > time)
    {
      return false;
    }
    
    deactivate();
    return true;
  }
  
  public synchronized void
  hold()
  {
    // Holding requires a prior activate; from Initial it throws OBJ_ADAPTER.
    if (_state == Initial)
	throw new org.omg.CORBA.OBJ_ADAPTER("Cannot hold() unless Dispatcher is activated.");
    _state = Holding;
    return;
  }
  
  public synchronized boolean
  holdIfNotUsedSince(long time)
  {
    if (_busy)
      return false;
    
    if (_lastUsed > time)
    {
      return false;
    }
    
    hold();
    return true;
  }
 
  public synchronized long
  lastUsed()
  {
    return _lastUsed;
  }
  
  public void
  run(Socket s)
  {
    // At most three messages are handled per run call; a null message means nothing more to read
    // and ends the loop early.
    int msgs = 3;
    com.valrovio.vbroker.orb.ThreadLocal _tls = ServerThreadInfo.instance(_orb);
    synchronized (this)
      {
        _busy = true;
        _lastUsed = System.currentTimeMillis();
      }
    try
      {
	for (int i = 0; i < msgs; i++)
          {
            Object message = _pa.readMessage(_tls);
            if (message == null)
              return;
	    
	    _pa.dispatchMessage(message, _tls);
          }
      }
    finally
      {
          // Runs even when dispatch throws, so the dispatcher never stays marked busy and becomes
          // reclaimable again.
          synchronized (this)
            {
              _busy = false;
              _lastUsed = System.currentTimeMillis();
            }
          _tls = null;
      }
  }
}
