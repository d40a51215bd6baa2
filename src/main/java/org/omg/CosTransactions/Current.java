/*
 * Demarcation interface for a current transaction: begin, commit and rollback drive it, status and
 * name describe it, and suspend hands back its Control for a later resume.
 */
package org.omg.CosTransactions;

public interface Current extends com.inprise.vbroker.CORBA.Object {
  void begin() throws org.omg.CosTransactions.SubtransactionsUnavailable ;
  void commit(boolean report_heuristics) throws org.omg.CosTransactions.NoTransaction, org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard ;
  void rollback() throws org.omg.CosTransactions.NoTransaction ;
  void rollback_only() throws org.omg.CosTransactions.NoTransaction ;
  Status get_status();
  String get_transaction_name();
  /**
   * Timeout value is a count of seconds.
   */
  void set_timeout(int seconds);
  org.omg.CosTransactions.Control get_control();
  org.omg.CosTransactions.Control suspend();
  void resume(org.omg.CosTransactions.Control which) throws org.omg.CosTransactions.InvalidControl ;
}
