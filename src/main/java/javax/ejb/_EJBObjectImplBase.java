/*
 * Dispatches incoming EJBObject requests on the server. The ORB matches a sent operation name to a
 * MethodPointer from _methods() and calls _execute with it, which forwards to the static _execute
 * on _this(). The static form reads any argument, calls the operation and writes the result to the
 * reply, so the method ids in its switch and in _methods() must stay in step. Handle and
 * primary-key results are written as serialized structs through GiopOutputStream, so the reply
 * stream must be of that type.
 */
package javax.ejb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import com.valrovio.vbroker.orb.GiopOutputStream;

import oracle.aurora.ejb.EjbExceptions.EjbRemoteException;
import oracle.aurora.ejb.EjbExceptions.EjbRemoteExceptionHelper;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.MethodPointer;

/**
 * Server skeleton for EJBObject: the operation names are those _st_EJBObject sends. An exception
 * thrown by an operation goes back as an EjbRemoteException carrying it serialized, which the stub
 * rethrows.
 */
public abstract class _EJBObjectImplBase
        extends com.inprise.vbroker.CORBA.portable.Skeleton
        implements javax.ejb.EJBObject {

    protected EJBObject _wrapper = null;

    public _EJBObjectImplBase() {
        super();
    }

    protected _EJBObjectImplBase(String name) {
        super(name);
    }

    /**
     * Holds the single repository id this skeleton answers to, as returned by _ids().
     */
    private static String __ids[] = {
        "IDL:javax/ejb/EJBObject:1.0"
    };

    /**
     * Method ids follow the _methods() table. Returns true when an EjbRemoteException was written in
     * place of a result.
     */
    public static boolean _execute(EJBObject _self, int _method_id,
                                   org.omg.CORBA.portable.InputStream _input,
                                   org.omg.CORBA.portable.OutputStream _output) {
        try {
            // Each case returns false because a normal result, or nothing in the case of remove,
            // was written.
            switch (_method_id) {
            case 0: {
                EJBHome _result = _self.getEJBHome();
                EJBHomeHelper.write(_output, _result);
                return false;
            }
            case 1: {
                // The Handle goes out as a serialized struct, so _output must be a
                // GiopOutputStream; otherwise the cast throws ClassCastException, which the catch
                // turns into an EjbRemoteException reply.
                Handle _result = _self.getHandle();
                ((GiopOutputStream)_output).write_estruct(_result);
                return false;
            }
            case 2: {
                // A primary key that is not Serializable fails the cast on the next line, and that
                // ClassCastException goes back to the client as an EjbRemoteException.
                java.lang.Object _result = _self.getPrimaryKey();
                ((GiopOutputStream)_output).write_estruct((java.io.Serializable)_result);
                return false;
            }
            case 3: {
                // The argument is read with the helper's read, which skips the _is_a check.
                EJBObject arg0 = EJBObjectHelper.read(_input);
                boolean _result = _self.isIdentical(arg0);
                _output.write_boolean(_result);
                return false;
            }
            // On success remove writes nothing, so the reply stays empty.
            case 4: {
                _self.remove();
                return false;
            }
            // An unknown id throws MARSHAL, which is a SystemException, so the catch rethrows it
            // instead of wrapping it.
            default:
                throw new MARSHAL();
            }
        }
        catch (java.rmi.RemoteException | RemoveException | RuntimeException _exception) {
            // System exceptions must reach the ORB unchanged. Without this check they would be
            // caught as RuntimeException and sent back as a user exception.
            if (_exception instanceof org.omg.CORBA.SystemException)
                throw (org.omg.CORBA.SystemException)_exception;
            // Returning true tells the caller that the reply holds an exception instead of a
            // result.
            EjbRemoteExceptionHelper.write(_output, _remoteException(_exception));
            return true;
        }
    }

    /** The exception serialized (or its class, message and stack trace when it cannot be). */
    public static EjbRemoteException _remoteException(Exception e) {
        // Stays empty when serialization fails. In that case notSerializable is true, and only the
        // class name, message and trace carry information.
        byte[] bytes = new byte[0];
        boolean notSerializable = false;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(out);
            // Fails with an IOException, such as NotSerializableException, when the exception or
            // anything it holds cannot be serialized.
            os.writeObject(e);
            os.close();
            bytes = out.toByteArray();
        }
        catch (IOException ioe) {
            notSerializable = true;
        }
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        // A null message is sent as an empty string.
        return new EjbRemoteException(bytes, notSerializable, e.getClass().getName(),
            e.getMessage() == null ? "" : e.getMessage(), trace.toString());
    }

    public boolean _execute(org.omg.CORBA.portable.MethodPointer method,
                            org.omg.CORBA.portable.InputStream input,
                            org.omg.CORBA.portable.OutputStream output) {
        // Only interface id 0 exists, and every entry in _methods() uses it.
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
        // Each pointer holds the operation name a client sends, the interface id and the method id
        // the static _execute switches on. Names carry their argument types, as in
        // isIdentical_javax_ejb_EJBObject.
        MethodPointer methods[] = new MethodPointer[5];
        methods[0] = new org.omg.CORBA.portable.MethodPointer("getEJBHome_", 0, 0);
        methods[1] = new org.omg.CORBA.portable.MethodPointer("getHandle_", 0, 1);
        methods[2] = new org.omg.CORBA.portable.MethodPointer("getPrimaryKey_", 0, 2);
        methods[3] = new org.omg.CORBA.portable.MethodPointer("isIdentical_javax_ejb_EJBObject", 0, 3);
        methods[4] = new org.omg.CORBA.portable.MethodPointer("remove_", 0, 4);
        return methods;
    }

    /**
     * Dispatch goes to the object returned here, which by default is this skeleton itself.
     */
    public EJBObject _this() {
        return this;
    }
}
