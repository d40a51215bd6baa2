package oracle.aurora.server;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.orb.GiopConnectionFactoryImpl;
import com.valrovio.vbroker.orb.GiopMessage;
import com.valrovio.vbroker.orb.GiopOutputStream;

import oracle.aurora.memoryManager.Callback;
import oracle.aurora.memoryManager.EndOfCallRegistry;

public class GiopConnectionFactory extends GiopConnectionFactoryImpl
    implements Callback
{
    /**
     * Runs at end of call. Dropping both pools makes the next call rebuild them and register
     * again.
     */
    public void act(Object callbackArg)
    {
	// From the impl class:
	_messagePool = null;
	_bufferPool = null;
    }

    // When the pool is about to be created, register for the end-of-call
    // callback that drops the pools again.
    public GiopMessage getMessage()
    {
	// Registers only while the pool is null, that is, on first use after each reset. getMessage
	// and newMessage can each register once.
	if (_messagePool == null)
	{
	    EndOfCallRegistry.registerCallback(this);
	}
	return super.getMessage();
    }

    public GiopOutputStream newMessage(MsgType message_type, boolean byteOrder)
    {
	if (_bufferPool == null)
	{
	    EndOfCallRegistry.registerCallback(this);
	}
	return super.newMessage(message_type, byteOrder);
    }
}
