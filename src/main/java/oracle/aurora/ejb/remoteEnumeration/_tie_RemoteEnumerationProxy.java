/*
 * Lets an object that implements only RemoteEnumerationProxyOperations act as a CORBA servant. It
 * inherits the skeleton's dispatch and forwards both operations to the delegate given at
 * construction. The named constructor also passes the name to the skeleton.
 */
package oracle.aurora.ejb.remoteEnumeration;

public class _tie_RemoteEnumerationProxy
        extends oracle.aurora.ejb.remoteEnumeration._RemoteEnumerationProxyImplBase {

    private RemoteEnumerationProxyOperations _delegate;

    public _tie_RemoteEnumerationProxy(RemoteEnumerationProxyOperations delegate) {
        _delegate = delegate;
    }

    public _tie_RemoteEnumerationProxy(RemoteEnumerationProxyOperations delegate, String name) {
        super(name);
        _delegate = delegate;
    }

    public RemoteEnumerationProxyOperations _delegate() {
        return _delegate;
    }

    public boolean hasMoreElements() {
        return _delegate.hasMoreElements();
    }

    public oracle.aurora.ejb.remoteEnumeration.Elem nextElement()
            throws oracle.aurora.ejb.remoteEnumeration.NoMoreElementException {
        return _delegate.nextElement();
    }
}
