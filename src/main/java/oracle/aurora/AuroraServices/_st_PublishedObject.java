/*
 * Calls a published object in a CORBA name space: each method writes an operation name and its
 * arguments into a request, invokes it, and reads any result from the reply. Every method runs in
 * a while loop that builds a new request after a TRANSIENT exception, so the arguments are written
 * again and the call repeats until it ends some other way. Only the two activate methods expect a
 * user exception, ActivationException; the rest pass a null holder to _invoke.
 */
package oracle.aurora.AuroraServices;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class _st_PublishedObject
	extends	ObjectImpl
	implements PublishedObject
{
	protected PublishedObject _wrapper = null;

	//
	// Constructors
	//

public _st_PublishedObject() 
	{
	super();
	}
//
// Type identifiers
//
private static String[] __ids = {
	"IDL:oracle.com/AuroraServices/PublishedObject:1.0"
};

/**
 * Returns the shared one-entry ID array itself.
 */
public String[] _ids() {
	return __ids;
}	
	
public PublishedObject _this() {
	return (PublishedObject) this;
}
/**
 * The reply holds an object reference followed by a wide string, and they must be read in that
 * order; helper.value is written only when the call succeeds.
 */
public org.omg.CORBA.Object activate(StringHolder helper) throws ActivationException {
	while (true) {
		OutputStream _output = this._request ("activate", true);
		StringHolder _exception_id = new StringHolder();
		try	{
			InputStream _input = this._invoke(_output, _exception_id);	
			if (_exception_id.value != null) {
				if (_exception_id.value.equals(ActivationExceptionHelper.id()))
					throw ActivationExceptionHelper.read(_input);
				throw new MARSHAL("Unexpected User Exception: " + _exception_id.value);
			}										
			org.omg.CORBA.Object _extra_result = _input.read_Object();
			helper.value = _input.read_wstring();
			org.omg.CORBA.Object _result = _extra_result;
			return _result;
		} catch (TRANSIENT transientEx) {
		}
	}
}
public org.omg.CORBA.Object activate_no_helper() throws ActivationException {
	while (true) {
		OutputStream _output = this._request ("activate_no_helper", true);
		StringHolder _exception_id = new StringHolder();
		try	{
			InputStream _input = this._invoke(_output, _exception_id);	
			if (_exception_id.value != null) {
				if (_exception_id.value.equals(ActivationExceptionHelper.id()))
					throw ActivationExceptionHelper.read(_input);
				throw new MARSHAL("Unexpected User Exception: " + _exception_id.value);
			}										
			org.omg.CORBA.Object _result = _input.read_Object();
			return _result;
		} catch (TRANSIENT transientEx) {
		}
	}
}
/**
 * Returns as soon as one invoke finishes without TRANSIENT; the reply body is not read.
 */
public void destroy() {
	while (true) {
		OutputStream _output = this._request ("destroy", true);
		try {
			this._invoke(_output, null);	
		} catch (TRANSIENT transientEx) {
		continue;
		}
	return;
	}
}
/**
 * The result comes back through the holder, decoded by objAttribsHelper.
 */
public void get_attributes(objAttribsHolder attribs) {
	while (true) {
		OutputStream _output = this._request ("get_attributes", true);
		try	{
			InputStream _input = this._invoke(_output, null);	
		attribs.value = oracle.aurora.AuroraServices.objAttribsHelper.read(_input);
		} catch (TRANSIENT transientEx) {
		continue;
		}
	return;
	}
}
/**
 * Sends "_get_node", the attribute-getter operation name, and reads a 64-bit CORBA long long.
 */
public long node() {
	while (true) {
		OutputStream _output = this._request ("_get_node", true);
		try	{
			InputStream _input = this._invoke(_output, null);	
		long _result = _input.read_longlong();
		return _result;
		} catch (TRANSIENT transientEx) {
		continue;
		}
	}
}
/**
 * Both strings are sent as wide strings in parameter order, className first.
 */
public void republish(String className,String helper) {
	while (true) {
		OutputStream _output = this._request ("republish", true);
	_output.write_wstring(className);
	_output.write_wstring(helper);
		try {
			this._invoke(_output, null);	
		} catch (TRANSIENT transientEx) {
		continue;
		}
	return;
	}
}
public void republish_in(String className,String schema,String helper) {
	while (true) {
		OutputStream _output = this._request ("republish_in", true);
	_output.write_wstring(className);
	_output.write_wstring(schema);
	_output.write_wstring(helper);
		try {
			this._invoke(_output, null);	
		} catch (TRANSIENT transientEx) {
		continue;
		}
	return;
	}
}
/**
 * The owner is sent as a wide string and each list as a schemas sequence, in the order read,
 * write, execute.
 */
public void set_attributes(String owner,String[] readList,String[] writeList,String[] executeList) {
	while (true) {
		OutputStream _output = this._request ("set_attributes", true);
	_output.write_wstring(owner);
	schemasHelper.write(_output,readList);
	schemasHelper.write(_output,writeList);
	schemasHelper.write(_output,executeList);
		try {
			this._invoke(_output, null);	
		} catch (TRANSIENT transientEx) {
		continue;
		}
	return;
	}
}}
