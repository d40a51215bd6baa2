package oracle.aurora.sess_iiop.orb_dep;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/**
 * The ComponentBody is the payload of the new IIOP tagged component which
 * identifies a session id.
 */
public final class ComponentBody
{
    /**
     * A string holding the "Oracle service name".
     */
    public String service;

    /**
     * The Oracle session which has already been established on this store.
     */
    public int session;

    /**
     * Session-specific information.
     */
    public String ipAddr;
    public byte[] createTime;

    /**
     * Create an unitialized instance.
     */
    public ComponentBody() { }

    /**
     * Create an instance, given the fields.
     *
     * @param service the Oracle service name.
     * @param session the already created session on this store.
     * @param ipAddr the address
     * @param createTime the creation time
     */
    public ComponentBody(String service, int session, String ipAddr,
      byte[] createTime)
    {
        this.service = service;
        this.session = session;
	this.ipAddr  = ipAddr;
	this.createTime = createTime;
    }

    public String toString() {
        // For IDL-to-java
	Any any = ORB.init().create_any();
	ComponentBodyHelper.insert(any,this);
	return any.toString();
    }
}
