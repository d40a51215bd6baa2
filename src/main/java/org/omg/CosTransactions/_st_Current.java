/*
 * Client proxy for a remote Current object: each method turns into one request/reply exchange on
 * the object this stub refers to. Every method follows the same loop. It builds the request with
 * _request, appends any arguments, calls _invoke, and then decodes either the result or a declared
 * user exception. If a TRANSIENT system exception arrives, it starts over with a new request.
 * Control references returned by suspend and get_control can be passed back through resume, so the
 * output of one call may be the input of another.
 */
package org.omg.CosTransactions;

public class _st_Current extends com.inprise.vbroker.CORBA.portable.ObjectImpl implements org.omg.CosTransactions.Current {
    protected org.omg.CosTransactions.Current _wrapper = null;
    /**
     * Returns the shared static array directly, so changes to it affect every instance.
     */
    public String[] _ids() { return __ids; }
    public org.omg.CosTransactions.Current _this() {return this;}

    /**
     * Sends no arguments. The only decoded user exception is SubtransactionsUnavailable, and a
     * plain reply means the call returned without error.
     */
    public  void begin()
        throws org.omg.CosTransactions.SubtransactionsUnavailable
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("begin", true);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    if      (_exception_id.value.equals(org.omg.CosTransactions.SubtransactionsUnavailableHelper.id()))
                        throw org.omg.CosTransactions.SubtransactionsUnavailableHelper.read(_input);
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

    public  void commit(boolean report_heuristics)
        throws org.omg.CosTransactions.NoTransaction, org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("commit", true);
            // report_heuristics is the only argument. It is written as one boolean after the
            // request header and must be in the stream before _invoke sends it.
            _output.write_boolean(report_heuristics);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    // Three declared user exceptions are matched in turn, and any other id becomes
                    // MARSHAL. After a TRANSIENT failure, commit is sent again with the same flag.
                    if      (_exception_id.value.equals(org.omg.CosTransactions.NoTransactionHelper.id()))
                        throw org.omg.CosTransactions.NoTransactionHelper.read(_input);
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

    public  org.omg.CosTransactions.Control get_control()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("get_control", true);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                // ControlHelper.read builds a proxy for the Control reference carried in the
                // reply.
                org.omg.CosTransactions.Control _result = org.omg.CosTransactions.ControlHelper.read(_input);
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  org.omg.CosTransactions.Status get_status()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("get_status", true);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                // The status arrives as its long ordinal and is turned back into an enum object by
                // Status.from_int.
                org.omg.CosTransactions.Status _result = org.omg.CosTransactions.Status.from_int(_input.read_long());
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  String get_transaction_name()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("get_transaction_name", true);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                // The transaction name is decoded from a CDR string in the reply.
                String _result = _input.read_string();
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  void resume(org.omg.CosTransactions.Control which)
        throws org.omg.CosTransactions.InvalidControl
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("resume", true);
            // The Control to resume is marshalled as an object reference, such as one returned by
            // suspend. InvalidControl is the only declared failure.
            org.omg.CosTransactions.ControlHelper.write(_output, which);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    if      (_exception_id.value.equals(org.omg.CosTransactions.InvalidControlHelper.id()))
                        throw org.omg.CosTransactions.InvalidControlHelper.read(_input);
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

    public  void rollback()
        throws org.omg.CosTransactions.NoTransaction
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("rollback", true);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    // Only NoTransaction is decoded; any other user exception id raises MARSHAL.
                    if      (_exception_id.value.equals(org.omg.CosTransactions.NoTransactionHelper.id()))
                        throw org.omg.CosTransactions.NoTransactionHelper.read(_input);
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

    public  void rollback_only()
        throws org.omg.CosTransactions.NoTransaction
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("rollback_only", true);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    // Unlike rollback_only on the coordinator stub, which decodes Inactive, this
                    // version decodes NoTransaction.
                    if      (_exception_id.value.equals(org.omg.CosTransactions.NoTransactionHelper.id()))
                        throw org.omg.CosTransactions.NoTransactionHelper.read(_input);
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

    public  void set_timeout(int seconds)
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("set_timeout", true);
            // The Java int is sent as an IDL unsigned long, so its 32 bits are reinterpreted on
            // the server. A value of 30 stays 30, while -1 arrives as 4294967295.
            _output.write_ulong(seconds);
            try {
                // No user exceptions are declared and no result is expected, so the reply stream
                // is not kept. The method returns only after _invoke has received the server's
                // answer.
                super._invoke(_output, null);
                return;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  org.omg.CosTransactions.Control suspend()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("suspend", true);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                // The Control reference returned here is the value to hand to resume later.
                org.omg.CosTransactions.Control _result = org.omg.CosTransactions.ControlHelper.read(_input);
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    /**
     * Single repository id reported by _ids.
     */
    private static String[] __ids = {"IDL:omg.org/CosTransactions/Current:1.0"};

}
