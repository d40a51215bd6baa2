/*
 * User exception without fields; toString inserts it into a fresh Any and prints that Any.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;

public final class HeuristicCommit extends UserException {
  public String toString() {
    Any any = ORB.init().create_any();
    HeuristicCommitHelper.insert(any, this);
    return any.toString();
  }
}
