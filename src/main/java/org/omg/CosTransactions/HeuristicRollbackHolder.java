/*
 * Holder used to pass a HeuristicRollback as an out or inout argument; _read, _write and _type all
 * forward to HeuristicRollbackHelper, and value remains null until set or read.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class HeuristicRollbackHolder implements Streamable {
  public HeuristicRollback value;
  public HeuristicRollbackHolder() {}
  public HeuristicRollbackHolder(HeuristicRollback initial) {value = initial;}
  public void _read(InputStream input) {
    value = HeuristicRollbackHelper.read(input);
  }

  public TypeCode _type() {
    return HeuristicRollbackHelper.type();
  }

  public void _write(OutputStream output) {
    HeuristicRollbackHelper.write(output, value);
  }
}
