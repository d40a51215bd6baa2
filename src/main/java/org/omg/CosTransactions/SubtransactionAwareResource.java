/*
 * Extends Resource with two more operations, commit_subtransaction, which takes the parent
 * Coordinator, and rollback_subtransaction, neither declaring checked exceptions.
 */
package org.omg.CosTransactions;

public interface SubtransactionAwareResource
  extends org.omg.CosTransactions.Resource {

  //
  // Interface methods
  //
  public void commit_subtransaction(
                org.omg.CosTransactions.Coordinator parent);
  public void rollback_subtransaction();

};
