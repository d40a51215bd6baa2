/*
 * Defines the ORB-level property set as a fixed table and hands it, with the caller's Properties,
 * to PropertyManager. Each row names a property, gives its default value or null when there is
 * none, and marks it read-only or read-write. Reading, defaults and access checks all take place
 * in PropertyManager.
 */
package com.valrovio.vbroker.orb;

import com.valrovio.vbroker.util.PropertyManager;

import java.util.Properties;

/**
* The orb property manager class.
*/

public class OrbPropertyManager extends PropertyManager {

    /**
     * Access flags for the third column of each row: "r" is read-only and "rw" is read-write.
     */
    private final static String READONLY = "r";
    private final static String READWRITE = "rw";

    /**
     * Rows are name, default, access. Numeric defaults such as "4096" or "30" are kept as strings,
     * and null means the property has no default.
     */
    private final static String[][] _props = {
	{ "ORBagentAddr", 			null, 		READONLY },
	{ "ORBagentPort", 			null, 		READONLY },
	{ "ORBdebug", 				"false", 	READWRITE },
	{ "ORBwarn", 				"false", 	READWRITE },
	{ "ORBdisableLocator", 			"false", 	READONLY },
	{ "ORBbackCompat", 			"false", 	READONLY },
	{ "ORBconnectionMax", 			"0",	 	READWRITE },
	{ "ORBconnectionMaxIdle", 		"0", 		READWRITE },
	{ "ORBconnectionCacheMax", 		"0", 		READWRITE },
	{ "ORBgatekeeperIOR", 			null, 		READONLY },
	{ "ORBmbufSize", 			"4096", 	READWRITE },
	{ "ORBnullString", 			"false", 	READONLY },
	{ "ORBtcpNoDelay", 			"false", 	READWRITE },
	{ "ORBtcpTimeout", 			"0", 		READWRITE },
	{ "ORBdebugDir", 			null, 		READWRITE },
	{ "ORBdebugThreads", 			"false", 	READWRITE },
	{ "ORBdisableGateKeeperCallbacks", 	"false", 	READWRITE },
	{ "ORBpatch", 				null, 		READONLY },
	{ "ORBdisableAgentCache", 		"false", 	READONLY },
	{ "ORBagentNoFailOver", 		"false", 	READWRITE },
	{ "ORBagentAddrFile", 			null, 		READWRITE },
	{ "ORBservices", 			null, 		READWRITE },
	{ "ORBgcTimeout", 			"30", 		READWRITE },
	{ "ORBalwaysProxy", 			"false", 	READWRITE },
	{ "ORBalwaysTunnel", 			"false", 	READWRITE },
	{ "ORBsendBind", 			"false", 	READONLY },
	{ "ORBprocId", 				"0", 		READONLY },
        { "ORBsecureShutdown",                  "true",         READONLY },
        { "ORBsyncGC",                          "true",         READONLY },
        { "ORBenableServiceContext",            "false",        READONLY },
        { "AuroraORBdebug",     		"false",	READWRITE }
    };

    /**
     * The caller's Properties go to the superclass together with the shared static table, so every
     * instance checks against the same rows.
     */
    public OrbPropertyManager(Properties props){
	super(_props, props);
    }
}
