/*
 * Client-side proxy for a remote transaction coordinator. Each interface method becomes one
 * synchronous request/reply exchange: it marshals its arguments into a request stream, invokes it,
 * and then unmarshals either the reply value or a declared user exception. Every method shares one
 * shape inside an endless loop. A fresh request is built each time, a TRANSIENT system exception
 * restarts the loop, and any other system exception or decoded user exception leaves the method.
 * No state carries from one call to the next, because each call builds its own request and
 * exception-id holder, so calls may be made in any order.
 */
package org.omg.CosTransactions;

/**
 * Extends the ORB's portable ObjectImpl, whose _request and _invoke do the transport. It
 * implements Coordinator, so callers can use it wherever that interface is expected.
 */
public class _st_Coordinator extends com.inprise.vbroker.CORBA.portable.ObjectImpl implements org.omg.CosTransactions.Coordinator {
    protected org.omg.CosTransactions.Coordinator _wrapper = null;
    /**
     * Returns the static __ids array itself, not a copy, so a caller that writes into it changes
     * the type ids reported by every instance of this class.
     */
    public String[] _ids() { return __ids; }
    /**
     * The object already is a Coordinator, so _this hands back the stub itself with no narrowing
     * or wrapping.
     */
    public org.omg.CosTransactions.Coordinator _this() {return this;}

    public  org.omg.CosTransactions.Control create_subtransaction()
        throws org.omg.CosTransactions.SubtransactionsUnavailable, org.omg.CosTransactions.Inactive
    {
        // Retry loop: a TRANSIENT failure jumps back here, and the whole request is rebuilt and
        // resent. No counter or delay limits the attempts, so the loop is left only by a return or
        // a thrown exception.
        while (true) {
            // The second argument true asks for a reply. Every operation in this class waits for
            // one, even the void ones, so that declared user exceptions can come back.
            org.omg.CORBA.portable.OutputStream _output = super._request("create_subtransaction", true);
            // A new holder is made on every attempt. _invoke sets its value to the repository id
            // of a user exception carried in the reply; the null check below treats a null value
            // as a normal reply.
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                // _invoke sends the request and blocks for the reply. The returned stream is then
                // read either as the result or, when an exception id is set, by the matching
                // Helper as the exception body.
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    // Ids are compared as exact strings against each Helper's id(), and the first
                    // match is thrown. An id this operation does not declare becomes a MARSHAL
                    // system exception naming it; MARSHAL is not TRANSIENT, so it is not retried.
                    if      (_exception_id.value.equals(org.omg.CosTransactions.SubtransactionsUnavailableHelper.id()))
                        throw org.omg.CosTransactions.SubtransactionsUnavailableHelper.read(_input);
                    else if (_exception_id.value.equals(org.omg.CosTransactions.InactiveHelper.id()))
                        throw org.omg.CosTransactions.InactiveHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " +
                                                        _exception_id.value);
                }
                // Reached only on a normal reply. ControlHelper.read unmarshals the object
                // reference returned for the new subtransaction's Control.
                org.omg.CosTransactions.Control _result = org.omg.CosTransactions.ControlHelper.read(_input);
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                // TRANSIENT is the only exception caught. It is discarded, the request stream from
                // the failed attempt is abandoned, and a new one is built on the next pass.
                continue;
            }
        }
    }

    /**
     * Takes no arguments and declares no user exceptions, so null is passed in place of an
     * exception-id holder and the reply is read directly.
     */
    public  org.omg.CosTransactions.Status get_parent_status()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("get_parent_status", true);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                // The status travels as an IDL long holding the enum's ordinal. Status.from_int
                // maps it back to the shared Java enum object for that value.
                org.omg.CosTransactions.Status _result = org.omg.CosTransactions.Status.from_int(_input.read_long());
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    /**
     * Same wire shape as get_parent_status and get_top_level_status; only the operation name sent
     * with the request differs.
     */
    public  org.omg.CosTransactions.Status get_status()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("get_status", true);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                org.omg.CosTransactions.Status _result = org.omg.CosTransactions.Status.from_int(_input.read_long());
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  org.omg.CosTransactions.Status get_top_level_status()
    {
        while (true) {
            // The operation name string is the only thing distinguishing this request from
            // get_status, and it selects which status the server reports.
            org.omg.CORBA.portable.OutputStream _output = super._request("get_top_level_status", true);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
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
                // The name comes back as a CDR string, which read_string decodes into a Java
                // String.
                String _result = _input.read_string();
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    /**
     * Declares only Unavailable, so the check below has a single branch before the MARSHAL
     * fallback.
     */
    public  org.omg.CosTransactions.PropagationContext get_txcontext()
        throws org.omg.CosTransactions.Unavailable
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("get_txcontext", true);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    if      (_exception_id.value.equals(org.omg.CosTransactions.UnavailableHelper.id()))
                        throw org.omg.CosTransactions.UnavailableHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " +
                                                        _exception_id.value);
                }
                // PropagationContextHelper.read unmarshals the whole struct into a local object.
                // The caller can inspect its fields without further remote calls.
                org.omg.CosTransactions.PropagationContext _result = org.omg.CosTransactions.PropagationContextHelper.read(_input);
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  int hash_top_level_tran()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("hash_top_level_tran", true);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                // The IDL unsigned long is held in a signed Java int, so hash values above
                // 2147483647 arrive negative. For example, an unsigned 4294967295 comes back as
                // -1, and code that compares or buckets these hashes must treat the 32 bits as
                // unsigned.
                int _result = _input.read_ulong();
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  int hash_transaction()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("hash_transaction", true);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                // Uses the same 32-bit unsigned-to-int mapping as hash_top_level_tran.
                int _result = _input.read_ulong();
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  boolean is_ancestor_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("is_ancestor_transaction", true);
            // The other coordinator is written with CoordinatorHelper as an object reference, so
            // the server receives a reference rather than a copy of its state. The write sits
            // inside the loop, so each retry marshals it again.
            org.omg.CosTransactions.CoordinatorHelper.write(_output, tc);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                // The reply is a single boolean, and no user exception is declared, hence the null
                // holder.
                boolean _result = _input.read_boolean();
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  boolean is_descendant_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("is_descendant_transaction", true);
            // Marshals the argument the same way as is_ancestor_transaction; only the operation
            // name changes the question the server answers.
            org.omg.CosTransactions.CoordinatorHelper.write(_output, tc);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                boolean _result = _input.read_boolean();
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  boolean is_related_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("is_related_transaction", true);
            org.omg.CosTransactions.CoordinatorHelper.write(_output, tc);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                boolean _result = _input.read_boolean();
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  boolean is_same_transaction(org.omg.CosTransactions.Coordinator tc)
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("is_same_transaction", true);
            org.omg.CosTransactions.CoordinatorHelper.write(_output, tc);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                boolean _result = _input.read_boolean();
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    /**
     * Sends no argument, so the answer concerns only the coordinator this stub refers to.
     */
    public  boolean is_top_level_transaction()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("is_top_level_transaction", true);
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output, null);
                boolean _result = _input.read_boolean();
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  org.omg.CosTransactions.RecoveryCoordinator register_resource(org.omg.CosTransactions.Resource r)
        throws org.omg.CosTransactions.Inactive
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("register_resource", true);
            // The Resource reference is marshalled before the holder is created. It goes out on
            // every attempt, since the request is rebuilt after a TRANSIENT failure.
            org.omg.CosTransactions.ResourceHelper.write(_output, r);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    if      (_exception_id.value.equals(org.omg.CosTransactions.InactiveHelper.id()))
                        throw org.omg.CosTransactions.InactiveHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " +
                                                        _exception_id.value);
                }
                // On success the reply holds a RecoveryCoordinator reference, the kind of object
                // on which replay_completion is later called.
                org.omg.CosTransactions.RecoveryCoordinator _result = org.omg.CosTransactions.RecoveryCoordinatorHelper.read(_input);
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  void register_subtran_aware(org.omg.CosTransactions.SubtransactionAwareResource r)
        throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.NotSubtransaction
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("register_subtran_aware", true);
            org.omg.CosTransactions.SubtransactionAwareResourceHelper.write(_output, r);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    // The two declared exceptions are matched by id, with anything else becoming
                    // MARSHAL.
                    if      (_exception_id.value.equals(org.omg.CosTransactions.InactiveHelper.id()))
                        throw org.omg.CosTransactions.InactiveHelper.read(_input);
                    else if (_exception_id.value.equals(org.omg.CosTransactions.NotSubtransactionHelper.id()))
                        throw org.omg.CosTransactions.NotSubtransactionHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " +
                                                        _exception_id.value);
                }
                // Even though the operation is void, the exception id is checked first, so a
                // declared failure is thrown instead of this return being reached.
                return;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  void register_synchronization(org.omg.CosTransactions.Synchronization sync)
        throws org.omg.CosTransactions.Inactive, org.omg.CosTransactions.SynchronizationUnavailable
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("register_synchronization", true);
            // SynchronizationHelper writes the callback object's reference. Inactive and
            // SynchronizationUnavailable are the user exceptions decoded from a failed reply.
            org.omg.CosTransactions.SynchronizationHelper.write(_output, sync);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    if      (_exception_id.value.equals(org.omg.CosTransactions.InactiveHelper.id()))
                        throw org.omg.CosTransactions.InactiveHelper.read(_input);
                    else if (_exception_id.value.equals(org.omg.CosTransactions.SynchronizationUnavailableHelper.id()))
                        throw org.omg.CosTransactions.SynchronizationUnavailableHelper.read(_input);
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
     * Sends no arguments and decodes only Inactive. A normal reply carries no body, so nothing is
     * read from the input stream.
     */
    public  void rollback_only()
        throws org.omg.CosTransactions.Inactive
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("rollback_only", true);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    if      (_exception_id.value.equals(org.omg.CosTransactions.InactiveHelper.id()))
                        throw org.omg.CosTransactions.InactiveHelper.read(_input);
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
     * Holds the single repository id that _ids reports for this stub.
     */
    private static String[] __ids = {"IDL:omg.org/CosTransactions/Coordinator:1.0"};

}
