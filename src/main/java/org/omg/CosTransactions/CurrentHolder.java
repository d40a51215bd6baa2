/*
 * Streamable wrapper letting a Current reference travel as an out or inout argument; reading,
 * writing and typing are delegated to CurrentHelper, and value starts null unless given.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CurrentHolder implements Streamable {
  public Current value;
  public CurrentHolder() {}
  public CurrentHolder(Current value) {
   this.value = value;
  }

  public void _read(InputStream input) {
   value = CurrentHelper.read(input);
  }

  public TypeCode _type() {
   return CurrentHelper.type();
  }

  public void _write(OutputStream output) {
   CurrentHelper.write(output, value);
  }
}
