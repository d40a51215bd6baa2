/*
 * Remote operations on one transaction: status of it, its parent and its top level, comparisons
 * with another Coordinator, hashes, registration of resources and synchronizations, marking
 * rollback-only, starting subtransactions and exporting a propagation context. The registration,
 * rollback_only and create_subtransaction calls declare Inactive.
 */
package org.omg.CosTransactions;

public interface Coordinator extends com.inprise.vbroker.CORBA.Object {
  Status get_status();
  Status get_parent_status();
  Status get_top_level_status();
  boolean is_same_transaction(org.omg.CosTransactions.Coordinator other);
  boolean is_related_transaction(org.omg.CosTransactions.Coordinator other);
  boolean is_ancestor_transaction(org.omg.CosTransactions.Coordinator other);
  boolean is_descendant_transaction(org.omg.CosTransactions.Coordinator other);
  boolean is_top_level_transaction();
  /**
   * Pair of int hashes, one for this transaction and one for its top-level transaction.
   */
  int hash_transaction();
  int hash_top_level_tran();
  /**
   * Returns a RecoveryCoordinator for the registered resource.
   */
  org.omg.CosTransactions.RecoveryCoordinator register_resource(org.omg.CosTransactions.Resource r) throws org.omg.CosTransactions.Inactive ;
  void register_subtran_aware(org.omg.CosTransactions.SubtransactionAwareResource r) throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.NotSubtransaction ;
  void rollback_only() throws org.omg.CosTransactions.Inactive ;
  String get_transaction_name();
  org.omg.CosTransactions.Control create_subtransaction() throws org.omg.CosTransactions.SubtransactionsUnavailable, org.omg.CosTransactions.Inactive ;
  org.omg.CosTransactions.PropagationContext get_txcontext() throws org.omg.CosTransactions.Unavailable ;
  void register_synchronization(org.omg.CosTransactions.Synchronization sync) throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.SynchronizationUnavailable ;
}
