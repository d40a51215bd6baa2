/*
 * Holds a TSIdentification reference as an out or inout argument: _read replaces value with what
 * TSIdentificationHelper reads, and _write sends the current value, which is null after the
 * no-argument constructor.
 */
package org.omg.CosTSPortability;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class TSIdentificationHolder implements Streamable {
    public TSIdentification value;

    public TSIdentificationHolder() {
    }

    public TSIdentificationHolder(TSIdentification val) {
        value = val;
    }

    public TypeCode _type() {
        return TSIdentificationHelper.type();
    }

    public void _read(InputStream inp) {
        value = TSIdentificationHelper.read(inp);
    }

    public void _write(OutputStream out) {
        TSIdentificationHelper.write(out,value);
    }
}
