package oracle.aurora.AuroraServices;

/**
 * Remote entry point of a program run in the server; its printed output comes back in sysOut.
 * The operation repeats ExecutableOperations.
 */
public interface Executable
    extends com.inprise.vbroker.CORBA.Object
{
    int main(final org.omg.CORBA.StringHolder sysOut,
             final java.lang.String[] args);
}
