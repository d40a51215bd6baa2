/*
 * Turns message identifiers into text from the "Errors" resource bundle and throws that text as a
 * ToolsException. Each public method names one message key and hands it, with its arguments, to
 * fail0, fail1 or fail3, which build the argument array. msg then loads the bundle the first time
 * it is needed and fills the pattern with MessageFormat. The help and usage entries also throw, so
 * callers show that text by catching ToolsException like any other error.
 */
package oracle.aurora.server.tools.loadjava;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Static class representing a means of translating various
 * messages into a human-readable form.  Attempts to read
 * its "Errors.properties" from the same directory as this
 * class.
 */
public class Error {
    /**
     * Cached bundle, null until the first successful load in msg; if a load fails it stays null,
     * so the next call tries again.
     */
    private static ResourceBundle bundle;
    private static final String messageFile = "oracle.aurora.server.tools.loadjava.Errors";

    public static void BAD_DATABASE_ARGUMENT(String info) throws ToolsException {
        fail1("BAD_DATABASE_ARGUMENT",info);
    }

    public static void BAD_OCI_DATABASE(String info) throws ToolsException {
        fail1("BAD_OCI_DATABASE",info);
    }

    public static void BAD_THIN_DATABASE(String info) throws ToolsException {
        fail1("BAD_THIN_DATABASE",info);
    }

    public static void COULD_NOT_READ_PASSWORD(String info) throws ToolsException {
        fail1("COULD_NOT_READ_PASSWORD",info);
    }

    public static void DEPLOY_EJB_HELP() throws ToolsException {
        fail0("DEPLOY_EJB_HELP");
    }

    public static void DEPLOY_EJB_USAGE() throws ToolsException {
        fail0("DEPLOY_EJB_USAGE");
    }

    public static void DROP_JAVA_HELP() throws ToolsException {
        fail0("DROP_JAVA_HELP");
    }

    public static void DROP_JAVA_USAGE() throws ToolsException {
        fail0("DROP_JAVA_USAGE");
    }

    public static void LOAD_JAVA_HELP() throws ToolsException {
        fail0("LOAD_JAVA_HELP");
    }

    public static void LOAD_JAVA_USAGE() throws ToolsException {
        fail0("LOAD_JAVA_USAGE");
    }

    public static void MISSING_DATABASE() throws ToolsException {
        fail0("MISSING_DATABASE");
    }

    public static void MISSING_PASSWORD() throws ToolsException {
        fail0("MISSING_PASSWORD");
    }

    public static void MISSING_USER_NAME() throws ToolsException {
        fail0("MISSING_USER_NAME");
    }

    public static void OCI8_NOT_INSTALLED(String info) throws ToolsException {
        fail1("OCI8_NOT_INSTALLED",info);
    }

    public static void PUBLISH_IOR_HELP() throws ToolsException {
        fail0("PUBLISH_IOR_HELP");
    }

    public static void PUBLISH_IOR_USAGE() throws ToolsException {
        fail0("PUBLISH_IOR_USAGE");
    }

    public static void SQL_CONNECT_ERROR(String info,String driver, String database) throws ToolsException {
        // A null database becomes the literal "default database", so the third placeholder never
        // reads "null" for an unset target.
        fail3("SQL_CONNECT_ERROR",info,driver,(database == null) ? "default database" : database);
    }

    public static void SQL_ERROR(String info) throws ToolsException {
        fail1("SQL_ERROR",info);
    }

    static void fail0(String id) throws ToolsException {
        // A null argument array means the pattern is formatted with no values to fill in, so it
        // should have no placeholders.
        String msg = msg(id,(Object[])null);
        throw new ToolsException(msg);
    }

    static void fail1(String id,String arg1) throws ToolsException {
        Object[] args = new Object[1];
        // Null arguments are replaced by the text "null", so the message still prints, for example
        // "... null ..." instead of failing.
        args[0] = ((arg1 == null) ? "null" : arg1);
        String msg = msg(id,args);
        throw new ToolsException(msg);
    }

    static void fail2(String id,String arg1,String arg2) throws ToolsException {
        Object[] args = new Object[2];
        args[0] = ((arg1 == null) ? "null" : arg1);
        args[1] = ((arg2 == null) ? "null" : arg2);
        String msg = msg(id,args);
        throw new ToolsException(msg);
    }

    static void fail3(String id,String arg1,String arg2,String arg3) throws ToolsException {
        Object[] args = new Object[3];
        args[0] = ((arg1 == null) ? "null" : arg1);
        args[1] = ((arg2 == null) ? "null" : arg2);
        args[2] = ((arg3 == null) ? "null" : arg3);
        String msg = msg(id,args);
        throw new ToolsException(msg);
    }

    /**
     * Never throws: it returns either the formatted message or one of two fallback strings, so the
     * fail methods always have text to raise.
     */
    static String msg(String id,Object[] args) {
        if (bundle==null) {
            try {
                bundle = ResourceBundle.getBundle(messageFile);
            }
    	    catch (Exception e) {
    	        // Returned without caching anything, so every later call tries to load the bundle
    	        // again.
    	        return "Message file 'oracle.aurora.server.tools.loadjava.Errors' is missing.";
    	    }
        }
        try {
            // getString throws for an unknown key, and format throws for a malformed pattern; both
            // land in the handler below, which prints the trace and names the missing key.
            return(MessageFormat.format(bundle.getString(id),args));
        }
        catch(Exception e) {
            e.printStackTrace();
            return "Message ["+id+"] not found in '" + messageFile + "'.";
        }
    }

}
