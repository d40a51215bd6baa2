/*
 * Keeps the ORB and TransactionService that callers store with setORB and setTS and read back with
 * getORB and getTS. inServer picks the mode on its first call, by whether the system property
 * oracle.server.version is set. In the server, one shared value of each is kept. Otherwise values
 * live in hashtables keyed by Thread.currentThread(), so a getter only sees what the same thread
 * stored. A getter throws its checked exception when nothing was stored, and the XA flag can only
 * be switched on.
 */
package oracle.aurora.jts.util;

import java.util.Hashtable;

import org.omg.CORBA.ORB;

public class TS {
    static Hashtable ts;
    static Hashtable orb;

    // These variables are only used when running in the server
    static TransactionService tsS;
    static ORB orbS;
    static boolean inServer = false;
    static boolean initialized = false;

    private static boolean XAFlag = false;


    public static synchronized ORB getORB()
	    throws NoORBException {

	if (inServer()) {
	    if (orbS == null)
		throw new NoORBException();
	    else
		return orbS;
	}

	if (orb == null) {
	    throw new NoORBException();
	}

	ORB oRb = (ORB)orb.get(Thread.currentThread());
	if (oRb == null) {
	    throw new NoORBException();
	} else {
	    return oRb;
	}
    }


    public static synchronized TransactionService getTS()
	    throws NoTransactionServiceException {
	if (inServer()) {
	    if (tsS == null)
		throw new NoTransactionServiceException();
	    else
		return tsS;
	}

	if (ts == null) {
	    throw new NoTransactionServiceException();
	}
	TransactionService rTS = 
		    (TransactionService)ts.get(Thread.currentThread());
	if (rTS == null) {
	    throw new NoTransactionServiceException();
	} else {
	    return rTS;
	}
    }


    public static boolean getXAFlag() {
	return XAFlag;
    }


    public static boolean inServer()
    {
	if (initialized)
	    return inServer;
	else
	    initialized = true;

	if (System.getProperty("oracle.server.version") != null)
	    inServer = true;
	return inServer;
    }


    public static synchronized void setORB(ORB _orb)
	    throws SecurityException {
	if (inServer()) {
	    orbS = _orb;
	    return;
	}
	if (orb == null) {
	    orb = new Hashtable();
	}
	orb.put(Thread.currentThread(), _orb);
    }


    public static synchronized void setTS(TransactionService _ts)
	    throws SecurityException {
	if (inServer()) {
	    tsS = _ts;
	    return;
	}

	if (ts == null) {
	    ts = new Hashtable();
	}
	ts.put(Thread.currentThread(), _ts);
    }


    public static void setXAFlag() {
	XAFlag = true;
    }
}
