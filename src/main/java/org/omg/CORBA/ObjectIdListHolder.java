/*
 * Mutable Streamable box for one ObjectIdList array; _read replaces value with a newly read array,
 * and _write emits value's length and then its strings through ObjectIdListHelper.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ObjectIdListHolder implements Streamable {
    public String[] value;

    public ObjectIdListHolder() {
    }

    public ObjectIdListHolder(String[] value) {
        this.value = value;
    }

    public void _read(InputStream input) {
        value = ObjectIdListHelper.read(input);
    }

    public TypeCode _type() {
        return ObjectIdListHelper.type();
    }

    public void _write(OutputStream output) {
        ObjectIdListHelper.write(output, value);
    }
}
