// Stand-in for the embedded ORB's GiopConnectionImpl (class id 32): writes and reads GIOP messages on a transport connection; created with {Connection, GiopConnectionFactory}.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeader;
import com.valrovio.vbroker.GIOP.ReplyHeaderHelper;

import java.io.IOException;
import java.io.OutputStream;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;

public class GiopConnectionImpl implements GiopConnection, OrbObject, Cloneable {
    private Connection _connection;
    private GiopConnectionFactory _factory;
    private int _refCount = 1;
    private long _lastUsed = System.currentTimeMillis();
    private boolean _inUse;
    private final Object _writeLock = new Object();

    public void init(ORB orb, Object[] params) {
        _connection = (Connection) params[0];
        _factory = (GiopConnectionFactory) params[1];
    }

    public Connection connection() {
        return _connection;
    }

    public void close() {
        _connection.close();
    }

    public boolean inUse() {
        return _inUse;
    }

    public long lastUsed() {
        return _lastUsed;
    }

    public synchronized int refCount() {
        return _refCount;
    }

    public synchronized void duplicate() {
        _refCount++;
    }

    public void release() {
        synchronized (this) {
            if (_refCount > 0) {
                _refCount--;
            }
        }
        _factory.destroy(this, false);
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new INTERNAL(e.toString());
        }
    }

    public GiopOutputStream createReply(ReplyHeader reply, boolean byteOrder) {
        GiopOutputStream out = _factory.newMessage(MsgType.Reply, byteOrder);
        ReplyHeaderHelper.write(out, reply);
        out.dataOffset(out.offset());
        return out;
    }

    public void send_message(GiopOutputStream message) {
        byte[] bytes = message.toByteArray();
        int size = bytes.length - 12;
        boolean little = (bytes[6] & 1) != 0;
        for (int i = 0; i < 4; i++) {
            bytes[little ? 8 + i : 11 - i] = (byte) (size >>> (8 * i));
        }
        try {
            synchronized (_writeLock) {
                OutputStream out = _connection.getOutputStream();
                out.write(bytes);
                out.flush();
            }
        } catch (IOException e) {
            throw new COMM_FAILURE(e.toString(), 0, CompletionStatus.COMPLETED_MAYBE);
        } finally {
            _lastUsed = System.currentTimeMillis();
            _factory.release(message);
        }
    }

    public GiopMessage receive_message() {
        GiopMessage message = _factory.getMessage();
        try {
            if (!message.read(_connection.getInputStream())) {
                message.release();
                return null;
            }
        } catch (IOException e) {
            message.release();
            throw new COMM_FAILURE(e.toString(), 0, CompletionStatus.COMPLETED_MAYBE);
        }
        _lastUsed = System.currentTimeMillis();
        return message;
    }

    public synchronized GiopMessage request(GiopOutputStream message, int requestId) {
        _inUse = true;
        try {
            send_message(message);
            if (requestId == -1) {
                return null;
            }
            while (true) {
                GiopMessage reply = receive_message();
                if (reply == null || reply.type() == MsgType._CloseConnection) {
                    throw new COMM_FAILURE("Connection closed by the server", 0, CompletionStatus.COMPLETED_MAYBE);
                }
                if (reply.type() == MsgType._Reply && ((ReplyHeader) reply.operationHeader()).request_id == requestId) {
                    return reply;
                }
                reply.release();
            }
        } finally {
            _inUse = false;
        }
    }

    public String toString() {
        return "GiopConnection[" + _connection + ",refCount=" + _refCount + "]";
    }
}
