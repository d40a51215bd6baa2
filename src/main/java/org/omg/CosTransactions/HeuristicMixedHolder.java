/*
 * Out/inout carrier for a HeuristicMixed exception; it owns no marshalling logic and forwards
 * _read, _write and _type to HeuristicMixedHelper, whose stream form is the bare repository id.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class HeuristicMixedHolder implements Streamable {
  public HeuristicMixed value;
  public HeuristicMixedHolder() {}
  public HeuristicMixedHolder(HeuristicMixed initial) {value = initial;}
  public void _read(InputStream input) {
    value = HeuristicMixedHelper.read(input);
  }

  public TypeCode _type() {
    return HeuristicMixedHelper.type();
  }

  public void _write(OutputStream output) {
    HeuristicMixedHelper.write(output, value);
  }
}
