/*
 * Holder for passing a Control reference as an out or inout argument; _read, _write and _type each
 * delegate to ControlHelper, and the no-arg constructor leaves value null.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ControlHolder implements Streamable {
  public Control value;
  public ControlHolder() {}
  public ControlHolder(Control value) {
   this.value = value;
  }

  public void _read(InputStream input) {
   value = ControlHelper.read(input);
  }

  public TypeCode _type() {
   return ControlHelper.type();
  }

  public void _write(OutputStream output) {
   ControlHelper.write(output, value);
  }
}
