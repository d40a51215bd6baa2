/*
 * Mutable Streamable box around one InitialReferences reference. _read replaces value, _write
 * sends it, and _type reports the helper's cached TypeCode, all through InitialReferencesHelper.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class InitialReferencesHolder implements Streamable {
    public InitialReferences value;

    public InitialReferencesHolder() {
    }

    public InitialReferencesHolder(InitialReferences value) {
        this.value = value;
    }

    public void _read(InputStream input) {
        value = InitialReferencesHelper.read(input);
    }

    public TypeCode _type() {
        return InitialReferencesHelper.type();
    }

    public void _write(OutputStream output) {
        InitialReferencesHelper.write(output, value);
    }
}
