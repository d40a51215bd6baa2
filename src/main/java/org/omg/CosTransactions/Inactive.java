/*
 * Field-less user exception; toString inserts it into a fresh Any and returns its text.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;

public final class Inactive extends UserException {
  public String toString() {
    Any any = ORB.init().create_any();
    InactiveHelper.insert(any, this);
    return any.toString();
  }
}
