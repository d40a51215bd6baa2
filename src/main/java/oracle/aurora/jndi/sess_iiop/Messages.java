/*
 * Supplies English text for the package's message keys as a ListResourceBundle, which ServiceCtx,
 * ServiceId and ExceptionMapper load by its fully qualified name and read by key.
 */
package oracle.aurora.jndi.sess_iiop;

import java.util.ListResourceBundle;

public class Messages extends ListResourceBundle {

    /**
     * Keys must match the getString calls exactly, including case, or MissingResourceException is
     * raised. Values ending in a colon and space expect the caller to append text, as ServiceId
     * appends the port part after INVALID_PORT.
     */
    static final Object[][] contents = {         
        { "CANNOT_ACCESS_CLASS", "Cannot access class " }, 
        { "CANNOT_FIND_CLASS", "Cannot find class " }, 
        { "CANNOT_FIND_NARROW", "Cannot find the static method narrow: " }, 
        { "CANNOT_INSTANTIATE_CLASS", "Cannot instantiate class " },
        { "Class_Not_Found___", "Class Not Found : " },
	{ "CONTEXT_NOT_EMPTY", "Context is not empty" },
        { "CONTEXT_REQUIRED", "Must supply NamingContext" },
        { "ILLEGAL_ACCESS_IN_NARROW", "Illegal access in narrow: " },
        { "ILLEGAL_ARGUMENT_IN_NARROW", "Illegal argument in narrow: " },
        { "INVALID_NAME", "Invalid name" },
        { "INVALID_PORT", "Invalid port number: " },
	{ "NAME_ALREADY_BOUND", "Specified name already bound" },
        { "NAME_IS_EMPTY", "Name is empty" },
	{ "NO_OBJECT_BOUND", "Nothing bound for specified name" },
        { "NO_ORB", "No ORB object available to work with" },
        { "NO_PERMISSION", "No permission" },
        { "NULL_INVALID", "Null value invalid for name" },
	{ "ONE_OR_BOTH_NAMES_EMPTY", "One or both names empty" },
        { "ONLY_SERVICES", "May only bind service contexts in the root URL context" },
        { "ONLY_SESSIONS", "May only rebind initial session contexts in services" },
        { "UNABLE_TO_ACTIVATE", "Unable to activate object.  Failure in persistent storage" },
	{ "UNABLE_TO_CONTINUE", "Unable to continue to next context" },
	{ "UNKNOWN", "Unknown reasons" },
        { "UNKNOWN_HOST", "Unknown host: " },
        { "UNKNOWN_SERVICE", "Unknown service: " },
    };

    /**
     * Returns the static array itself rather than a copy.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
