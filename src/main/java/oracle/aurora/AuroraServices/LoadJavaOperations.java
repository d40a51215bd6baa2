/*
 * Lists the six loader operations as a plain Java interface, matching LoadJava in names, parameter
 * order and int return types, so an implementing class need not extend any CORBA base.
 */
package oracle.aurora.AuroraServices;

/**
 * Same operations as LoadJava but without the CORBA Object base, so keep both in step.
 */
public interface LoadJavaOperations
{
    int compile(final org.omg.CORBA.StringHolder errors,
                final java.lang.String className);

    int create_class(final org.omg.CORBA.StringHolder errors,
                     final java.lang.String classname,
                     final java.lang.String resolver,
                     final java.lang.String schema,
                     final java.lang.String grant,
                     final java.lang.String bound,
                     final byte[] classBits);

    int create_resource(final org.omg.CORBA.StringHolder errors,
                        final java.lang.String resourcename,
                        final java.lang.String grant,
                        final byte[] resourceBits);

    /**
     * The longest parameter list here: the int compile flag sits between bound and classSource,
     * and the StringHolder comes first, as in the other operations that report errors.
     */
    int create_source(final org.omg.CORBA.StringHolder errors,
                      final java.lang.String classname,
                      final java.lang.String encoding,
                      final java.lang.String resolver,
                      final java.lang.String schema,
                      final java.lang.String grant,
                      final java.lang.String bound,
                      final int compile,
                      final java.lang.String classSource);

    int create_synonym(final org.omg.CORBA.StringHolder errors,
                       final java.lang.String resourceName);

    /**
     * Returns an int with no StringHolder, so this call has no channel for error text.
     */
    int has_changed(final java.lang.String className,
                    final byte[] md5);
}
