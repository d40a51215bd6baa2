// Stand-in for the embedded ORB's PersistentId: an object id made of a repository id and an object name (type 0 in object keys).
package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PersistentId extends ObjectId {
    private String _repId;
    private String _name;

    public PersistentId(ORB orb, String repId, String name) {
        super(orb);
        _repId = repId;
        _name = name;
    }

    public PersistentId(ORB orb, InputStream in) {
        super(orb);
        _repId = in.read_string();
        _name = in.read_string();
    }

    public String repId() {
        return _repId;
    }

    public String objectName() {
        return _name;
    }

    public boolean isPersistent() {
        return true;
    }

    public boolean equals(Object o) {
        return o instanceof PersistentId && _repId.equals(((PersistentId) o)._repId) && _name.equals(((PersistentId) o)._name);
    }

    public int hashCode() {
        return _repId.hashCode() ^ _name.hashCode();
    }

    public String toString() {
        return "PersistentId[repId=" + _repId + ",objectName=" + _name + "]";
    }

    void write(OutputStream out) {
        out.write_long(0);
        out.write_string(_repId);
        out.write_string(_name);
    }
}
