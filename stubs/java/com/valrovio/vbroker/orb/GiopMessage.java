// Stand-in for the embedded ORB's GiopMessage: one GIOP 1.0/1.1 message read from a connection (12-byte header, body in the sender's byte order, 1.1 fragments joined), with its header parsed.
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.GIOP.MsgType;
import com.valrovio.vbroker.GIOP.ReplyHeaderHelper;
import com.valrovio.vbroker.GIOP.RequestHeader;
import com.valrovio.vbroker.IOP.ServiceContext;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.omg.CORBA.MARSHAL;

public class GiopMessage {
    protected ORB _orb;
    private byte[] _bytes;
    private int _type;
    private byte _minor;
    private boolean _byteOrder;
    private Object _header;
    private GiopInputStream _in;
    private int _requestId;
    private byte[] _objectKey;

    public GiopMessage(ORB orb, byte[] message) {
        _orb = orb;
        _bytes = message;
    }

    /** Reads the next message; false when the stream ends before a message starts. */
    public boolean read(InputStream in) throws IOException {
        byte[] header = new byte[12];
        if (!readFully(in, header, 0, 12, true)) {
            return false;
        }
        if (header[0] != 'G' || header[1] != 'I' || header[2] != 'O' || header[3] != 'P') {
            throw new MARSHAL("Not a GIOP message");
        }
        _minor = header[5];
        _byteOrder = (header[6] & 1) != 0;
        _type = header[7];
        byte[] bytes = new byte[12 + size(header)];
        System.arraycopy(header, 0, bytes, 0, 12);
        readFully(in, bytes, 12, bytes.length - 12, false);
        int flags = header[6];
        while (_minor >= 1 && (flags & 2) != 0) {
            readFully(in, header, 0, 12, false);
            if (header[7] != MsgType._Fragment) {
                throw new MARSHAL("Fragment expected");
            }
            flags = header[6];
            byte[] joined = new byte[bytes.length + size(header)];
            System.arraycopy(bytes, 0, joined, 0, bytes.length);
            readFully(in, joined, bytes.length, joined.length - bytes.length, false);
            bytes = joined;
        }
        _bytes = bytes;
        _in = _orb.newGiopInputStream(bytes);
        _in.byteOrder(_byteOrder);
        _in.offset(12);
        _header = null;
        if (_type == MsgType._Request) {
            RequestHeader r = new RequestHeader();
            r.service_context = serviceContexts();
            r.request_id = _in.read_ulong();
            r.response_expected = _in.read_boolean();
            if (_minor >= 1) {
                _in.read_octet_array(new byte[3], 0, 3);
            }
            r.object_key = octets();
            r.operation = _in.read_string();
            r.requesting_principal = octets();
            _header = r;
        } else if (_type == MsgType._Reply) {
            _header = ReplyHeaderHelper.read(_in);
        } else if (_type == MsgType._LocateRequest || _type == MsgType._CancelRequest) {
            _requestId = _in.read_ulong();
            if (_type == MsgType._LocateRequest) {
                _objectKey = octets();
            }
        }
        _in.dataOffset(_in.offset());
        return true;
    }

    private int size(byte[] h) {
        if ((h[6] & 1) != 0) {
            return (h[8] & 0xff) | (h[9] & 0xff) << 8 | (h[10] & 0xff) << 16 | (h[11] & 0xff) << 24;
        }
        return (h[11] & 0xff) | (h[10] & 0xff) << 8 | (h[9] & 0xff) << 16 | (h[8] & 0xff) << 24;
    }

    private static boolean readFully(InputStream in, byte[] b, int off, int len, boolean eofAllowed) throws IOException {
        int done = 0;
        while (done < len) {
            int n = in.read(b, off + done, len - done);
            if (n < 0) {
                if (eofAllowed && done == 0) {
                    return false;
                }
                throw new EOFException("Connection closed in the middle of a GIOP message");
            }
            done += n;
        }
        return true;
    }

    private byte[] octets() {
        byte[] b = new byte[_in.read_ulong()];
        _in.read_octet_array(b, 0, b.length);
        return b;
    }

    private ServiceContext[] serviceContexts() {
        ServiceContext[] list = new ServiceContext[_in.read_ulong()];
        for (int i = 0; i < list.length; i++) {
            list[i] = new ServiceContext();
            list[i].context_id = _in.read_ulong();
            list[i].context_data = octets();
        }
        return list;
    }

    public int type() {
        return _type;
    }

    public byte minor() {
        return _minor;
    }

    public boolean byteOrder() {
        return _byteOrder;
    }

    /** RequestHeader for a Request, ReplyHeader for a Reply, otherwise null. */
    public Object operationHeader() {
        return _header;
    }

    /** The message, positioned after its header. */
    public org.omg.CORBA.portable.InputStream buffer() {
        return _in;
    }

    /** For LocateRequest and CancelRequest. */
    public int requestId() {
        return _requestId;
    }

    /** For LocateRequest. */
    public byte[] objectKey() {
        return _objectKey;
    }

    public byte[] bytes() {
        return _bytes;
    }

    public void release() {
    }
}
