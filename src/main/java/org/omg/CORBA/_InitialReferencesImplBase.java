/*
 * Server-side base for InitialReferences, where a subclass supplies get and list. _methods maps
 * each operation name to interface 0 and a method id. The instance _execute checks the interface
 * id and hands the method id to the static _execute, which decodes the arguments, calls the
 * subclass and writes the reply.
 */
package org.omg.CORBA;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

public abstract class _InitialReferencesImplBase extends Skeleton implements InitialReferences {
    protected InitialReferences _wrapper = null;

    public _InitialReferencesImplBase() {
    }

    protected _InitialReferencesImplBase(String name) {
        super(name);
    }

    /**
     * Method id 0 reads one string and writes the returned reference, while id 1 reads nothing and
     * writes the id list. Both return false, the value the sibling skeletons give after a normal
     * reply, and any other id throws MARSHAL.
     */
    public static boolean _execute(InitialReferences _self, int _method_id, InputStream _input, OutputStream _output) {
        switch (_method_id) {
            case 0:
                {
                    String id = _input.read_string();
                    Object _result = _self.get(id);
                    _output.write_Object(_result);
                    return false;
                }
            case 1:
                {
                    String[] _result = _self.list();
                    ObjectIdListHelper.write(_output, _result);
                    return false;
                }
            default:
                throw new MARSHAL();
        }
    }

    public boolean _execute(MethodPointer method, InputStream input, OutputStream output) {
        switch (method.interface_id) {
            case 0:
                return _execute(_this(), method.method_id, input, output);
            default:
                throw new MARSHAL();
        }
    }

    private static String[] __ids = { "IDL:CORBA/InitialReferences:1.0" };

    public String[] _ids() {
        return __ids;
    }

    public MethodPointer[] _methods() {
        // These ids must stay in step with the cases in the static _execute, since a mismatch
        // would run the wrong operation.
        MethodPointer[] methods = { new MethodPointer("get", 0, 0),
                                    new MethodPointer("list", 0, 1) };
        return methods;
    }

    public InitialReferences _this() {
        return this;
    }

    public abstract Object get(String id);

    public abstract String[] list();

    public String toString() {
        try {
            return super.toString();
        } catch (SystemException e) {
            return "Unbound instance of org.omg.CORBA.InitialReferences";
        }
    }
}
