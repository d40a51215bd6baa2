/*
 * Server-side skeleton for Control on the Skeleton base class. An incoming call arrives as a
 * MethodPointer; the instance _execute checks its interface id, then the static _execute switches
 * on the method id, calls get_terminator or get_coordinator on the servant and writes the returned
 * reference to the reply stream. A subclass supplies the two abstract methods, and the ids in
 * _methods must stay in step with the switch cases.
 */
package org.omg.CosTransactions;

public abstract class _ControlImplBase
    extends com.inprise.vbroker.CORBA.portable.Skeleton
    implements org.omg.CosTransactions.Control
{
    protected org.omg.CosTransactions.Control _wrapper = null;
    /**
     * The single repository id that _ids reports for this servant.
     */
    private static java.lang.String[] __ids = { "IDL:omg.org/CosTransactions/Control:1.0" };

    public _ControlImplBase()
    {
    }

    protected _ControlImplBase(java.lang.String name)
    {
        super(name);
    }

    public boolean _execute(org.omg.CORBA.portable.MethodPointer method,
                            org.omg.CORBA.portable.InputStream input,
                            org.omg.CORBA.portable.OutputStream output)
    {
        // Only interface 0 exists here, the one every _methods entry uses; any other id throws
        // MARSHAL.
        switch (method.interface_id) {
            case 0:
                return _execute(_this(), method.method_id, input, output);
            default:
                throw new org.omg.CORBA.MARSHAL();
        }
    }

    // Returns true when a user exception was written to the reply.
    public static boolean _execute(org.omg.CosTransactions.Control _self, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output)
    {
        // Method 0 is get_terminator and 1 is get_coordinator, matching the _methods table.
        switch (_method_id) {
            case 0:
                try {
                    org.omg.CosTransactions.Terminator _result = _self.get_terminator();
                    org.omg.CosTransactions.TerminatorHelper.write(_output, _result);
                    return false;
                } catch (org.omg.CosTransactions.Unavailable _exception) {
                    // The exception is written where the Terminator reference would have gone, so
                    // the reply holds exactly one of the two.
                    org.omg.CosTransactions.UnavailableHelper.write(_output, _exception);
                    return true;
                }
            case 1:
                try {
                    org.omg.CosTransactions.Coordinator _result = _self.get_coordinator();
                    org.omg.CosTransactions.CoordinatorHelper.write(_output, _result);
                    return false;
                } catch (org.omg.CosTransactions.Unavailable _exception) {
                    org.omg.CosTransactions.UnavailableHelper.write(_output, _exception);
                    return true;
                }
            default:
                // A method id with no case throws MARSHAL without writing to the reply.
                throw new org.omg.CORBA.MARSHAL();
        }
    }

    public java.lang.String[] _ids()
    {
        return __ids;
    }

    public org.omg.CORBA.portable.MethodPointer[] _methods()
    {
        // Each entry gives an operation name, the interface id 0 and the method id that the static
        // _execute switches on.
        org.omg.CORBA.portable.MethodPointer[] methods = {
            new org.omg.CORBA.portable.MethodPointer("get_terminator", 0, 0),
            new org.omg.CORBA.portable.MethodPointer("get_coordinator", 0, 1)
        };
        return methods;
    }

    /**
     * Returns this servant, so dispatch runs this object's own implementations.
     */
    public org.omg.CosTransactions.Control _this()
    {
        return this;
    }

    public abstract org.omg.CosTransactions.Terminator get_terminator()
        throws org.omg.CosTransactions.Unavailable;
    public abstract org.omg.CosTransactions.Coordinator get_coordinator()
        throws org.omg.CosTransactions.Unavailable;

    /**
     * Falls back to a fixed text naming Control when the base toString throws a CORBA system
     * exception.
     */
    public java.lang.String toString()
    {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return "Unbound instance of org.omg.CosTransactions.Control";
        }
    }

};
