/*
 * Supplies server message texts as a list resource bundle, plus a lazily loaded lookup that
 * returns a placeholder instead of throwing when a key is missing.
 */
package oracle.aurora.server;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used for message resources.
 */

public class Messages extends ListResourceBundle
{
    /**
     * Loaded on the first getMessage call and then reused; it is not reloaded if the default
     * locale changes later.
     */
    private static ResourceBundle messages;
    private static final String propFile = "oracle.aurora.server.Messages";

	/**
	 * Key/text pairs returned by getContents; getMessage looks keys up by exact match.
	 */
	static final Object[][] contents = {
	{"ATTEMPT_TO_REAUTHENTICATE_SOCKET",     "Attempt to set the user id of an authenticated connection"},
	{"INVALID_USERNAME_PASSWORD",            "Invalid Username/Password"},
	{"NO_EXECUTE_RIGHTS",                    "The authenticated user does not have execute rights on the object"}
	};

	public Object[][] getContents() 
	{
		return contents;
	}

	/**
	 * An unknown key such as "FOO" yields "Missing message for key [FOO]" rather than an
	 * exception.
	 */
	public static String getMessage(String key) 
	{
		try 
		{
			return msgs().getString(key);
		}
		catch (MissingResourceException mre) 
		{
			return "Missing message for key [" + key + "]";
		}
	}

	private static ResourceBundle msgs() 
	{
		// The check-then-assign is unsynchronized, so concurrent first calls may each load the
		// bundle; either result is usable.
		if (messages == null) 
			messages = ResourceBundle.getBundle(propFile);

		return messages;
	}
}
