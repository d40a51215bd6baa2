/*
 * Server-side dispatch base for Sender servants. _execute accepts only interface_id 0 and hands
 * the method_id to the static _execute. That method reads the request arguments, calls
 * sending_request or received_reply on the target, and writes any out value back into the reply.
 * Subclasses implement the two abstract operations.
 */
package org.omg.CosTSPortability;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.Environment;
import org.omg.CORBA.EnvironmentHelper;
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
public abstract class _SenderImplBase extends Skeleton implements Sender {

    protected Sender _wrapper = null;

    public _SenderImplBase() {}
    protected _SenderImplBase(String tie_nm) { super(tie_nm); }

    public boolean _execute(MethodPointer method_pointer, InputStream _in, OutputStream _out) {
        switch (method_pointer.interface_id) {
            case 0:
                return _execute(_this(),method_pointer.method_id,_in,_out);
            default:
                throw new MARSHAL();
        }
    }
    /**
     * Case 0, sending_request, reads only request_id and sends the out PropagationContext back in
     * the reply. Case 1, received_reply, reads request_id, a PropagationContext and an Environment
     * in exactly the order _st_Sender writes them. Both cases return false, and any other
     * method_id raises MARSHAL.
     */
    public static boolean _execute(Sender _target, int _method_id, InputStream _in, OutputStream _out) {
        switch (_method_id) {
            case 0:
                {
                    int request_id = _in.read_long();
                    PropagationContextHolder ctx = new PropagationContextHolder();
                     _target.sending_request(request_id,ctx);
                    PropagationContextHelper.write(_out,ctx.value);
                    return false;
                }
            case 1:
                {
                    int request_id = _in.read_long();
                    PropagationContext ctx = PropagationContextHelper.read(_in);
                    Environment environment = EnvironmentHelper.read(_in);
                     _target.received_reply(request_id,ctx,environment);
                    return false;
                }
            default:
                throw new MARSHAL();
        }
    }

    public String _ids()[] {
        return __ids;
    }
    private static String[] __ids = {"IDL:omg.org/CosTSPortability/Sender:1.0"};

    abstract public void sending_request(int request_id, PropagationContextHolder ctx);
    abstract public void received_reply(int request_id, PropagationContext ctx, Environment environment);

    public Sender _this() { return this; }
    /**
     * The method_id in each entry must match its case in _execute: sending_request is 0 and
     * received_reply is 1.
     */
    public MethodPointer[] _methods() {
        MethodPointer[] v = { new MethodPointer("sending_request",0,0)
                            , new MethodPointer("received_reply",0,1)
                            };
        return v;
    }

    /**
     * Returns a fixed label when the base toString throws a SystemException.
     */
    public java.lang.String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return "Unbound instance of org.omg.CosTSPortability.Sender";
        }
    }

}
