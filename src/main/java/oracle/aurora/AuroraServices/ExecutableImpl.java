package oracle.aurora.AuroraServices;

import org.omg.CORBA.StringHolder;

/**
 * Base of programs run in the server through Executable: a subclass supplies main(String[]),
 * and everything it prints to System.out and System.err while it runs is returned in sysOut.
 */
public abstract class ExecutableImpl extends _ExecutableImplBase
{
    public ExecutableImpl() {}
    protected ExecutableImpl(String name) {
        super(name);
    }

    public abstract int main(String[] args) throws Exception;

    /**
     * An exception from main is printed into the output and gives the result 1.
     */
    public int main(StringHolder sysOut, String[] args)
    {
        java.io.ByteArrayOutputStream output = new java.io.ByteArrayOutputStream(500);
        java.io.PrintStream stream = new java.io.PrintStream(output, true);
        java.io.PrintStream oldOut = System.out;
        java.io.PrintStream oldErr = System.err;
        int result;
        System.setOut(stream);
        System.setErr(stream);
        try {
            result = main(args);
        } catch (Throwable e) {
            e.printStackTrace();
            result = 1;
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        sysOut.value = output.toString();
        return result;
    }
}
