/*
 * Server-side base for a RootCoordinator servant: a subclass supplies the abstract Coordinator and
 * Terminator operations, and this class turns incoming requests into calls on them. Each
 * MethodPointer from _methods pairs an operation name with an interface index and a method index
 * within that interface. _execute receives such a pointer and passes this servant, with the method
 * index, to the static dispatcher of Control, Coordinator or Terminator. _ids reports the
 * repository ids the object answers to, in the same order as those interface indices, so the
 * table, the switch and __ids must change together.
 */
package oracle.aurora.jts.AuroraJTS;

//
// IDL:omg.org/AuroraJTS/RootCoordinator:1.0
//
public abstract class _RootCoordinatorImplBase
 extends com.inprise.vbroker.CORBA.portable.Skeleton
 implements RootCoordinator
{

    //
    // protected RootCoordinator _wrapper
    //
    protected RootCoordinator _wrapper;

    //
    // public _RootCoordinatorImplBase()
    //
    public _RootCoordinatorImplBase()
    {
        // Default construction leaves _wrapper null, and the String constructor leaves it at
        // Java's default null as well.
        _wrapper = null;
    } // ctor

    //
    // protected _RootCoordinatorImplBase(java.lang.String)
    //
    protected _RootCoordinatorImplBase(java.lang.String _dummy)
    {
        // The string goes straight to the skeleton base class, and nothing in this class reads it.
        super(_dummy);
    } // ctor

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
    // public boolean _execute(MethodPointer, InputStream, OutputStream)
    //
    public boolean _execute(org.omg.CORBA.portable.MethodPointer _m, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.OutputStream _output)
    {
        // interface_id picks which interface's dispatcher decodes the request; the values 0 to 3
        // follow the order of __ids, so 2 means Coordinator.
        switch (_m.interface_id)
        {
            // Index 0 is RootCoordinator itself, whose own dispatcher accepts no method ids, so a
            // pointer with this index ends in MARSHAL; _methods lists no entry with index 0.
            case 0: return _execute(_this(), _m.method_id, _input, _output);
            // Inherited interfaces are decoded by their own skeleton classes, which get this
            // servant through _this() and the method index within that interface; for example
            // commit arrives as (3, 0) and goes to the Terminator dispatcher with method id 0.
            case 1: return org.omg.CosTransactions._ControlImplBase._execute(_this(), _m.method_id, _input, _output);
            case 2: return org.omg.CosTransactions._CoordinatorImplBase._execute(_this(), _m.method_id, _input, _output);
            case 3: return org.omg.CosTransactions._TerminatorImplBase._execute(_this(), _m.method_id, _input, _output);
            // An index outside 0 to 3 matches no interface, so the request is rejected as a
            // marshalling error.
            default: throw new org.omg.CORBA.MARSHAL();
        }
    } // _execute

    //
    // public static boolean _execute(RootCoordinator, int, InputStream, OutputStream)
    //
    public static boolean _execute(RootCoordinator _self, int _method_id, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.OutputStream _output)
    {
        // RootCoordinator adds no operations of its own, so the switch has only a default branch
        // and every call here throws MARSHAL.
        switch (_method_id)
        {
            default: throw new org.omg.CORBA.MARSHAL();
        }
    } // _execute

    //
    // public java.lang.String[] _ids()
    //
    public java.lang.String[] _ids()
    {
        // Returns the shared static array, not a copy; its order fixes what each interface index
        // in _execute means.
        return __ids;
    } // _ids

    //
    // public org.omg.CORBA.portable.MethodPointer[] _methods()
    //
    public org.omg.CORBA.portable.MethodPointer[] _methods()
    {
        // Each entry is (operation name, interface index, method index), and the method index
        // restarts at 0 for each interface: get_status is (2, 0) and get_txcontext is (2, 16),
        // both decoded by the Coordinator dispatcher, whose 17 entries run 0 to 16, while Control
        // and Terminator each use 0 and 1.
        org.omg.CORBA.portable.MethodPointer[] _mptrs =
        {
            new org.omg.CORBA.portable.MethodPointer("get_terminator", 1, 0),
            new org.omg.CORBA.portable.MethodPointer("get_coordinator", 1, 1),
            new org.omg.CORBA.portable.MethodPointer("get_status", 2, 0),
            new org.omg.CORBA.portable.MethodPointer("get_parent_status", 2, 1),
            new org.omg.CORBA.portable.MethodPointer("get_top_level_status", 2, 2),
            new org.omg.CORBA.portable.MethodPointer("is_same_transaction", 2, 3),
            new org.omg.CORBA.portable.MethodPointer("is_related_transaction", 2, 4),
            new org.omg.CORBA.portable.MethodPointer("is_ancestor_transaction", 2, 5),
            new org.omg.CORBA.portable.MethodPointer("is_descendant_transaction", 2, 6),
            new org.omg.CORBA.portable.MethodPointer("is_top_level_transaction", 2, 7),
            new org.omg.CORBA.portable.MethodPointer("hash_transaction", 2, 8),
            new org.omg.CORBA.portable.MethodPointer("hash_top_level_tran", 2, 9),
            new org.omg.CORBA.portable.MethodPointer("register_resource", 2, 10),
            new org.omg.CORBA.portable.MethodPointer("register_synchronization", 2, 11),
            new org.omg.CORBA.portable.MethodPointer("register_subtran_aware", 2, 12),
            new org.omg.CORBA.portable.MethodPointer("rollback_only", 2, 13),
            new org.omg.CORBA.portable.MethodPointer("get_transaction_name", 2, 14),
            new org.omg.CORBA.portable.MethodPointer("create_subtransaction", 2, 15),
            new org.omg.CORBA.portable.MethodPointer("get_txcontext", 2, 16),
            new org.omg.CORBA.portable.MethodPointer("commit", 3, 0),
            new org.omg.CORBA.portable.MethodPointer("rollback", 3, 1)
        };
        // A new array is built on every call.
        return _mptrs;
    } // _methods

    //
    // public RootCoordinator _this()
    //
    public RootCoordinator _this()
    {
        // The servant is itself the RootCoordinator, which is what _execute hands to each
        // interface's dispatcher.
        return this;
    } // _this

    //
    // public abstract boolean is_same_transaction(Coordinator)
    //
    public abstract boolean is_same_transaction(org.omg.CosTransactions.Coordinator arg0);

    //
    // public abstract boolean is_related_transaction(Coordinator)
    //
    public abstract boolean is_related_transaction(org.omg.CosTransactions.Coordinator arg0);

    //
    // public abstract boolean is_ancestor_transaction(Coordinator)
    //
    public abstract boolean is_ancestor_transaction(org.omg.CosTransactions.Coordinator arg0);

    //
    // public abstract boolean is_descendant_transaction(Coordinator)
    //
    public abstract boolean is_descendant_transaction(org.omg.CosTransactions.Coordinator arg0);

    //
    // public abstract boolean is_top_level_transaction()
    //
    public abstract boolean is_top_level_transaction();

    //
    // public abstract int hash_transaction()
    //
    public abstract int hash_transaction();

    //
    // public abstract int hash_top_level_tran()
    //
    public abstract int hash_top_level_tran();

    //
    // public abstract RecoveryCoordinator register_resource(Resource)
    //
    public abstract org.omg.CosTransactions.RecoveryCoordinator register_resource(org.omg.CosTransactions.Resource arg0) throws org.omg.CosTransactions.Inactive;

    //
    // public abstract void register_synchronization(Synchronization)
    //
    public abstract void register_synchronization(org.omg.CosTransactions.Synchronization arg0) throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.SynchronizationUnavailable;

    //
    // public abstract void register_subtran_aware(SubtransactionAwareResource)
    //
    public abstract void register_subtran_aware(org.omg.CosTransactions.SubtransactionAwareResource arg0) throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.NotSubtransaction;

    //
    // public abstract void rollback_only()
    //
    public abstract void rollback_only() throws org.omg.CosTransactions.Inactive;

    //
    // public abstract java.lang.String get_transaction_name()
    //
    public abstract java.lang.String get_transaction_name();

    //
    // public abstract org.omg.CosTransactions.Control create_subtransaction()
    //
    public abstract org.omg.CosTransactions.Control create_subtransaction() throws org.omg.CosTransactions.SubtransactionsUnavailable, org.omg.CosTransactions.Inactive;

    //
    // public abstract org.omg.CosTransactions.PropagationContext get_txcontext()
    //
    public abstract org.omg.CosTransactions.PropagationContext get_txcontext() throws org.omg.CosTransactions.Unavailable;

    //
    // public abstract void commit(boolean)
    //
    public abstract void commit(boolean arg0) throws org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard;

    //
    // public abstract void rollback()
    //
    public abstract void rollback();

    //
    // public abstract org.omg.CosTransactions.Status get_status()
    //
    public abstract org.omg.CosTransactions.Status get_status();

    //
    // public abstract org.omg.CosTransactions.Status get_parent_status()
    //
    public abstract org.omg.CosTransactions.Status get_parent_status();

    //
    // public abstract org.omg.CosTransactions.Status get_top_level_status()
    //
    public abstract org.omg.CosTransactions.Status get_top_level_status();

    //
    // public abstract org.omg.CosTransactions.Coordinator get_coordinator()
    //
    public abstract org.omg.CosTransactions.Coordinator get_coordinator() throws org.omg.CosTransactions.Unavailable;

    //
    // public abstract org.omg.CosTransactions.Terminator get_terminator()
    //
    public abstract org.omg.CosTransactions.Terminator get_terminator() throws org.omg.CosTransactions.Unavailable;

    //
    // public java.lang.String toString()
    //
    public java.lang.String toString()
    {
        try
        {
            // Uses the skeleton base class's text when it can be built.
            return super.toString();
        }
        catch (org.omg.CORBA.SystemException e)
        {
            // A CORBA system exception from the base class is caught and replaced by this fixed
            // label, so printing the servant does not pass that exception on.
            return "Unbound instance of oracle.aurora.jts.AuroraJTS.RootCoordinator";
        }
    } // toString

} // class _RootCoordinatorImplBase
