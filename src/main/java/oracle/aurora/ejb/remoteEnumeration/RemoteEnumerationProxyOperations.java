/*
 * Lists the two enumeration methods a tie delegate implements, with no CORBA object base type.
 */
package oracle.aurora.ejb.remoteEnumeration;

public interface RemoteEnumerationProxyOperations {

    public boolean hasMoreElements();

    public Elem nextElement() throws oracle.aurora.ejb.remoteEnumeration.NoMoreElementException;
}
