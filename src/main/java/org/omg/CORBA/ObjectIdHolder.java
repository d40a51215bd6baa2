/*
 * Mutable Streamable box for one ObjectId string; _read overwrites value from the stream and
 * _write sends value, both as a plain string through ObjectIdHelper.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ObjectIdHolder implements Streamable {
    public String value;

    public ObjectIdHolder() {
    }

    public ObjectIdHolder(String value) {
        this.value = value;
    }

    public void _read(InputStream input) {
        value = ObjectIdHelper.read(input);
    }

    public TypeCode _type() {
        return ObjectIdHelper.type();
    }

    public void _write(OutputStream output) {
        ObjectIdHelper.write(output, value);
    }
}
