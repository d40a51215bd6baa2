/*
 * Exception with no fields whose toString wraps it in an Any through NoTransactionHelper and
 * returns that Any's string form.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

public final class NoTransaction extends org.omg.CORBA.UserException
{
  public java.lang.String toString()
  {
    Any val = ORB.init().create_any();
    NoTransactionHelper.insert(val, this);
    return val.toString();
  }

}
