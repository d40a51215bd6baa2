// Stand-in for the Aurora tool library: oracle.aurora.util.tools.ToolException.
package oracle.aurora.util.tools;

/** Failure of a tool utility; may chain the exception that caused it. */
public class ToolException extends Exception {
    private Exception chain;

    public ToolException(String msg) {
        super(msg);
    }

    public ToolException(String msg, Exception chain) {
        super(msg);
        this.chain = chain;
    }

    /** The exception this one wraps, or null. */
    public Exception getChain() {
        return chain;
    }
}
