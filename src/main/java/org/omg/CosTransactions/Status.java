/*
 * Represents the transaction status enumeration as ten shared instances, each holding one int code
 * from 0 to 9. from_int maps a code back to its shared instance. StatusHelper writes value() to
 * streams and rebuilds statuses through from_int, so decoded statuses are the same objects as
 * these constants.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

public class Status {

  /**
   * Each code equals the position of its member name in StatusHelper.type(), so changing one
   * requires changing the other.
   */
  public static final int _StatusActive         = 0;
  public static final int _StatusMarkedRollback = 1;
  public static final int _StatusPrepared       = 2;
  public static final int _StatusCommitted      = 3;
  public static final int _StatusRolledBack     = 4;
  public static final int _StatusUnknown        = 5;
  public static final int _StatusNoTransaction  = 6;
  public static final int _StatusPreparing      = 7;
  public static final int _StatusCommitting     = 8;
  public static final int _StatusRollingBack    = 9;

  /**
   * Created once when the class loads; from_int hands out these same objects.
   */
  public static final Status StatusActive
                         = new Status(_StatusActive);
  public static final Status StatusMarkedRollback
                         = new Status(_StatusMarkedRollback);
  public static final Status StatusPrepared
                         = new Status(_StatusPrepared);
  public static final Status StatusCommitted
                         = new Status(_StatusCommitted);
  public static final Status StatusRolledBack
                         = new Status(_StatusRolledBack);
  public static final Status StatusUnknown
                         = new Status(_StatusUnknown);
  public static final Status StatusNoTransaction
                         = new Status(_StatusNoTransaction);
  public static final Status StatusPreparing
                         = new Status(_StatusPreparing);
  public static final Status StatusCommitting
                         = new Status(_StatusCommitting);
  public static final Status StatusRollingBack
                         = new Status(_StatusRollingBack);

  public int value() {
    return __value;
  }

  /**
   * Returns the shared constant for a code, so from_int(3) yields StatusCommitted and the result
   * can be compared with == against the constants.
   */
  public static Status from_int(int value) {
    switch (value) {
      case 0:
        return StatusActive;
      case 1:
        return StatusMarkedRollback;
      case 2:
        return StatusPrepared;
      case 3:
        return StatusCommitted;
      case 4:
        return StatusRolledBack;
      case 5:
        return StatusUnknown;
      case 6:
        return StatusNoTransaction;
      case 7:
        return StatusPreparing;
      case 8:
        return StatusCommitting;
      case 9:
        return StatusRollingBack;
      default:
        // Any code outside 0..9, such as 10 or -1, throws BAD_PARAM with the code appended to the
        // message.
        throw new org.omg.CORBA.BAD_PARAM(
          "Enum out of range: [0..9]: " + value);
    }
  }

  /**
   * Protected, so code outside the package and subclasses can only use the ten constants; a
   * subclass could still create instances that from_int never returns.
   */
  protected Status(int value) {
    __value = value;
  }

  private int __value;

  /**
   * Builds an Any through StatusHelper and returns its string form, which needs a working
   * ORB.init().
   */
  public String toString()
  {
    Any val = ORB.init().create_any();
    StatusHelper.insert(val, this);
    return val.toString();
  }

}
