/*
 * Server-side skeleton for RecoveryCoordinator, which has the single operation replay_completion.
 * The instance _execute accepts interface id 0 and passes method id 0 to the static _execute. That
 * method reads a Resource reference, asks the servant for a Status and writes its integer code to
 * the reply. If the servant throws NotPrepared, it writes that exception instead and returns true.
 */
package org.omg.CosTransactions;

public abstract class _RecoveryCoordinatorImplBase
    extends com.inprise.vbroker.CORBA.portable.Skeleton
    implements org.omg.CosTransactions.RecoveryCoordinator
{
    protected org.omg.CosTransactions.RecoveryCoordinator _wrapper = null;
    private static java.lang.String[] __ids = { "IDL:omg.org/CosTransactions/RecoveryCoordinator:1.0" };

    public _RecoveryCoordinatorImplBase()
    {
    }

    protected _RecoveryCoordinatorImplBase(java.lang.String name)
    {
        super(name);
    }

    public boolean _execute(org.omg.CORBA.portable.MethodPointer method,
                            org.omg.CORBA.portable.InputStream input,
                            org.omg.CORBA.portable.OutputStream output)
    {
        // Any interface id other than 0 throws MARSHAL.
        switch (method.interface_id) {
            case 0:
                return _execute(_this(), method.method_id, input, output);
            default:
                throw new org.omg.CORBA.MARSHAL();
        }
    }

    // Returns true when a user exception was written to the reply.
    public static boolean _execute(org.omg.CosTransactions.RecoveryCoordinator _self, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        switch (_method_id) {
            case 0:
                try {
                    // The Resource argument is read first; a system exception while reading it is
                    // not caught here.
                    org.omg.CosTransactions.Resource r = org.omg.CosTransactions.ResourceHelper.read(_input);
                    org.omg.CosTransactions.Status _result = _self.replay_completion(r);
                    // Status is sent as a 32-bit long holding its integer code.
                    _output.write_long(_result.value());
                    return false;
                } catch (org.omg.CosTransactions.NotPrepared _exception) {
                    // NotPrepared replaces the Status in the reply.
                    org.omg.CosTransactions.NotPreparedHelper.write(_output, _exception);
                    return true;
                }
            default:
                // Only method id 0 exists; any other id throws MARSHAL.
                throw new org.omg.CORBA.MARSHAL();
        }
    }

    public java.lang.String[] _ids()
    {
        return __ids;
    }

    public org.omg.CORBA.portable.MethodPointer[] _methods()
    {
        // One entry, replay_completion at interface 0 and method 0, matching the single switch
        // case.
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("replay_completion", 0, 0)
        };
        return methods;
    }

    public org.omg.CosTransactions.RecoveryCoordinator _this()
    {
        return this;
    }

    public abstract org.omg.CosTransactions.Status replay_completion(org.omg.CosTransactions.Resource r)
        throws org.omg.CosTransactions.NotPrepared;

    /**
     * Returns a fixed text naming RecoveryCoordinator when the base toString throws a CORBA system
     * exception.
     */
    public java.lang.String toString()
    {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return "Unbound instance of org.omg.CosTransactions.RecoveryCoordinator";
        }
    }

};
