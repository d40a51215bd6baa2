/*
 * Maps a minor code to text by using the code directly as an index into a fixed array, falling
 * back to a built string.
 */
package oracle.aurora.AuroraServices;

/**
 * Texts of the minor codes the server puts in its CORBA system exceptions. A code without a text
 * gives a generic message naming the code.
 */
public class MinorCodes
{
    /**
     * The array index is the minor code, so a new text must go at the position equal to its code;
     * slots 0 and 15 are null and so give the fallback.
     */
    private static final String[] messages = {
        null,
        /* 1 */ "No protocol is registered for the profile to listen on",
        /* 2 */ "The user has no execute privilege on the object",
        /* 3 */ "The session adapter accepts only IIOP profiles",
        /* 4 */ "Login failed: invalid username or password",
        /* 5 */ "Credentials can be sent only over an SSL connection",
        /* 6 */ "A server interceptor returned an input stream that is not a GIOP stream",
        /* 7 */ "A server interceptor returned an output stream that is not a GIOP stream",
        /* 8 */ "Unable to open a connection to the remote host",
        /* 9 */ "The role could not be set for this session",
        /* 10 */ "The connection is already authenticated as another user",
        /* 11 */ "The connection reported a negative number of available bytes",
        /* 12 */ "I/O error while checking the connection for data",
        /* 13 */ "No connection is waiting to be accepted",
        /* 14 */ "The listener accepts only IIOP endpoints",
        /* 15 */ null,
        /* 16 */ "Unexpected error in the server; see the server log",
        /* 17 */ "Authentication with the client certificate failed",
        /* 18 */ "The operation is not allowed before login",
        /* 19 */ "The transaction could not be started, suspended or joined"
    };

    public static String getMessage(int minor)
    {
        // The bounds checks run before the array access: getMessage(4) returns the login-failed
        // text, while 0, 15, 20 or -1 all reach the fallback.
        if (minor > 0 && minor < messages.length && messages[minor] != null)
            return messages[minor];
        // For example, getMessage(15) returns "Aurora error, minor code 15".
        return "Aurora error, minor code " + minor;
    }
}
