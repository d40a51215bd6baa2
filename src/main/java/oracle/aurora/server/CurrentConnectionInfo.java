/*
 * Static access point to the schema owning the current connection; singleton stays null until a
 * subclass installs itself.
 */
package oracle.aurora.server;

import oracle.aurora.rdbms.Schema;

public abstract class CurrentConnectionInfo {

    static CurrentConnectionInfo singleton;

    public abstract Schema currentOwner();

    public static CurrentConnectionInfo singleton()
    {
	return singleton;
    }
}
