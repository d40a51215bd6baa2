/*
 * Callers reach these operations through a reference narrowed by PublishedObjectHelper or carried
 * in a PublishedObjectHolder.
 */
package oracle.aurora.AuroraServices;

/**
 * Remote interface of a published object; the operations repeat PublishedObjectOperations.
 */
public interface PublishedObject
    extends com.inprise.vbroker.CORBA.Object
{
    /**
     * Both activate forms return a plain CORBA Object and may throw ActivationException; only this
     * one also fills a StringHolder.
     */
    org.omg.CORBA.Object activate(final org.omg.CORBA.StringHolder helper)
        throws oracle.aurora.AuroraServices.ActivationException;

    org.omg.CORBA.Object activate_no_helper()
        throws oracle.aurora.AuroraServices.ActivationException;

    void destroy();

    void get_attributes(final oracle.aurora.AuroraServices.objAttribsHolder attribs);

    long node();

    void republish(final java.lang.String className,
                   final java.lang.String helper);

    /**
     * Same as republish with an extra schema argument between the class name and the helper.
     */
    void republish_in(final java.lang.String className,
                      final java.lang.String schema,
                      final java.lang.String helper);

    void set_attributes(final java.lang.String owner,
                        final java.lang.String[] read,
                        final java.lang.String[] write,
                        final java.lang.String[] execute);
}
