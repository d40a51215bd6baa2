package oracle.aurora.server.utilities;

import java.io.PrintStream;
import java.security.PrivilegedAction;

public class RedirectIO implements PrivilegedAction {

    private PrintStream out;
    private PrintStream err;

    public RedirectIO(PrintStream out,PrintStream err) {
	super();
	this.out= out;
	this.err= err;
    }//end constructor

    // installs the given streams as System.err and System.out

    public Object run() {

	System.setErr(err);
	System.setOut(out);
	return null;
    } //end run

}//end class
