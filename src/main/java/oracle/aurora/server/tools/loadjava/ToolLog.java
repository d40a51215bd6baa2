package oracle.aurora.server.tools.loadjava;

import java.io.PrintStream;
import java.sql.SQLException;

import oracle.aurora.util.tools.ToolException;

/**
 * Progress messages and error reports of a tool run.  Messages are printed
 * only when verbose; errors are always printed and counted.
 */
public class ToolLog {
    private PrintStream out;
    private boolean verbose;
    private boolean debug;
    private int errorCount = 0;
    private boolean connectionFailure = false;

    public ToolLog(PrintStream out, boolean verbose, boolean debug) {
        this.out = out;
        this.verbose = verbose;
        this.debug = debug;
    }

    public void msg(String msg) {
        if (verbose)
            out.println(msg);
    }

    public void err(String msg) {
        errorCount++;
        out.println(msg);
    }

    /**
     * Reports ex as "Error while WHEN" followed by the exception.  A SQL
     * exception of the connection class (SQLState 08..., or ORA-03113,
     * ORA-03114, ORA-17002, ORA-17008) marks the connection as failed.
     */
    public void err(Exception ex, String when) {
        err("Error while " + when);
        out.println("    " + ex);
        if (ex instanceof SQLException) {
            SQLException s = (SQLException)ex;
            int code = s.getErrorCode();
            if ((s.getSQLState() != null && s.getSQLState().startsWith("08"))
                || code == 3113 || code == 3114 || code == 17002 || code == 17008)
                connectionFailure = true;
        }
        if (debug) {
            ex.printStackTrace(out);
            Exception chain = null;
            if (ex instanceof ToolsException)
                chain = ((ToolsException)ex).getChain();
            else if (ex instanceof ToolException)
                chain = ((ToolException)ex).getChain();
            if (chain != null) {
                out.println("caused by:");
                chain.printStackTrace(out);
            }
        }
    }

    public int getErrorCount() {
        return errorCount;
    }

    public boolean getConnectionFailure() {
        return connectionFailure;
    }

    public void setConnectionFailure(boolean failure) {
        connectionFailure = failure;
    }
}
