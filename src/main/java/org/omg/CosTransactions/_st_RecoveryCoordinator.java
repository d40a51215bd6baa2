/*
 * Client proxy for a remote recovery coordinator with a single remote operation. It sends a
 * Resource reference and returns the transaction Status, or throws a decoded NotPrepared
 * exception. As in the other stubs, it retries the whole call whenever a TRANSIENT system
 * exception occurs.
 */
package org.omg.CosTransactions;

public class _st_RecoveryCoordinator extends com.inprise.vbroker.CORBA.portable.ObjectImpl implements org.omg.CosTransactions.RecoveryCoordinator {
    protected org.omg.CosTransactions.RecoveryCoordinator _wrapper = null;
    public String[] _ids() { return __ids; }
    public org.omg.CosTransactions.RecoveryCoordinator _this() {return this;}

    public  org.omg.CosTransactions.Status replay_completion(org.omg.CosTransactions.Resource r)
        throws org.omg.CosTransactions.NotPrepared
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("replay_completion", true);
            // The Resource reference is written before invoking and is marshalled again on each
            // retry.
            org.omg.CosTransactions.ResourceHelper.write(_output, r);
            org.omg.CORBA.StringHolder _exception_id   = new org.omg.CORBA.StringHolder();
            try {
                org.omg.CORBA.portable.InputStream _input = super._invoke(_output,
                                                                         _exception_id);
                if (_exception_id.value != null) {
                    if      (_exception_id.value.equals(org.omg.CosTransactions.NotPreparedHelper.id()))
                        throw org.omg.CosTransactions.NotPreparedHelper.read(_input);
                    else
                        throw new org.omg.CORBA.MARSHAL("Unexpected User Exception: " +
                                                        _exception_id.value);
                }
                // The status comes back as a long ordinal and is mapped through Status.from_int,
                // only after the exception id has been checked.
                org.omg.CosTransactions.Status _result = org.omg.CosTransactions.Status.from_int(_input.read_long());
                return _result;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    private static String[] __ids = {"IDL:omg.org/CosTransactions/RecoveryCoordinator:1.0"};

}
