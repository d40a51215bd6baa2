/*
 * Server-side skeleton for Coordinator. The instance _execute accepts only interface id 0 and
 * hands the method id to the static _execute, which reads any arguments from the request stream,
 * calls the matching abstract method on the servant, and writes either the result or a declared
 * user exception to the reply stream. Method ids 0 to 16 are fixed by the _methods table, so a
 * change on either side must be mirrored on the other. A subclass implements the seventeen
 * abstract operations.
 */
package org.omg.CosTransactions;

public abstract class _CoordinatorImplBase
    extends com.inprise.vbroker.CORBA.portable.Skeleton
    implements org.omg.CosTransactions.Coordinator
{
    protected org.omg.CosTransactions.Coordinator _wrapper = null;
    /**
     * The single repository id this servant reports through _ids.
     */
    private static java.lang.String[] __ids = { "IDL:omg.org/CosTransactions/Coordinator:1.0" };

    public _CoordinatorImplBase()
    {
    }

    protected _CoordinatorImplBase(java.lang.String name)
    {
        super(name);
    }

    public boolean _execute(org.omg.CORBA.portable.MethodPointer method,
                            org.omg.CORBA.portable.InputStream input,
                            org.omg.CORBA.portable.OutputStream output)
    {
        // Interface 0 is the only one listed in _methods; any other id throws MARSHAL without
        // touching the streams.
        switch (method.interface_id) {
            case 0:
                return _execute(_this(), method.method_id, input, output);
            default:
                throw new org.omg.CORBA.MARSHAL();
        }
    }

    // Returns true when a user exception was written to the reply.
    public static boolean _execute(org.omg.CosTransactions.Coordinator _self, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        // Cases follow the ids in _methods, from 0 for get_status to 16 for get_txcontext;
        // arguments, if any, are read before the servant call and results are written after it.
        switch (_method_id) {
            case 0:
                {
                    org.omg.CosTransactions.Status _result = _self.get_status();
                    // Status is sent as its integer code in a 32-bit long, the same form
                    // VoteHelper uses for an enum, with no TypeCode attached.
                    _output.write_long(_result.value());
                    return false;
                }
            case 1:
                {
                    org.omg.CosTransactions.Status _result = _self.get_parent_status();
                    _output.write_long(_result.value());
                    return false;
                }
            case 2:
                {
                    org.omg.CosTransactions.Status _result = _self.get_top_level_status();
                    _output.write_long(_result.value());
                    return false;
                }
            case 3:
                {
                    // The other coordinator arrives as an object reference decoded by
                    // CoordinatorHelper and is passed straight to the servant.
                    org.omg.CosTransactions.Coordinator tc = org.omg.CosTransactions.CoordinatorHelper.read(_input);
                    boolean _result = _self.is_same_transaction(tc);
                    _output.write_boolean(_result);
                    return false;
                }
            // Cases 3 to 6 share one shape: read a Coordinator argument, call the servant, and
            // write a boolean.
            case 4:
                {
                    org.omg.CosTransactions.Coordinator tc = org.omg.CosTransactions.CoordinatorHelper.read(_input);
                    boolean _result = _self.is_related_transaction(tc);
                    _output.write_boolean(_result);
                    return false;
                }
            case 5:
                {
                    org.omg.CosTransactions.Coordinator tc = org.omg.CosTransactions.CoordinatorHelper.read(_input);
                    boolean _result = _self.is_ancestor_transaction(tc);
                    _output.write_boolean(_result);
                    return false;
                }
            case 6:
                {
                    org.omg.CosTransactions.Coordinator tc = org.omg.CosTransactions.CoordinatorHelper.read(_input);
                    boolean _result = _self.is_descendant_transaction(tc);
                    _output.write_boolean(_result);
                    return false;
                }
            case 7:
                {
                    // This case reads no arguments and writes one CORBA boolean.
                    boolean _result = _self.is_top_level_transaction();
                    _output.write_boolean(_result);
                    return false;
                }
            case 8:
                {
                    int _result = _self.hash_transaction();
                    // The int is sent as an unsigned long with the same 32 bits, so a negative
                    // hash such as -1 reaches a caller that reads it unsigned as 4294967295.
                    _output.write_ulong(_result);
                    return false;
                }
            case 9:
                {
                    int _result = _self.hash_top_level_tran();
                    _output.write_ulong(_result);
                    return false;
                }
            case 10:
                try {
                    // The resource reference is read inside the try, but only Inactive is caught;
                    // a system exception while reading or inside register_resource leaves this
                    // method and nothing is written here.
                    org.omg.CosTransactions.Resource r = org.omg.CosTransactions.ResourceHelper.read(_input);
                    org.omg.CosTransactions.RecoveryCoordinator _result = _self.register_resource(r);
                    // The returned RecoveryCoordinator is written as an object reference.
                    org.omg.CosTransactions.RecoveryCoordinatorHelper.write(_output, _result);
                    return false;
                } catch (org.omg.CosTransactions.Inactive _exception) {
                    // Inactive is written in place of the RecoveryCoordinator reference, so the
                    // reply holds one or the other.
                    org.omg.CosTransactions.InactiveHelper.write(_output, _exception);
                    return true;
                }
            case 11:
                try {
                    org.omg.CosTransactions.Synchronization sync = org.omg.CosTransactions.SynchronizationHelper.read(_input);
                    // A void operation writes nothing to the reply when it succeeds.
                    _self.register_synchronization(sync);
                    return false;
                } catch (org.omg.CosTransactions.Inactive _exception) {
                    // Each declared exception is written by its own helper, so the reply holds
                    // whichever one register_synchronization threw.
                    org.omg.CosTransactions.InactiveHelper.write(_output, _exception);
                    return true;
                } catch (org.omg.CosTransactions.SynchronizationUnavailable _exception) {
                    org.omg.CosTransactions.SynchronizationUnavailableHelper.write(_output, _exception);
                    return true;
                }
            case 12:
                try {
                    // Reads a SubtransactionAwareResource reference, using a different helper from
                    // the plain Resource in case 10.
                    org.omg.CosTransactions.SubtransactionAwareResource r = org.omg.CosTransactions.SubtransactionAwareResourceHelper.read(_input);
                    _self.register_subtran_aware(r);
                    return false;
                } catch (org.omg.CosTransactions.Inactive _exception) {
                    org.omg.CosTransactions.InactiveHelper.write(_output, _exception);
                    return true;
                } catch (org.omg.CosTransactions.NotSubtransaction _exception) {
                    org.omg.CosTransactions.NotSubtransactionHelper.write(_output, _exception);
                    return true;
                }
            case 13:
                try {
                    // Takes no arguments and returns nothing, so only a thrown Inactive puts data
                    // into the reply.
                    _self.rollback_only();
                    return false;
                } catch (org.omg.CosTransactions.Inactive _exception) {
                    org.omg.CosTransactions.InactiveHelper.write(_output, _exception);
                    return true;
                }
            case 14:
                {
                    java.lang.String _result = _self.get_transaction_name();
                    _output.write_string(_result);
                    return false;
                }
            case 15:
                try {
                    // On success the new Control reference goes into the reply; otherwise one of
                    // the two declared exceptions is written instead.
                    org.omg.CosTransactions.Control _result = _self.create_subtransaction();
                    org.omg.CosTransactions.ControlHelper.write(_output, _result);
                    return false;
                } catch (org.omg.CosTransactions.SubtransactionsUnavailable _exception) {
                    org.omg.CosTransactions.SubtransactionsUnavailableHelper.write(_output, _exception);
                    return true;
                } catch (org.omg.CosTransactions.Inactive _exception) {
                    org.omg.CosTransactions.InactiveHelper.write(_output, _exception);
                    return true;
                }
            case 16:
                try {
                    // The PropagationContext value is marshalled by its helper; Unavailable is the
                    // one declared failure.
                    org.omg.CosTransactions.PropagationContext _result = _self.get_txcontext();
                    org.omg.CosTransactions.PropagationContextHelper.write(_output, _result);
                    return false;
                } catch (org.omg.CosTransactions.Unavailable _exception) {
                    org.omg.CosTransactions.UnavailableHelper.write(_output, _exception);
                    return true;
                }
            default:
                // A method id with no case throws MARSHAL, so an id added to _methods without a
                // matching case fails at call time.
                throw new org.omg.CORBA.MARSHAL();
        }
    }

    public java.lang.String[] _ids()
    {
        return __ids;
    }

    public org.omg.CORBA.portable.MethodPointer[] _methods()
    {
        // Operation names paired with interface id 0 and their method ids; each method id must
        // equal the switch case that calls that operation.
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("get_status", 0, 0),
            new org.omg.CORBA.portable.MethodPointer("get_parent_status", 0, 1),
            new org.omg.CORBA.portable.MethodPointer("get_top_level_status", 0, 2),
            new org.omg.CORBA.portable.MethodPointer("is_same_transaction", 0, 3),
            new org.omg.CORBA.portable.MethodPointer("is_related_transaction", 0, 4),
            new org.omg.CORBA.portable.MethodPointer("is_ancestor_transaction", 0, 5),
            new org.omg.CORBA.portable.MethodPointer("is_descendant_transaction", 0, 6),
            new org.omg.CORBA.portable.MethodPointer("is_top_level_transaction", 0, 7),
            new org.omg.CORBA.portable.MethodPointer("hash_transaction", 0, 8),
            new org.omg.CORBA.portable.MethodPointer("hash_top_level_tran", 0, 9),
            new org.omg.CORBA.portable.MethodPointer("register_resource", 0, 10),
            new org.omg.CORBA.portable.MethodPointer("register_synchronization", 0, 11),
            new org.omg.CORBA.portable.MethodPointer("register_subtran_aware", 0, 12),
            new org.omg.CORBA.portable.MethodPointer("rollback_only", 0, 13),
            new org.omg.CORBA.portable.MethodPointer("get_transaction_name", 0, 14),
            new org.omg.CORBA.portable.MethodPointer("create_subtransaction", 0, 15),
            new org.omg.CORBA.portable.MethodPointer("get_txcontext", 0, 16)
        };
        return methods;
    }

    /**
     * Returns this servant, so dispatch through the instance _execute runs this object's own
     * implementations.
     */
    public org.omg.CosTransactions.Coordinator _this()
    {
        return this;
    }

    public abstract org.omg.CosTransactions.Status get_status();
    public abstract org.omg.CosTransactions.Status get_parent_status();
    public abstract org.omg.CosTransactions.Status get_top_level_status();
    public abstract boolean is_same_transaction(org.omg.CosTransactions.Coordinator tc);
    public abstract boolean is_related_transaction(org.omg.CosTransactions.Coordinator tc);
    public abstract boolean is_ancestor_transaction(org.omg.CosTransactions.Coordinator tc);
    public abstract boolean is_descendant_transaction(org.omg.CosTransactions.Coordinator tc);
    public abstract boolean is_top_level_transaction();
    /**
     * The servant returns a plain int that the skeleton sends as an unsigned long.
     */
    public abstract int hash_transaction();
    public abstract int hash_top_level_tran();
    public abstract org.omg.CosTransactions.RecoveryCoordinator register_resource(org.omg.CosTransactions.Resource r)
        throws org.omg.CosTransactions.Inactive;
    public abstract void register_synchronization(org.omg.CosTransactions.Synchronization sync)
        throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.SynchronizationUnavailable;
    public abstract void register_subtran_aware(org.omg.CosTransactions.SubtransactionAwareResource r)
        throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.NotSubtransaction;
    public abstract void rollback_only()
        throws org.omg.CosTransactions.Inactive;
    public abstract java.lang.String get_transaction_name();
    public abstract org.omg.CosTransactions.Control create_subtransaction()
        throws org.omg.CosTransactions.SubtransactionsUnavailable, org.omg.CosTransactions.Inactive;
    public abstract org.omg.CosTransactions.PropagationContext get_txcontext()
        throws org.omg.CosTransactions.Unavailable;

    /**
     * Uses the base class text, falling back to a fixed text naming Coordinator when the base
     * throws a CORBA system exception.
     */
    public java.lang.String toString()
    {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return "Unbound instance of org.omg.CosTransactions.Coordinator";
        }
    }

};
