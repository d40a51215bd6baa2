/*
 * Sends EJBHome requests to a remote home and turns each reply back into a result or a Java
 * exception. An operation builds a request named after itself and its argument types, writes any
 * argument as a serialized struct, and hands the request to _call. _call invokes the request and
 * decodes any user exception. On a TRANSIENT failure the operation calls itself again to resend.
 */
package javax.ejb;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;
import com.valrovio.vbroker.orb.GiopInputStream;
import com.valrovio.vbroker.orb.GiopOutputStream;

import java.rmi.RemoteException;

import oracle.aurora.ejb.CommunicationMarshallingException;
import oracle.aurora.ejb.EjbExceptions.EjbRemoteException;
import oracle.aurora.ejb.EjbExceptions.EjbRemoteExceptionHelper;
import oracle.aurora.ejb.RemoteRuntimeException;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Client stub for EJBHome, in the manner of _st_EJBObject: operations are named after their
 * argument types, and an EjbRemoteException reply is rethrown as the exception it carries.
 */
public class _st_EJBHome
	extends	ObjectImpl
	implements EJBHome
{
private static String[] __ids = {
	"IDL:javax/ejb/EJBHome:1.0"
};

public String[] _ids() {
	return __ids;
}

/** Sends the request; a user exception reply is rethrown as the exception it carries. */
private InputStream _call(OutputStream _output) throws RemoteException, RemoveException {
	StringHolder _exception_id = new StringHolder();
	// A user exception reply sets the holder to its repository id, while a normal reply leaves it
	// null.
	InputStream _input = this._invoke(_output, _exception_id);
	if (_exception_id.value != null) {
		if (_exception_id.value.equals(EjbRemoteExceptionHelper.id())) {
			EjbRemoteException _exception = EjbRemoteExceptionHelper.read(_input);
			Object ex = null;
			// The server sets notSerializable when it could not serialize the exception, and in
			// that case the bytes are empty.
			if (_exception.notSerializable)
				throw new CommunicationMarshallingException(_exception);
			try {
				ex = _st_EJBObject.readException(_exception.eBytes);
			} catch (Exception e) {
				throw new CommunicationMarshallingException(_exception);
			}
			if (ex instanceof RemoteException)
				throw (RemoteException) ex;
			if (ex instanceof RemoveException)
				throw (RemoveException) ex;
			// A runtime exception is not rethrown itself but wrapped using the reply. Any other
			// type falls through to the MARSHAL below.
			if (ex instanceof RuntimeException)
				throw new RemoteRuntimeException(_exception);
		}
		throw new MARSHAL("Unexpected User Exception: " + _exception_id.value);
	}
	return _input;
}

public EJBMetaData getEJBMetaData() throws RemoteException {
	try {
		return (EJBMetaData) ((GiopInputStream)_call(this._request ("getEJBMetaData_", true))).read_estruct("javax.ejb.EJBMetaData");
	} catch (RemoveException e) {
		throw new MARSHAL("Unexpected User Exception: " + e);
	} catch (TRANSIENT transientEx) {
		return getEJBMetaData();
	}
}

public void remove(Handle arg0) throws RemoteException, RemoveException {
	try {
		OutputStream _output = this._request ("remove_javax_ejb_Handle", true);
		((GiopOutputStream)_output).write_estruct(arg0);
		_call(_output);
	} catch (TRANSIENT transientEx) {
		// Resends with the same argument, and the request stream built earlier is dropped.
		remove(arg0);
	}
}

public void remove(java.lang.Object arg0) throws RemoteException, RemoveException {
	try {
		OutputStream _output = this._request ("remove_java_lang_Object", true);
		((GiopOutputStream)_output).write_estruct((java.io.Serializable) arg0);
		_call(_output);
	} catch (TRANSIENT transientEx) {
		remove(arg0);
	}
}
}
