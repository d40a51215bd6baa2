/*
 * CORBA object interface with two calls. generate takes a jar as bytes plus an ArgsHolder, and
 * translateUsers takes user names plus a schemaIdsHolder; each holder lets its call pass a value
 * back.
 */
package oracle.aurora.AuroraServices;

public interface DeployEJB
    extends com.inprise.vbroker.CORBA.Object
{
    void generate(final oracle.aurora.AuroraServices.ArgsHolder args,
                  final byte[] jarBytes)
        throws oracle.aurora.AuroraServices.EJBGenerationError;

    void translateUsers(final oracle.aurora.AuroraServices.schemaIdsHolder schemaIds,
                        final java.lang.String[] users);
}
