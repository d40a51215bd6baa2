/*
 * Remote CORBA interface for stepping through a sequence one Elem at a time.
 */
package oracle.aurora.ejb.remoteEnumeration;

public interface RemoteEnumerationProxy extends com.inprise.vbroker.CORBA.Object {

    public boolean hasMoreElements();

    public Elem nextElement() throws NoMoreElementException;
}
