/*
 * Streamable holder for a HeuristicHazard, used for out and inout arguments; every stream and
 * TypeCode call goes to HeuristicHazardHelper, and the no-arg constructor leaves value null.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class HeuristicHazardHolder implements Streamable {
  public HeuristicHazard value;
  public HeuristicHazardHolder() {}
  public HeuristicHazardHolder(HeuristicHazard initial) {value = initial;}
  public void _read(InputStream input) {
    value = HeuristicHazardHelper.read(input);
  }

  public TypeCode _type() {
    return HeuristicHazardHelper.type();
  }

  public void _write(OutputStream output) {
    HeuristicHazardHelper.write(output, value);
  }
}
