/*
 * Holds a RemoteEnumerationProxy reference for out and inout use. _read narrows the incoming
 * reference through RemoteEnumerationProxyHelper.read without an _is_a check. _write writes the
 * reference as a plain CORBA object.
 */
package oracle.aurora.ejb.remoteEnumeration;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RemoteEnumerationProxyHolder implements Streamable {
    public RemoteEnumerationProxy value;

    public RemoteEnumerationProxyHolder() {
    }

    public RemoteEnumerationProxyHolder(RemoteEnumerationProxy initial) {
        value = initial;
    }

    public void _read(InputStream i) {
        value = RemoteEnumerationProxyHelper.read(i);
    }

    public TypeCode _type() {
        return RemoteEnumerationProxyHelper.type();
    }

    public void _write(OutputStream o) {
        RemoteEnumerationProxyHelper.write(o, value);
    }
}
