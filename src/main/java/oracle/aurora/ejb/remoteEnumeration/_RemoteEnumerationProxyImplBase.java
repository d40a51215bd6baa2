/*
 * Server-side skeleton for RemoteEnumerationProxy: a subclass supplies hasMoreElements and
 * nextElement, and incoming requests are dispatched to them. _methods maps each operation name to
 * an interface index and a method index. _execute uses those indexes to pick the call, write the
 * reply and report whether the reply is a user exception.
 */
package oracle.aurora.ejb.remoteEnumeration;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.MethodPointer;

public abstract class _RemoteEnumerationProxyImplBase
        extends com.inprise.vbroker.CORBA.portable.Skeleton
        implements oracle.aurora.ejb.remoteEnumeration.RemoteEnumerationProxy {

    protected RemoteEnumerationProxy _wrapper = null;

    public _RemoteEnumerationProxyImplBase() {
        super();
    }

    protected _RemoteEnumerationProxyImplBase(String name) {
        super(name);
    }

    private static String __ids[] = {
        "IDL:remoteEnumeration/RemoteEnumerationProxy:1.0"
    };

    /**
     * Returns true when the output holds a user exception and false for a normal reply. Method id
     * 0 is hasMoreElements and 1 is nextElement, matching the order in _methods.
     */
    public static boolean _execute(RemoteEnumerationProxy _self, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output) {
        switch (_method_id) {
        case 0: {
            boolean _result = _self.hasMoreElements();
            _output.write_boolean(_result);
            return false;
        }
        case 1: {
            try {
                Elem _result = _self.nextElement();
                ElemHelper.write(_output, _result);
                return false;
            }
            catch (NoMoreElementException _exception) {
                // The exception is written with its repository id first, which the stub compares
                // before reading errMsg.
                NoMoreElementExceptionHelper.write(_output, _exception);
                return true;
            }
        }
        default:
            // Any method id other than 0 or 1 has no entry in _methods, so it is reported as
            // MARSHAL.
            throw new MARSHAL();
        }
    }

    public boolean _execute(org.omg.CORBA.portable.MethodPointer method,
                            org.omg.CORBA.portable.InputStream input,
                            org.omg.CORBA.portable.OutputStream output) {
        // Only interface index 0 exists, because every entry in _methods is registered under it.
        switch (method.interface_id) {
        case 0:
            return _execute(_this(), method.method_id, input, output);
        default:
            throw new MARSHAL();
        }
    }

    public String[] _ids() {
        return __ids;
    }

    public org.omg.CORBA.portable.MethodPointer[] _methods() {
        MethodPointer methods[] = new MethodPointer[2];
        methods[0] = new org.omg.CORBA.portable.MethodPointer("hasMoreElements", 0, 0);
        methods[1] = new org.omg.CORBA.portable.MethodPointer("nextElement", 0, 1);
        return methods;
    }

    public RemoteEnumerationProxy _this() {
        return this;
    }

    public abstract boolean hasMoreElements();
    public abstract Elem nextElement() throws NoMoreElementException;

    public String toString() {
        try {
            return super.toString();
        }
        catch (SystemException ex) {
            return "Unbound instance of oracle.aurora.ejb.remoteEnumeration.RemoteEnumerationProxy";
        }
    }
}
