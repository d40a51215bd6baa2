/*
 * Remote interface yielding a transaction's coordinator and terminator, each possibly Unavailable.
 */
package org.omg.CosTransactions;

public interface Control extends com.inprise.vbroker.CORBA.Object {
  Coordinator get_coordinator() throws org.omg.CosTransactions.Unavailable;
  Terminator get_terminator() throws org.omg.CosTransactions.Unavailable;
}
