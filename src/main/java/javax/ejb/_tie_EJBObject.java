/*
 * Lets a plain EJBObjectOperations implementation serve as a CORBA object: the skeleton base class
 * handles dispatch, and each interface method here forwards unchanged to the delegate given at
 * construction.
 */
package javax.ejb;

import java.rmi.RemoteException;

public class _tie_EJBObject extends _EJBObjectImplBase
{
    private EJBObjectOperations _delegate;

    public _tie_EJBObject(EJBObjectOperations delegate)
    {
        this._delegate = delegate;
    }

    /**
     * Passes poa_name to the base class; the other constructor calls the base's no-argument
     * constructor.
     */
    public _tie_EJBObject(EJBObjectOperations delegate, java.lang.String poa_name)
    {
        super(poa_name);
        this._delegate = delegate;
    }

    public EJBObjectOperations _delegate()
    {
        return _delegate;
    }

    public javax.ejb.EJBHome getEJBHome() throws RemoteException
    {
        return _delegate.getEJBHome();
    }

    public javax.ejb.Handle getHandle() throws RemoteException
    {
        return _delegate.getHandle();
    }

    public java.lang.Object getPrimaryKey() throws RemoteException
    {
        return _delegate.getPrimaryKey();
    }

    public boolean isIdentical(javax.ejb.EJBObject arg0) throws RemoteException
    {
        return _delegate.isIdentical(arg0);
    }

    public void remove() throws RemoteException, javax.ejb.RemoveException
    {
        _delegate.remove();
    }

}
