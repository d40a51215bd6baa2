package oracle.aurora.AuroraServices;

/**
 * Same operation as Executable but without the CORBA Object base, so keep both in step.
 */
public interface ExecutableOperations
{
    int main(final org.omg.CORBA.StringHolder sysOut,
             final java.lang.String[] args);
}
