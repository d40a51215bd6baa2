/*
 * Holder for an Inactive exception in out or inout position; every Streamable method delegates to
 * InactiveHelper, so the wire form is only the repository id.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class InactiveHolder implements Streamable {
  public Inactive value;
  public InactiveHolder() {}
  public InactiveHolder(Inactive initial) {value = initial;}
  public void _read(InputStream input) {
    value = InactiveHelper.read(input);
  }

  public TypeCode _type() {
    return InactiveHelper.type();
  }

  public void _write(OutputStream output) {
    InactiveHelper.write(output, value);
  }
}
