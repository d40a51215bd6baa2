/*
 * Exposes the inherited __reauthorize within the package as reauthorize, passing holder, session
 * id and serial unchanged.
 */
package oracle.aurora.server;

import oracle.aurora.rdbms.CurrentSchemaManager;
import oracle.aurora.rdbms.ReauthHolder;

class LoginManager extends CurrentSchemaManager
{

    protected LoginManager() 
    {
        super();
    }

	int reauthorize(ReauthHolder rh, int sessionid, int serial)
	{
		return __reauthorize(rh, sessionid, serial);
	}

}
