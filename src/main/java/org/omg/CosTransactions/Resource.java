/*
 * Declares a remote CORBA object type with five operations: prepare returns a Vote, while commit,
 * commit_one_phase, rollback and forget return nothing. HeuristicHazard is declared by every
 * operation except forget, which declares no checked exceptions, and NotPrepared is declared only
 * by commit.
 */
package org.omg.CosTransactions;

public interface Resource extends com.inprise.vbroker.CORBA.Object {

    //---------------------------------------------------------------------
    // Interface methods
    //---------------------------------------------------------------------
    public void commit()

  throws org.omg.CosTransactions.NotPrepared,
         org.omg.CosTransactions.HeuristicRollback,
         org.omg.CosTransactions.HeuristicMixed,
         org.omg.CosTransactions.HeuristicHazard
;

    public void commit_one_phase()
  throws org.omg.CosTransactions.HeuristicHazard
;

    public void forget();

    public org.omg.CosTransactions.Vote prepare()

  throws org.omg.CosTransactions.HeuristicMixed,
         org.omg.CosTransactions.HeuristicHazard
;

    public void rollback()

  throws org.omg.CosTransactions.HeuristicCommit,
         org.omg.CosTransactions.HeuristicMixed,
         org.omg.CosTransactions.HeuristicHazard
;
};
