package oracle.aurora.AuroraServices;

/**
 * Remote runner of a static method taking a String array, in a class of the server; its printed
 * output comes back in sysOut. The operations repeat ExecutionerOperations.
 */
public interface Executioner
    extends com.inprise.vbroker.CORBA.Object
{
    java.lang.String exec(final org.omg.CORBA.StringHolder sysOut,
                          final java.lang.String className,
                          final java.lang.String method,
                          final java.lang.String[] args)
        throws oracle.aurora.AuroraServices.ExecutionError;

    java.lang.String exec_in(final org.omg.CORBA.StringHolder sysOut,
                             final java.lang.String className,
                             final java.lang.String schema,
                             final java.lang.String method,
                             final java.lang.String[] args)
        throws oracle.aurora.AuroraServices.ExecutionError;
}
