/*
 * Declares a remote CORBA object type with one operation, replay_completion, which takes a
 * Resource, returns a Status and can raise NotPrepared.
 */
package org.omg.CosTransactions;

public interface RecoveryCoordinator extends com.inprise.vbroker.CORBA.Object {

    //---------------------------------------------------------------------
    // Interface methods
    //---------------------------------------------------------------------
    public org.omg.CosTransactions.Status replay_completion( org.omg.CosTransactions.Resource resource )
        throws org.omg.CosTransactions.NotPrepared;
};
