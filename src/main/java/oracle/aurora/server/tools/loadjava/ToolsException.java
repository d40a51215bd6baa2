package oracle.aurora.server.tools.loadjava;

/**
 * Checked failure of a tool; may chain the exception that caused it.
 */
public class ToolsException extends Exception {
    private Exception chain;

    public ToolsException(String msg) {
        super(msg);
    }

    public ToolsException(String msg, Exception chain) {
        super(msg);
        this.chain = chain;
    }

    /** The exception this one wraps, or null. */
    public Exception getChain() {
        return chain;
    }
}
