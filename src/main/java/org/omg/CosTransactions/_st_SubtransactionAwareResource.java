/*
 * Client proxy for a SubtransactionAwareResource. It inherits the Resource operations from
 * _st_Resource and adds two void subtransaction calls that use the same TRANSIENT retry loop.
 */
package org.omg.CosTransactions;

public class _st_SubtransactionAwareResource extends _st_Resource implements org.omg.CosTransactions.SubtransactionAwareResource {
    /**
     * Overrides the inherited _ids so the stub reports both repository ids.
     */
    public String[] _ids() { return __ids; }

    public  void commit_subtransaction(org.omg.CosTransactions.Coordinator parent)
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("commit_subtransaction", true);
            // The parent Coordinator is sent as an object reference.
            org.omg.CosTransactions.CoordinatorHelper.write(_output, parent);
            try {
                super._invoke(_output, null);
                return;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    public  void rollback_subtransaction()
    {
        while (true) {
            org.omg.CORBA.portable.OutputStream _output = super._request("rollback_subtransaction", true);
            try {
                super._invoke(_output, null);
                return;
            } catch (org.omg.CORBA.TRANSIENT _exception) {
                continue;
            }
        }
    }

    /**
     * The own interface id comes first, followed by the inherited Resource id.
     */
    private static String[] __ids = {"IDL:omg.org/CosTransactions/SubtransactionAwareResource:1.0", "IDL:omg.org/CosTransactions/Resource:1.0"};

}
