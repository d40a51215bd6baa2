/*
 * Wraps a changeable Elem so it can pass as a Streamable out or inout value; each Streamable
 * method delegates to ElemHelper.
 */
package oracle.aurora.ejb.remoteEnumeration;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ElemHolder implements Streamable {
    public Elem value;

    public ElemHolder() {
    }

    public ElemHolder(Elem initial) {
        value = initial;
    }

    public void _read(InputStream i) {
        value = ElemHelper.read(i);
    }

    public TypeCode _type() {
        return ElemHelper.type();
    }

    public void _write(OutputStream o) {
        ElemHelper.write(o, value);
    }
}
