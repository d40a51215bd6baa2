/*
 * Calls a remote EJB object over CORBA for a client: each of the five interface methods writes a
 * request that names a server operation, invokes it through the ObjectImpl machinery, and then
 * either decodes the typed reply or turns a user-exception reply into a Java exception. An
 * EjbRemoteException reply carries the server's Throwable as serialized bytes, which readException
 * rebuilds under a class filter before the Throwable is rethrown or wrapped. A TRANSIENT system
 * exception makes each method call itself again, so the request is rebuilt and resent until the
 * ORB returns a reply or a different exception.
 */
package javax.ejb;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;
import com.valrovio.vbroker.orb.GiopInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;

import oracle.aurora.ejb.CommunicationMarshallingException;
import oracle.aurora.ejb.EjbExceptions.EjbRemoteException;
import oracle.aurora.ejb.EjbExceptions.EjbRemoteExceptionHelper;
import oracle.aurora.ejb.RemoteRuntimeException;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class _st_EJBObject
	extends	ObjectImpl
	implements EJBObject
{
	protected EJBObject _wrapper = null;

	//
	// Constructors
	//

public _st_EJBObject() 
	{
	super();
	}
//
// Type identifiers
//
private static String[] __ids = {
	"IDL:javax/ejb/EJBObject:1.0"
};

/**
 * Returns the shared repository ID array itself, not a copy; its single entry names the EJBObject
 * interface this proxy answers for.
 */
public String[] _ids() {
	return __ids;
}	
	
/**
 * Returns this same proxy typed as the interface; no new object is made.
 */
public EJBObject _this() {
	return (EJBObject) this;
}

/** The exception a reply carries, read with no class but a Throwable and the parts of one (its trace, its list of suppressed ones). */
static Object readException(byte[] eBytes) throws IOException, ClassNotFoundException {
	// The bytes are plain Java serialization output, and the filter set next must be installed
	// before readObject runs, since the stream consults it for each class named in the data.
	ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(eBytes));
	// Arrays are reduced to their innermost component type, so a StackTraceElement[] is judged as
	// StackTraceElement and an int[][] as int; callbacks that name no class at all, such as depth
	// or reference checks, get UNDECIDED rather than a verdict.
	in.setObjectInputFilter(info -> {
		Class c = info.serialClass();
		while (c != null && c.isArray())
			c = c.getComponentType();
		if (c == null)
			return ObjectInputFilter.Status.UNDECIDED;
		// Allowed are primitives, any Throwable subclass, StackTraceElement, ArrayList, Object and
		// the class Collections.emptyList() returns; any other class is REJECTED, which makes
		// readObject throw an InvalidClassException, an IOException that the callers turn into
		// CommunicationMarshallingException.
		return c.isPrimitive() || Throwable.class.isAssignableFrom(c) || c == StackTraceElement.class || c == ArrayList.class || c == Object.class
			|| c == Collections.emptyList().getClass() ? ObjectInputFilter.Status.ALLOWED : ObjectInputFilter.Status.REJECTED;
	});
	return in.readObject();
}
/**
 * Sends "getEJBHome_" with no arguments and reads the reply body as an EJBHome reference through
 * EJBHomeHelper.
 */
public EJBHome getEJBHome() throws RemoteException {
	try {
		OutputStream _output = this._request ("getEJBHome_", true);
		StringHolder _exception_id = new StringHolder();
		// When the server answers with a user exception, _invoke leaves its repository ID in the
		// holder, and the same input stream is then read for the exception body.
		InputStream _input = this._invoke(_output, _exception_id);	
		if (_exception_id.value != null) {
			if (_exception_id.value.equals(EjbRemoteExceptionHelper.id())) {
				EjbRemoteException _exception  = EjbRemoteExceptionHelper.read(_input);
				Object ex = null;
				// When the server flags the Throwable as not serializable, decoding is skipped and
				// eBytes is never read.
				if (_exception.notSerializable)
					throw new CommunicationMarshallingException(_exception);
				// Any decoding failure, including a class rejected by the filter, becomes a
				// CommunicationMarshallingException that carries the raw EjbRemoteException
				// record.
				try {
					ex = readException(_exception.eBytes);
				} catch (IOException e) {
					throw new CommunicationMarshallingException(_exception);
				} catch (ClassNotFoundException e) {
					throw new CommunicationMarshallingException(_exception);
				}				
				// A decoded RemoteException is rethrown as is, while a RuntimeException is not
				// rethrown itself but wrapped with the record; anything else, such as a checked
				// IOException or a null object, falls through to MARSHAL.
				if (ex instanceof RemoteException)
					throw (RemoteException) ex;
				if (ex instanceof RuntimeException)
					throw new RemoteRuntimeException(_exception);
			}
			// Reached for every exception ID other than EjbRemoteException and for decoded
			// Throwables of other kinds; the message includes the ID.
			throw new MARSHAL("Unexpected User Exception: " + _exception_id.value);
		}										
		EJBHome _result = EJBHomeHelper.read(_input);
		return _result;
	} catch (TRANSIENT transientEx) {
		return getEJBHome();
	}
}
/**
 * Handles exceptions the same way as getEJBHome, but reads the result as an extended struct named
 * javax.ejb.Handle, which needs the stream to be a GiopInputStream or the cast throws
 * ClassCastException.
 */
public Handle getHandle() throws RemoteException {
	try {
		OutputStream _output = this._request ("getHandle_", true);
		StringHolder _exception_id = new StringHolder();
		InputStream _input = this._invoke(_output, _exception_id);	
		if (_exception_id.value != null) {
			if (_exception_id.value.equals(EjbRemoteExceptionHelper.id())) {
				EjbRemoteException _exception  = EjbRemoteExceptionHelper.read(_input);
				Object ex = null;
				if (_exception.notSerializable)
					throw new CommunicationMarshallingException(_exception);
				try {
					ex = readException(_exception.eBytes);
				} catch (IOException e) {
					throw new CommunicationMarshallingException(_exception);
				} catch (ClassNotFoundException e) {
					throw new CommunicationMarshallingException(_exception);
				}				
				if (ex instanceof RemoteException)
					throw (RemoteException) ex;
				if (ex instanceof RuntimeException)
					throw new RemoteRuntimeException(_exception);
			}
			throw new MARSHAL("Unexpected User Exception: " + _exception_id.value);
		}										
		Handle _result = (Handle) ((GiopInputStream)_input).read_estruct("javax.ejb.Handle");
		return _result;
	} catch (TRANSIENT transientEx) {
		return getHandle();
	}
}
/**
 * The key is read as an extended struct declared as java.lang.Object, so its runtime type is
 * whatever read_estruct builds from the reply.
 */
public java.lang.Object getPrimaryKey() throws RemoteException {
	try {
		OutputStream _output = this._request ("getPrimaryKey_", true);
		StringHolder _exception_id = new StringHolder();
		InputStream _input = this._invoke(_output, _exception_id);	
		if (_exception_id.value != null) {
			if (_exception_id.value.equals(EjbRemoteExceptionHelper.id())) {
				EjbRemoteException _exception  = EjbRemoteExceptionHelper.read(_input);
				Object ex = null;
				if (_exception.notSerializable)
					throw new CommunicationMarshallingException(_exception);
				try {
					ex = readException(_exception.eBytes);
				} catch (IOException e) {
					throw new CommunicationMarshallingException(_exception);
				} catch (ClassNotFoundException e) {
					throw new CommunicationMarshallingException(_exception);
				}				
				if (ex instanceof RemoteException)
					throw (RemoteException) ex;
				if (ex instanceof RuntimeException)
					throw new RemoteRuntimeException(_exception);
			}
			throw new MARSHAL("Unexpected User Exception: " + _exception_id.value);
		}										
		java.lang.Object _result = ((GiopInputStream)_input).read_estruct("java.lang.Object");
		return _result;
	} catch (TRANSIENT transientEx) {
		return getPrimaryKey();
	}
}
/**
 * The only method here that sends an argument: arg0 is written with EJBObjectHelper after the
 * request is created and before the invoke, and a retry writes it again into the new request.
 */
public boolean isIdentical(javax.ejb.EJBObject arg0) throws RemoteException {
	try {
		OutputStream _output = this._request ("isIdentical_javax_ejb_EJBObject", true);
	EJBObjectHelper.write(_output,arg0);
		StringHolder _exception_id = new StringHolder();
		InputStream _input = this._invoke(_output, _exception_id);	
		if (_exception_id.value != null) {
			if (_exception_id.value.equals(EjbRemoteExceptionHelper.id())) {
				EjbRemoteException _exception  = EjbRemoteExceptionHelper.read(_input);
				Object ex = null;
				if (_exception.notSerializable)
					throw new CommunicationMarshallingException(_exception);
				try {
					ex = readException(_exception.eBytes);
				} catch (IOException e) {
					throw new CommunicationMarshallingException(_exception);
				} catch (ClassNotFoundException e) {
					throw new CommunicationMarshallingException(_exception);
				}				
				if (ex instanceof RemoteException)
					throw (RemoteException) ex;
				if (ex instanceof RuntimeException)
					throw new RemoteRuntimeException(_exception);
			}
			throw new MARSHAL("Unexpected User Exception: " + _exception_id.value);
		}										
		// The reply body is a single CORBA boolean.
		boolean _result = _input.read_boolean();
		return _result;
	} catch (TRANSIENT transientEx) {
		return isIdentical(arg0);
	}
}
/**
 * There is no reply body to read; success means only that no exception ID came back.
 */
public void remove() throws RemoteException,RemoveException {
	try {
		OutputStream _output = this._request ("remove_", true);
		StringHolder _exception_id = new StringHolder();
		InputStream _input = this._invoke(_output, _exception_id);	
		if (_exception_id.value != null) {
			if (_exception_id.value.equals(EjbRemoteExceptionHelper.id())) {
				EjbRemoteException _exception  = EjbRemoteExceptionHelper.read(_input);
				Object ex = null;
				if (_exception.notSerializable)
					throw new CommunicationMarshallingException(_exception);
				try {
					ex = readException(_exception.eBytes);
				} catch (IOException e) {
					throw new CommunicationMarshallingException(_exception);
				} catch (ClassNotFoundException e) {
					throw new CommunicationMarshallingException(_exception);
				}				
				if (ex instanceof RemoteException)
					throw (RemoteException) ex;
				// RemoveException, the checked exception this method declares, is rethrown as is
				// and is tested before the RuntimeException case.
				if (ex instanceof RemoveException)
					throw (RemoveException) ex;
				if (ex instanceof RuntimeException)
					throw new RemoteRuntimeException(_exception);
			}
			throw new MARSHAL("Unexpected User Exception: " + _exception_id.value);
		}										
	} catch (TRANSIENT transientEx) {
		remove();
	}
}}
