package oracle.aurora.server.tools.loadjava;

/**
 * Unchecked failure that aborts a tool run.  Extends RuntimeException, since
 * this package's own Error class hides java.lang.Error.
 */
public class ToolsError extends RuntimeException {
    public ToolsError(String msg) {
        super(msg);
    }
}
