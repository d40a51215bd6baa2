/*
 * Because it extends the standard CosNaming NamingContext, its references also accept the usual
 * bind, resolve and unbind calls. The added operations create PublishedObject entries under a name
 * and read or set attributes.
 */
package oracle.aurora.AuroraServices;

/**
 * A CosNaming context of the database namespace that can also publish objects and carries
 * owner and rights attributes.
 */
public interface PublishingContext
    extends com.inprise.vbroker.CORBA.Object,
            org.omg.CosNaming.NamingContext
{
    /**
     * Returns the new PublishedObject and declares the same four CosNaming exceptions as
     * create_object_in, AlreadyBound and InvalidName among them.
     */
    oracle.aurora.AuroraServices.PublishedObject create_object(final org.omg.CosNaming.NameComponent[] name,
                                                               final java.lang.String className,
                                                               final java.lang.String helper)
        throws org.omg.CosNaming.NamingContextPackage.NotFound,
               org.omg.CosNaming.NamingContextPackage.CannotProceed,
               org.omg.CosNaming.NamingContextPackage.InvalidName,
               org.omg.CosNaming.NamingContextPackage.AlreadyBound;

    /**
     * Adds a schema argument between the class name and the helper, as republish_in does on
     * PublishedObject.
     */
    oracle.aurora.AuroraServices.PublishedObject create_object_in(final org.omg.CosNaming.NameComponent[] name,
                                                                  final java.lang.String className,
                                                                  final java.lang.String schema,
                                                                  final java.lang.String helper)
        throws org.omg.CosNaming.NamingContextPackage.NotFound,
               org.omg.CosNaming.NamingContextPackage.CannotProceed,
               org.omg.CosNaming.NamingContextPackage.InvalidName,
               org.omg.CosNaming.NamingContextPackage.AlreadyBound;

    /**
     * Fills a ctxAttribsHolder, not the objAttribsHolder used by PublishedObject.get_attributes.
     */
    void get_attributes(final oracle.aurora.AuroraServices.ctxAttribsHolder attribs);

    long node();

    /**
     * Returns an int, unlike node, which returns a long.
     */
    int sessionId();

    void set_attributes(final java.lang.String owner,
                        final java.lang.String[] read,
                        final java.lang.String[] write,
                        final java.lang.String[] execute);
}
