/*
 * Holder that lets a HeuristicCommit travel as an out or inout argument; _read, _write and _type
 * go through HeuristicCommitHelper, so only the repository id string crosses the stream.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class HeuristicCommitHolder implements Streamable {
  public HeuristicCommit value;
  public HeuristicCommitHolder() {}
  public HeuristicCommitHolder(HeuristicCommit initial) {value = initial;}
  public void _read(InputStream input) {
    value = HeuristicCommitHelper.read(input);
  }

  public TypeCode _type() {
    return HeuristicCommitHelper.type();
  }

  public void _write(OutputStream output) {
    HeuristicCommitHelper.write(output, value);
  }
}
