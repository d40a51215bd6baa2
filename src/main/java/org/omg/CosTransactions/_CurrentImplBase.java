/*
 * Server-side skeleton for Current. Requests enter through the instance _execute, which accepts
 * interface id 0 only, and the static _execute maps method ids 0 to 9 onto the servant's abstract
 * operations. Each case reads its arguments from the request stream, makes the call, and writes
 * either the result or a declared user exception to the reply. The ids must agree with the
 * _methods table.
 */
package org.omg.CosTransactions;

public abstract class _CurrentImplBase
    extends com.inprise.vbroker.CORBA.portable.Skeleton
    implements org.omg.CosTransactions.Current
{
    protected org.omg.CosTransactions.Current _wrapper = null;
    private static java.lang.String[] __ids = { "IDL:omg.org/CosTransactions/Current:1.0" };

    public _CurrentImplBase()
    {
    }

    protected _CurrentImplBase(java.lang.String name)
    {
        super(name);
    }

    public boolean _execute(org.omg.CORBA.portable.MethodPointer method,
                            org.omg.CORBA.portable.InputStream input,
                            org.omg.CORBA.portable.OutputStream output)
    {
        // Only interface 0 is defined; any other id throws MARSHAL.
        switch (method.interface_id) {
            case 0:
                return _execute(_this(), method.method_id, input, output);
            default:
                throw new org.omg.CORBA.MARSHAL();
        }
    }

    // Returns true when a user exception was written to the reply.
    public static boolean _execute(org.omg.CosTransactions.Current _self, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        // Ids follow the _methods table; a case reads its arguments, calls the servant, and writes
        // its result only when that call returns normally.
        switch (_method_id) {
            case 0:
                try {
                    // begin takes nothing and returns nothing; its one declared failure is
                    // SubtransactionsUnavailable.
                    _self.begin();
                    return false;
                } catch (org.omg.CosTransactions.SubtransactionsUnavailable _exception) {
                    org.omg.CosTransactions.SubtransactionsUnavailableHelper.write(_output, _exception);
                    return true;
                }
            case 1:
                try {
                    // The single boolean argument is read before commit runs and is passed on
                    // unchanged.
                    boolean report_heuristics = _input.read_boolean();
                    _self.commit(report_heuristics);
                    return false;
                } catch (org.omg.CosTransactions.NoTransaction _exception) {
                    // The three declared exceptions are caught in turn, and whichever one commit
                    // throws is written as the reply with true returned.
                    org.omg.CosTransactions.NoTransactionHelper.write(_output, _exception);
                    return true;
                } catch (org.omg.CosTransactions.HeuristicMixed _exception) {
                    org.omg.CosTransactions.HeuristicMixedHelper.write(_output, _exception);
                    return true;
                } catch (org.omg.CosTransactions.HeuristicHazard _exception) {
                    org.omg.CosTransactions.HeuristicHazardHelper.write(_output, _exception);
                    return true;
                }
            case 2:
                try {
                    // rollback and rollback_only share this shape: no arguments, no result, and
                    // NoTransaction as the only declared exception.
                    _self.rollback();
                    return false;
                } catch (org.omg.CosTransactions.NoTransaction _exception) {
                    org.omg.CosTransactions.NoTransactionHelper.write(_output, _exception);
                    return true;
                }
            case 3:
                try {
                    _self.rollback_only();
                    return false;
                } catch (org.omg.CosTransactions.NoTransaction _exception) {
                    org.omg.CosTransactions.NoTransactionHelper.write(_output, _exception);
                    return true;
                }
            case 4:
                {
                    org.omg.CosTransactions.Status _result = _self.get_status();
                    // Status travels as its integer code in a 32-bit long.
                    _output.write_long(_result.value());
                    return false;
                }
            case 5:
                {
                    java.lang.String _result = _self.get_transaction_name();
                    _output.write_string(_result);
                    return false;
                }
            case 6:
                {
                    // An unsigned long lands in a signed int, so values above 2147483647 arrive
                    // negative: 4294967295 on the wire reaches set_timeout as -1.
                    int seconds = _input.read_ulong();
                    _self.set_timeout(seconds);
                    return false;
                }
            case 7:
                {
                    // The current Control is written as an object reference; this operation
                    // declares no exceptions.
                    org.omg.CosTransactions.Control _result = _self.get_control();
                    org.omg.CosTransactions.ControlHelper.write(_output, _result);
                    return false;
                }
            case 8:
                {
                    // Written the same way as the result of get_control.
                    org.omg.CosTransactions.Control _result = _self.suspend();
                    org.omg.CosTransactions.ControlHelper.write(_output, _result);
                    return false;
                }
            case 9:
                try {
                    // The Control to resume is decoded from the request, and an InvalidControl
                    // thrown by resume is written to the reply.
                    org.omg.CosTransactions.Control which = org.omg.CosTransactions.ControlHelper.read(_input);
                    _self.resume(which);
                    return false;
                } catch (org.omg.CosTransactions.InvalidControl _exception) {
                    org.omg.CosTransactions.InvalidControlHelper.write(_output, _exception);
                    return true;
                }
            default:
                // Ids with no case throw MARSHAL.
                throw new org.omg.CORBA.MARSHAL();
        }
    }

    public java.lang.String[] _ids()
    {
        return __ids;
    }

    public org.omg.CORBA.portable.MethodPointer[] _methods()
    {
        // Names paired with interface id 0 and the method id used by the switch; each method id
        // must equal the switch case that calls that name.
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("begin", 0, 0),
            new org.omg.CORBA.portable.MethodPointer("commit", 0, 1),
            new org.omg.CORBA.portable.MethodPointer("rollback", 0, 2),
            new org.omg.CORBA.portable.MethodPointer("rollback_only", 0, 3),
            new org.omg.CORBA.portable.MethodPointer("get_status", 0, 4),
            new org.omg.CORBA.portable.MethodPointer("get_transaction_name", 0, 5),
            new org.omg.CORBA.portable.MethodPointer("set_timeout", 0, 6),
            new org.omg.CORBA.portable.MethodPointer("get_control", 0, 7),
            new org.omg.CORBA.portable.MethodPointer("suspend", 0, 8),
            new org.omg.CORBA.portable.MethodPointer("resume", 0, 9)
        };
        return methods;
    }

    /**
     * Dispatch calls go to this object itself.
     */
    public org.omg.CosTransactions.Current _this()
    {
        return this;
    }

    public abstract void begin()
        throws org.omg.CosTransactions.SubtransactionsUnavailable;
    public abstract void commit(boolean report_heuristics)
        throws org.omg.CosTransactions.NoTransaction, org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard;
    public abstract void rollback()
        throws org.omg.CosTransactions.NoTransaction;
    public abstract void rollback_only()
        throws org.omg.CosTransactions.NoTransaction;
    public abstract org.omg.CosTransactions.Status get_status();
    public abstract java.lang.String get_transaction_name();
    /**
     * The seconds value comes from a CORBA unsigned long but is held here as a signed int.
     */
    public abstract void set_timeout(int seconds);
    public abstract org.omg.CosTransactions.Control get_control();
    public abstract org.omg.CosTransactions.Control suspend();
    public abstract void resume(org.omg.CosTransactions.Control which)
        throws org.omg.CosTransactions.InvalidControl;

    /**
     * A fixed text naming Current is returned if the base toString throws a CORBA system
     * exception.
     */
    public java.lang.String toString()
    {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return "Unbound instance of org.omg.CosTransactions.Current";
        }
    }

};
