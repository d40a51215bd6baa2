/*
 * Tie-style servant for a published object. It extends the skeleton base class and forwards each
 * operation, with its arguments, to the PublishedObjectOperations delegate given at construction.
 * Results and declared exceptions come back from the delegate unchanged, so all behaviour lives in
 * the delegate.
 */
package oracle.aurora.AuroraServices;

import org.omg.CORBA.StringHolder;

public class _tie_PublishedObject extends _PublishedObjectImplBase
{
    public _tie_PublishedObject (PublishedObjectOperations delegate)
    {
        super ();
        this._delegate = delegate;
    }

    public _tie_PublishedObject (PublishedObjectOperations delegate, String name)
    {
        // Passes the name on to the base class; the delegate is stored the same way as in the
        // no-name constructor.
        super (name);
        this._delegate = delegate;
    }

    public PublishedObjectOperations _delegate ()
    {
        return _delegate;
    }

    public org.omg.CORBA.Object activate (StringHolder helper) throws ActivationException
    {
        return _delegate.activate (helper);
    }

    public org.omg.CORBA.Object activate_no_helper () throws ActivationException
    {
        return _delegate.activate_no_helper ();
    }

    public void destroy ()
    {
        _delegate.destroy ();
    }

    public void get_attributes (objAttribsHolder attribs)
    {
        _delegate.get_attributes (attribs);
    }

    public long node ()
    {
        return _delegate.node ();
    }

    public void republish (String className, String helper)
    {
        _delegate.republish (className, helper);
    }

    public void republish_in (String className, String schema, String helper)
    {
        _delegate.republish_in (className, schema, helper);
    }

    public void set_attributes (String owner, String[] read, String[] write, String[] execute)
    {
        _delegate.set_attributes (owner, read, write, execute);
    }

    /**
     * Assigned only in the constructors and never checked for null, so a null delegate fails on
     * the first forwarded call, not at construction.
     */
    private PublishedObjectOperations _delegate;
}
