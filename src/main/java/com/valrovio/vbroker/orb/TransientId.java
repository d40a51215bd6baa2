/*
 * Key id for a transient object, made of repository id, server id, creation time and SessionID,
 * with marshalling to and from CORBA streams. write emits the tag 1 followed by repId, serverId,
 * creationTime and, when non-null, the session id; the stream constructor reads them in that
 * order, after the tag. Equality and hashing cover all four fields, and two null session ids count
 * as equal.
 */
package com.valrovio.vbroker.orb;

import java.io.IOException;

import oracle.aurora.net.SessionID;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class TransientId extends KeyId{

    public TransientId(ORB orb, String repId){
        super(orb);
        _repId = repId;
        // The int cast keeps only the low 32 bits of the millisecond clock, so the value can be
        // negative or wrap around; it is only compared for equality.
        _creationTime = (int)System.currentTimeMillis();

        _sid = SessionID.THIS_SESSION;
    }

    public TransientId(ORB orb, InputStream in){
        super(orb, 0);
        _repId = in.read_string();
        _serverId = in.read_long();
        _creationTime = in.read_long();

        // If reading the session id fails, _sid stays null, and equals and hashCode handle that
        // case.
        try {
            _sid = new SessionID (in);
        } catch (IOException ioe) {
            System.out.println("Unexpected IOE Exception");
            ioe.printStackTrace();
        } catch (Exception exp) {
        }

    }

    public boolean equals(Object o){
        if((o instanceof TransientId) == false)
            return false;

        TransientId other = (TransientId)o;

	return _serverId == other._serverId && 
	    _creationTime == other._creationTime && 
	    _repId.equals(other._repId) &&
	    (_sid == null ? other._sid == null : _sid.equals(other._sid));
    }

    public int hashCode(){
	if (_sid == null) {
	    // The session id joins the XOR only when present, which keeps hashCode consistent with
	    // equals.
	    return _serverId ^ _creationTime ^ _repId.hashCode(); 
	} else {
	    return _serverId ^ _creationTime ^ _sid.hashCode() ^ _repId.hashCode(); 
	}
    }

    public String repId(){
        return _repId;
    }

    public String toString(){
        return "TransientId[repId=" + _repId + ",serverId=" + _serverId + ",creationTime=" + _creationTime + ",sid = "+_sid +"]";
    }

    public void write(OutputStream out){
        // The tag comes first, ahead of the fields the stream constructor reads.
        out.write_long(1);
        out.write_string(_repId);
        out.write_long(_serverId);
        out.write_long(_creationTime);

        if (_sid != null) {
            try {
                _sid.outputOn (out);
            } catch (IOException ioe) {
                System.out.println("Unexpected IOE Exception");
                ioe.printStackTrace();
            }
        }
    }

    private String _repId;
    private int _creationTime;
    private SessionID _sid = null;
}
