/*
 * Out/inout holder for an InvalidControl; _read, _write and _type forward to InvalidControlHelper,
 * and the no-arg constructor leaves value null until a read or assignment fills it.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class InvalidControlHolder implements Streamable {
  public InvalidControl value;
  public InvalidControlHolder() {}
  public InvalidControlHolder(InvalidControl initial) {value = initial;}
  public void _read(InputStream input) {
    value = InvalidControlHelper.read(input);
  }

  public TypeCode _type() {
    return InvalidControlHelper.type();
  }

  public void _write(OutputStream output) {
    InvalidControlHelper.write(output, value);
  }
}
