/*
 * Lets a LoadJavaOperations object serve LoadJava calls without extending the skeleton. The tie
 * inherits the dispatch of _LoadJavaImplBase, and each of the six operations passes its arguments
 * and holder to the held delegate and returns the delegate's int.
 */
package oracle.aurora.AuroraServices;

import org.omg.CORBA.StringHolder;

public class _tie_LoadJava extends _LoadJavaImplBase
{
    /**
     * Set only by the constructors; it must be non-null, since every operation calls it directly.
     */
    private LoadJavaOperations _delegate;

    public _tie_LoadJava(LoadJavaOperations delegate)
    {
        this._delegate = delegate;
    }

    /**
     * Passes the name to the skeleton's named constructor; the other constructor uses the unnamed
     * one.
     */
    public _tie_LoadJava(LoadJavaOperations delegate, java.lang.String poa_name)
    {
        super(poa_name);
        this._delegate = delegate;
    }

    public LoadJavaOperations _delegate()
    {
        return _delegate;
    }

    public int compile(StringHolder errors, String className)
    {
        return _delegate.compile(errors, className);
    }

    public int create_class(StringHolder errors, String classname, String resolver, String schema, String grant, String bound, byte[] classBits)
    {
        return _delegate.create_class(errors, classname, resolver, schema, grant, bound, classBits);
    }

    public int create_resource(StringHolder errors, String resourcename, String grant, byte[] resourceBits)
    {
        return _delegate.create_resource(errors, resourcename, grant, resourceBits);
    }

    public int create_source(StringHolder errors, String classname, String encoding, String resolver, String schema, String grant, String bound, int compile, String classSource)
    {
        return _delegate.create_source(errors, classname, encoding, resolver, schema, grant, bound, compile, classSource);
    }

    public int create_synonym(StringHolder errors, String resourceName)
    {
        return _delegate.create_synonym(errors, resourceName);
    }

    public int has_changed(String className, byte[] md5)
    {
        return _delegate.has_changed(className, md5);
    }

}
