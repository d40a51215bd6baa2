/*
 * Holds default server settings, including the unauthenticated user's credentials read by
 * LoginServerImpl and VCIiopConnection, as a list resource bundle loaded lazily through
 * properties().
 */
package oracle.aurora.server;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * This class is used for property resources.
 */

public class Properties extends ListResourceBundle
{
    private static ResourceBundle properties;
    private static final String propFile = "oracle.aurora.server.Properties";

	static final Object[][] contents = {
	{"UNAUTHENTICATED_USERNAME",     "AURORA$ORB$UNAUTHENTICATED"},
	{"UNAUTHENTICATED_PASSWORD",     "INVALID"},
	{"ALLOW_UNAUTHENTICATED",        "true"},
	{"VERIFY_PERMISSIONS",           "true"}
	};

	public Object[][] getContents() 
	{
		return contents;
	}

	public static ResourceBundle properties() 
	{
		// Loaded once and cached; a missing bundle makes getBundle throw MissingResourceException.
		if (properties == null) 
			properties = ResourceBundle.getBundle(propFile);

		return properties;
	}
}
