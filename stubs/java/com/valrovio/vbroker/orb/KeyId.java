// Stand-in for the embedded ORB's KeyId: an object id holding a number unique within this ORB (type 3 in object keys).
package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class KeyId extends ObjectId {
    private static int _next = 1;

    protected int _serverId;

    public KeyId(ORB orb) {
        super(orb);
        synchronized (KeyId.class) {
            _serverId = _next++;
        }
    }

    public KeyId(ORB orb, int serverId) {
        super(orb);
        _serverId = serverId;
    }

    public KeyId(ORB orb, InputStream in) {
        super(orb);
        _serverId = in.read_long();
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((KeyId) o)._serverId == _serverId;
    }

    public int hashCode() {
        return _serverId;
    }

    public String toString() {
        return "KeyId[serverId=" + _serverId + "]";
    }

    void write(OutputStream out) {
        out.write_long(3);
        out.write_long(_serverId);
    }
}
