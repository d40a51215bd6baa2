/*
 * Holder for a Coordinator reference passed as an out or inout argument; _read, _write and _type
 * all delegate to CoordinatorHelper, so value is marshalled the same way a plain Coordinator is.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CoordinatorHolder implements Streamable {
  public Coordinator value;
  public CoordinatorHolder() {}
  public CoordinatorHolder(Coordinator value) {
   this.value = value;
  }

  public void _read(InputStream input) {
   value = CoordinatorHelper.read(input);
  }

  public TypeCode _type() {
   return CoordinatorHelper.type();
  }

  public void _write(OutputStream output) {
   CoordinatorHelper.write(output, value);
  }
}
