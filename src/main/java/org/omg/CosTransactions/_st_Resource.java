/*
 * Client proxy for a remote Resource. It exposes its prepare, commit, one-phase commit, rollback
 * and forget operations as remote calls that take no arguments. Each call either returns normally,
 * returns a Vote, or throws one of the heuristic or NotPrepared exceptions it declares, decoded
 * from the reply by exception id. Every call sits in an endless loop that rebuilds and resends the
 * request after a TRANSIENT system exception and lets every other exception escape.
 * _st_SubtransactionAwareResource extends this class and inherits all of these methods with the
 * same retry behaviour.
 */
package org.omg.CosTransactions;

/**
 * Not final, with public methods, so _st_SubtransactionAwareResource reuses every operation here
 * and overrides only _ids.
 */
public class _st_Resource extends com.inprise.vbroker.CORBA.portable.ObjectImpl implements org.omg.CosTransactions.Resource {
    protected org.omg.CosTransactions.Resource _wrapper = null;
    public String[] _ids() { return __ids; }
    public org.omg.CosTransactions.Resource _this() {return this;}

    public  void commit()
        throws org.omg.CosTransactions.NotPrepared, org.omg.CosTransactions.HeuristicRollback, org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("commit", true);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    // Four user exceptions are matched. The set differs from commit in
                    // _st_Current, which has no NotPrepared or HeuristicRollback branch.
                    if      (_exception_id.value.equals(org.omg.CosTransactions.NotPreparedHelper.id()))
                        throw org.omg.CosTransactions.NotPreparedHelper.read(_input);
                    else if (_exception_id.value.equals(org.omg.CosTransactions.HeuristicRollbackHelper.id()))
                        throw org.omg.CosTransactions.HeuristicRollbackHelper.read(_input);
                    else if (_exception_id.value.equals(org.omg.CosTransactions.HeuristicMixedHelper.id()))
                        throw org.omg.CosTransactions.HeuristicMixedHelper.read(_input);
                    else if (_exception_id.value.equals(org.omg.CosTransactions.HeuristicHazardHelper.id()))
                        throw org.omg.CosTransactions.HeuristicHazardHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " +
                                                        _exception_id.value);
                }
                return;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  void commit_one_phase()
        throws org.omg.CosTransactions.HeuristicHazard
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("commit_one_phase", true);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    // HeuristicHazard is the only user exception recognised; any other id raises
                    // MARSHAL.
                    if      (_exception_id.value.equals(org.omg.CosTransactions.HeuristicHazardHelper.id()))
                        throw org.omg.CosTransactions.HeuristicHazardHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " +
                                                        _exception_id.value);
                }
                return;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  void forget()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("forget", true);
            try {
                // forget declares no exceptions and returns nothing, so null replaces the holder
                // and the reply stream is dropped once _invoke returns.
                super._invoke(_output, null);
                return;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  org.omg.CosTransactions.Vote prepare()
        throws org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("prepare", true);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    if      (_exception_id.value.equals(org.omg.CosTransactions.HeuristicMixedHelper.id()))
                        throw org.omg.CosTransactions.HeuristicMixedHelper.read(_input);
                    else if (_exception_id.value.equals(org.omg.CosTransactions.HeuristicHazardHelper.id()))
                        throw org.omg.CosTransactions.HeuristicHazardHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " +
                                                        _exception_id.value);
                }
                // The vote is encoded as its long ordinal and turned back into a Vote by
                // Vote.from_int. This is read only after the exception id has been checked.
                org.omg.CosTransactions.Vote _result = org.omg.CosTransactions.Vote.from_int(_input.read_long());
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  void rollback()
        throws org.omg.CosTransactions.HeuristicCommit, org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("rollback", true);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    // rollback recognises HeuristicCommit where commit recognised
                    // HeuristicRollback; the Mixed and Hazard branches are shared.
                    if      (_exception_id.value.equals(org.omg.CosTransactions.HeuristicCommitHelper.id()))
                        throw org.omg.CosTransactions.HeuristicCommitHelper.read(_input);
                    else if (_exception_id.value.equals(org.omg.CosTransactions.HeuristicMixedHelper.id()))
                        throw org.omg.CosTransactions.HeuristicMixedHelper.read(_input);
                    else if (_exception_id.value.equals(org.omg.CosTransactions.HeuristicHazardHelper.id()))
                        throw org.omg.CosTransactions.HeuristicHazardHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " +
                                                        _exception_id.value);
                }
                return;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    /**
     * Holds only the Resource repository id; the subclass supplies its own longer list.
     */
    private static String[] __ids = {"IDL:omg.org/CosTransactions/Resource:1.0"};

}
