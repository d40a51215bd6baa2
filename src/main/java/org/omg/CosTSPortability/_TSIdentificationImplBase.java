/*
 * Server-side dispatch base for TSIdentification servants. _execute routes interface_id 0 to the
 * static _execute. That method reads a Sender or Receiver reference, calls identify_sender or
 * identify_receiver on the target, and turns either declared user exception into a marshalled
 * reply instead of letting it escape.
 */
package org.omg.CosTSPortability;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

//
// Abstract base class
//
public abstract class _TSIdentificationImplBase extends Skeleton implements TSIdentification {

    protected TSIdentification _wrapper = null;

    public _TSIdentificationImplBase() {}
    protected _TSIdentificationImplBase(String tie_nm) { super(tie_nm); }

    public boolean _execute(MethodPointer method_pointer, InputStream _in, OutputStream _out) {
        switch (method_pointer.interface_id) {
            case 0:
                return _execute(_this(),method_pointer.method_id,_in,_out);
            default:
                throw new MARSHAL();
        }
    }
    /**
     * Returns false after a normal call and true when NotAvailable or AlreadyIdentified was
     * written to _out, so the result shows whether the reply carries a user exception. Method ids
     * follow _methods rather than the interface's declaration order: 0 is identify_sender and 1 is
     * identify_receiver.
     */
    public static boolean _execute(TSIdentification _target, int _method_id, InputStream _in, OutputStream _out) {
        switch (_method_id) {
            case 0:
                {
                    try {
                        Sender sender = SenderHelper.read(_in);
                        _target.identify_sender(sender);
                        return false;
                    } catch (NotAvailable _exception) {
                        // The exception is marshalled into _out in place of a normal reply body;
                        // other exceptions from the target are not caught here and propagate.
                        NotAvailableHelper.write(_out, _exception);
                        return true;
                    } catch (AlreadyIdentified _exception) {
                        AlreadyIdentifiedHelper.write(_out, _exception);
                        return true;
                    }
                }
            case 1:
                {
                    try {
                        Receiver receiver = ReceiverHelper.read(_in);
                        _target.identify_receiver(receiver);
                        return false;
                    } catch (NotAvailable _exception) {
                        NotAvailableHelper.write(_out, _exception);
                        return true;
                    } catch (AlreadyIdentified _exception) {
                        AlreadyIdentifiedHelper.write(_out, _exception);
                        return true;
                    }
                }
            default:
                throw new MARSHAL();
        }
    }

    public String _ids()[] {
        return __ids;
    }
    private static String[] __ids = {"IDL:omg.org/CosTSPortability/TSIdentification:1.0"};

    abstract public void identify_sender(Sender sender) throws NotAvailable, AlreadyIdentified;
    abstract public void identify_receiver(Receiver receiver) throws NotAvailable, AlreadyIdentified;

    public TSIdentification _this() { return this; }
    public MethodPointer[] _methods() {
        // identify_sender is listed first with method_id 0 even though the interface declares
        // identify_receiver first; this index must agree with the switch in _execute.
        MethodPointer[] v = { new MethodPointer("identify_sender",0,0)
                            , new MethodPointer("identify_receiver",0,1)
                            };
        return v;
    }

    public java.lang.String toString() {
        try {
            return super.toString();
        } catch (org.omg.CORBA.SystemException e) {
            return "Unbound instance of org.omg.CosTSPortability.TSIdentification";
        }
    }

}
