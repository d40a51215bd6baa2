/*
 * Lists the eight published-object operations as a plain Java interface, matching PublishedObject
 * in names, parameters, return types and the ActivationException on both activate methods.
 */
package oracle.aurora.AuroraServices;

/**
 * Same operations as PublishedObject but without the CORBA Object base, so keep both in step.
 */
public interface PublishedObjectOperations
{
    org.omg.CORBA.Object activate(final org.omg.CORBA.StringHolder helper)
        throws oracle.aurora.AuroraServices.ActivationException;

    org.omg.CORBA.Object activate_no_helper()
        throws oracle.aurora.AuroraServices.ActivationException;

    void destroy();

    /**
     * Returns nothing; results come back only through the objAttribsHolder argument.
     */
    void get_attributes(final oracle.aurora.AuroraServices.objAttribsHolder attribs);

    long node();

    void republish(final java.lang.String className,
                   final java.lang.String helper);

    void republish_in(final java.lang.String className,
                      final java.lang.String schema,
                      final java.lang.String helper);

    /**
     * Takes an owner and three string arrays, one each for read, write and execute.
     */
    void set_attributes(final java.lang.String owner,
                        final java.lang.String[] read,
                        final java.lang.String[] write,
                        final java.lang.String[] execute);
}
