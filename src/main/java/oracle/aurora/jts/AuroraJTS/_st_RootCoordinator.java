/*
 * Client-side proxy for a remote RootCoordinator: it inherits the Control calls from _st_Control
 * and forwards each Coordinator and Terminator operation to one of two inner stubs. _set_delegate
 * gives the parent part and both inner stubs the same delegate, so all calls reach the same remote
 * object. RootCoordinatorHelper.narrow calls _set_delegate right after construction; until that
 * happens the inner stubs are null and any forwarded call throws NullPointerException.
 */
package oracle.aurora.jts.AuroraJTS;

import org.omg.CosTransactions._st_Control;

//
// IDL:omg.org/AuroraJTS/RootCoordinator:1.0
//
public class _st_RootCoordinator
 extends _st_Control
 implements RootCoordinator
{
    //
    // private java.lang.String[] __ids
    //
    private static java.lang.String[] __ids =
    {
      "IDL:omg.org/AuroraJTS/RootCoordinator:1.0",
      "IDL:omg.org/CosTransactions/Control:1.0",
      "IDL:omg.org/CosTransactions/Coordinator:1.0",
      "IDL:omg.org/CosTransactions/Terminator:1.0"
    };

    //
    // private org.omg.CosTransactions.Coordinator __org_omg_CosTransactions_Coordinator
    //
    private org.omg.CosTransactions.Coordinator __org_omg_CosTransactions_Coordinator;

    //
    // private org.omg.CosTransactions.Terminator __org_omg_CosTransactions_Terminator
    //
    private org.omg.CosTransactions.Terminator __org_omg_CosTransactions_Terminator;

    //
    // public java.lang.String[] _ids()
    //
    public java.lang.String[] _ids() { return __ids; }

    //
    // public void _set_delegate(Delegate)
    //
    public void _set_delegate(org.omg.CORBA.portable.Delegate _d)
    {
        // The Control part is set first, so the inherited Control calls use the same delegate as
        // the inner stubs.
        super._set_delegate(_d);
        // Each call creates fresh inner stubs instead of re-pointing old ones, so after a second
        // _set_delegate no inner stub is left on the earlier delegate.
        __org_omg_CosTransactions_Coordinator = new org.omg.CosTransactions._st_Coordinator();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosTransactions_Coordinator)._set_delegate(_d);
        // Terminator calls, commit and rollback, go through this separate stub, which shares
        // delegate _d.
        __org_omg_CosTransactions_Terminator = new org.omg.CosTransactions._st_Terminator();
        ((org.omg.CORBA.portable.ObjectImpl)__org_omg_CosTransactions_Terminator)._set_delegate(_d);
    } // _set_delegate

    //
    // public void commit(boolean)
    //
    public void commit(boolean report_heuristics) throws org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard
    {
        // report_heuristics passes through unchanged; HeuristicMixed and HeuristicHazard reach the
        // caller exactly as the Terminator stub throws them.
        __org_omg_CosTransactions_Terminator.commit(report_heuristics);
    } // commit

    //
    // public org.omg.CosTransactions.Control create_subtransaction()
    //
    public org.omg.CosTransactions.Control create_subtransaction() throws org.omg.CosTransactions.SubtransactionsUnavailable, org.omg.CosTransactions.Inactive
    {
        // The new subtransaction's Control comes back as the Coordinator stub returns it, with no
        // wrapping here.
        return __org_omg_CosTransactions_Coordinator.create_subtransaction();
    } // create_subtransaction

    //
    // public org.omg.CosTransactions.Status get_parent_status()
    //
    public org.omg.CosTransactions.Status get_parent_status()
    {
        return __org_omg_CosTransactions_Coordinator.get_parent_status();
    } // get_parent_status

    //
    // public org.omg.CosTransactions.Status get_status()
    //
    public org.omg.CosTransactions.Status get_status()
    {
        // All three status queries go to the Coordinator stub, not to the inherited Control part.
        return __org_omg_CosTransactions_Coordinator.get_status();
    } // get_status

    //
    // public org.omg.CosTransactions.Status get_top_level_status()
    //
    public org.omg.CosTransactions.Status get_top_level_status()
    {
        return __org_omg_CosTransactions_Coordinator.get_top_level_status();
    } // get_top_level_status

    //
    // public java.lang.String get_transaction_name()
    //
    public java.lang.String get_transaction_name()
    {
        return __org_omg_CosTransactions_Coordinator.get_transaction_name();
    } // get_transaction_name

    //
    // public org.omg.CosTransactions.PropagationContext get_txcontext()
    //
    public org.omg.CosTransactions.PropagationContext get_txcontext() throws org.omg.CosTransactions.Unavailable
    {
        return __org_omg_CosTransactions_Coordinator.get_txcontext();
    } // get_txcontext

    //
    // public int hash_top_level_tran()
    //
    public int hash_top_level_tran()
    {
        // Both hash values are returned as the Coordinator stub gives them; this proxy computes
        // nothing locally.
        return __org_omg_CosTransactions_Coordinator.hash_top_level_tran();
    } // hash_top_level_tran

    //
    // public int hash_transaction()
    //
    public int hash_transaction()
    {
        return __org_omg_CosTransactions_Coordinator.hash_transaction();
    } // hash_transaction

    //
    // public boolean is_ancestor_transaction(Coordinator)
    //
    public boolean is_ancestor_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        // tc is passed on as given; this proxy does no comparison of its own for any of the four
        // relation checks.
        return __org_omg_CosTransactions_Coordinator.is_ancestor_transaction(tc);
    } // is_ancestor_transaction

    //
    // public boolean is_descendant_transaction(Coordinator)
    //
    public boolean is_descendant_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        return __org_omg_CosTransactions_Coordinator.is_descendant_transaction(tc);
    } // is_descendant_transaction

    //
    // public boolean is_related_transaction(Coordinator)
    //
    public boolean is_related_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        return __org_omg_CosTransactions_Coordinator.is_related_transaction(tc);
    } // is_related_transaction

    //
    // public boolean is_same_transaction(Coordinator)
    //
    public boolean is_same_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        return __org_omg_CosTransactions_Coordinator.is_same_transaction(tc);
    } // is_same_transaction

    //
    // public boolean is_top_level_transaction()
    //
    public boolean is_top_level_transaction()
    {
        return __org_omg_CosTransactions_Coordinator.is_top_level_transaction();
    } // is_top_level_transaction

    //
    // public org.omg.CosTransactions.RecoveryCoordinator register_resource(Resource)
    //
    public org.omg.CosTransactions.RecoveryCoordinator register_resource(org.omg.CosTransactions.Resource r) throws org.omg.CosTransactions.Inactive
    {
        // The returned RecoveryCoordinator and any Inactive exception come straight from the
        // Coordinator stub.
        return __org_omg_CosTransactions_Coordinator.register_resource(r);
    } // register_resource

    //
    // public void register_subtran_aware(SubtransactionAwareResource)
    //
    public void register_subtran_aware(org.omg.CosTransactions.SubtransactionAwareResource r) throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.NotSubtransaction
    {
        __org_omg_CosTransactions_Coordinator.register_subtran_aware(r);
    } // register_subtran_aware

    //
    // public void register_synchronization(Synchronization)
    //
    public void register_synchronization(org.omg.CosTransactions.Synchronization sync) throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.SynchronizationUnavailable
    {
        __org_omg_CosTransactions_Coordinator.register_synchronization(sync);
    } // register_synchronization

    //
    // public void rollback()
    //
    public void rollback()
    {
        // Unlike rollback_only below, this goes to the Terminator stub.
        __org_omg_CosTransactions_Terminator.rollback();
    } // rollback

    //
    // public void rollback_only()
    //
    public void rollback_only() throws org.omg.CosTransactions.Inactive
    {
        // rollback_only is a Coordinator operation, so it uses the Coordinator stub even though
        // rollback is routed to the Terminator one.
        __org_omg_CosTransactions_Coordinator.rollback_only();
    } // rollback_only

} // class _st_RootCoordinator
