/*
 * Wraps a Sender reference in a mutable holder so it can be passed as an out or inout argument,
 * handing its TypeCode, reading and writing to SenderHelper.
 */
package org.omg.CosTSPortability;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class SenderHolder implements Streamable {
    public Sender value;

    public SenderHolder() {
    }

    public SenderHolder(Sender val) {
        value = val;
    }

    public TypeCode _type() {
        return SenderHelper.type();
    }

    public void _read(InputStream inp) {
        value = SenderHelper.read(inp);
    }

    public void _write(OutputStream out) {
        SenderHelper.write(out,value);
    }
}
