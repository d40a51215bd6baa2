/*
 * Identifies an object by service name, id bytes and the SessionID of the session it belongs to,
 * and marshals itself to and from CORBA streams. write emits the tag 4, then the name, the id and,
 * when present, the session id; the stream constructor reads the fields in that order, after the
 * tag. equals and hashCode use all three fields, and two null session ids count as equal.
 */
package com.valrovio.vbroker.orb;

import java.io.IOException;

import oracle.aurora.net.SessionID;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ServiceId extends ObjectId {

    public ServiceId(ORB orb, String service, byte[] id){
        super(orb);
        _serviceName = service;
        _id = new OctetSequence(id);

        // Locally created ids are tied to the current session.
        _sid = SessionID.THIS_SESSION;
    }

    public ServiceId(ORB orb, InputStream in){
        super(orb);
        _serviceName = in.read_string();
        _id = new OctetSequence(in);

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
        if((o instanceof ServiceId) == false)
            return false;

        ServiceId other = (ServiceId)o;
        return _serviceName.equals(other._serviceName) && _id.equals(other._id)
            && (_sid == null ? other._sid == null : _sid.equals (other._sid));
    }

    public int hashCode(){
	// The session id joins the XOR only when present, so ids equal under equals also hash equally.
	if (_sid == null) {
	    return _serviceName.hashCode() ^ _id.hashCode (); 
	} else {
	    return _serviceName.hashCode() ^ _sid.hashCode() ^ _id.hashCode (); 
	}
    }

    public byte[] id(){
        return _id.toBytes();
    }

    public boolean isPersistent(){
        return true;
    }

    public String serviceName(){
        return _serviceName;
    }

    public String toString(){
        return "ServiceId[service=" + _serviceName + ",id=" + _id + "sid = " + _sid +"]";
    }

    public int type(){
        return 4;
    }

    public void write(OutputStream out){
        // Tag value matches type() and comes before the fields the stream constructor reads.
        out.write_long(4);
        out.write_string(_serviceName);
        _id.write(out);

        if (_sid != null) {
            try {
                _sid.outputOn (out);
            } catch (IOException ioe) {
                System.out.println("Unexpected IOE Exception");
                ioe.printStackTrace();
            }
        } 
    }

    private String _serviceName;
    private OctetSequence _id;
    private SessionID _sid = null;
}
