/*
 * Finds the schema of the user on the current server thread's connection; initialize installs this
 * class as the shared singleton.
 */
package oracle.aurora.server;

import com.valrovio.vbroker.orb.ServerThreadInfo;

import oracle.aurora.rdbms.Schema;

class CurrentConnectionInfoImpl extends CurrentConnectionInfo {

    public Schema currentOwner()
    {
	ServerThreadInfo sti =
	    ServerThreadInfo.instance((ORB) ORB.init());

	VCIiopConnection conn =
	    (VCIiopConnection) (sti.connection);

	// Null when the thread has no connection or its connection is not authenticated.
	if (conn != null && conn.authenticated()) {
		return Schema.lookup(conn.userId());
	}
	return null;
    }

    static void initialize()
    {
	singleton = new CurrentConnectionInfoImpl();
    }
}
