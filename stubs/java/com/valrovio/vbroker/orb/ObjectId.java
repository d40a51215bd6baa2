// Stand-in for the embedded ORB's ObjectId: the identity of a servant, encoded in object keys as a byte-order flag, the prefix "PMC", then the id's own fields.
package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.OutputStream;

public abstract class ObjectId {
    static final byte[] PREFIX = { 80, 77, 67 };

    protected ORB _orb;
    protected byte[] _bytes;

    public ObjectId(ORB orb) {
        _orb = orb;
    }

    public byte[] bytes() {
        if (_bytes == null) {
            GiopOutputStream out = _orb.newGiopOutputStream();
            out.byteOrder(false);
            out.write_boolean(false);
            out.write_octet_array(PREFIX, 0, 3);
            write(out);
            _bytes = out.toByteArray();
        }
        return _bytes;
    }

    public boolean isPersistent() {
        return false;
    }

    public String objectName() {
        return null;
    }

    abstract void write(OutputStream out);
}
