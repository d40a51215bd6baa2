/*
 * Server-side dispatch base for Receiver servants. The ORB passes a MethodPointer whose
 * interface_id must be 0 and whose method_id picks the operation. The static _execute then
 * unmarshals the arguments in the order the stub wrote them, calls the abstract method on the
 * target, and marshals any out value into the reply. Subclasses supply received_request and
 * sending_reply.
 */
package org.omg.CosTSPortability;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosTransactions.PropagationContext;
import org.omg.CosTransactions.PropagationContextHelper;
import org.omg.CosTransactions.PropagationContextHolder;

//
// Abstract base class
//
public abstract class _ReceiverImplBase extends Skeleton implements Receiver {

    protected Receiver _wrapper = null;

    public _ReceiverImplBase() {}
    protected _ReceiverImplBase(String tie_nm) { super(tie_nm); }

    public boolean _execute(MethodPointer method_pointer, InputStream _in, OutputStream _out) {
        switch (method_pointer.interface_id) {
            case 0:
                return _execute(_this(),method_pointer.method_id,_in,_out);
            default:
                throw new MARSHAL();
        }
    }
    /**
     * Both cases return false, which means no user exception was written, and an unknown method_id
     * raises MARSHAL. Because the method is static, it dispatches to whatever Receiver is passed
     * as _target.
     */
    public static boolean _execute(Receiver _target, int _method_id, InputStream _in, OutputStream _out) {
        switch (_method_id) {
            case 0:
                {
                    int request_id = _in.read_long();
                    PropagationContext ctx = PropagationContextHelper.read(_in);
                     _target.received_request(request_id,ctx);
                    return false;
                }
            case 1:
                {
                    int request_id = _in.read_long();
                    // ctx is an out parameter: nothing is read from the request for it, a fresh
                    // holder goes to the target, and whatever the target stores in ctx.value is
                    // written to the reply.
                    PropagationContextHolder ctx = new PropagationContextHolder();
                     _target.sending_reply(request_id,ctx);
                    PropagationContextHelper.write(_out,ctx.value);
                    return false;
                }
            default:
                throw new MARSHAL();
        }
    }

    public String _ids()[] {
        return __ids;
    }
    private static String[] __ids = {"IDL:omg.org/CosTSPortability/Receiver:1.0"};

    abstract public void received_request(int request_id, PropagationContext ctx);
    abstract public void sending_reply(int request_id, PropagationContextHolder ctx);

    public Receiver _this() { return this; }
    /**
     * The last argument of each entry is the method_id that the switch in _execute tests, so
     * sending_reply maps to case 1; reordering one side alone breaks dispatch.
     */
    public MethodPointer[] _methods() {
        MethodPointer[] v = { new MethodPointer("received_request",0,0)
                            , new MethodPointer("sending_reply",0,1)
                            };
        return v;
    }

    /**
     * Falls back to a fixed label instead of letting a SystemException from the base toString
     * escape.
     */
    public java.lang.String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return "Unbound instance of org.omg.CosTSPortability.Receiver";
        }
    }

}
