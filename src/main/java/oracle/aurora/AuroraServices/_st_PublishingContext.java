/*
 * Calls a publishing context and extends the CosNaming naming context proxy, so the standard
 * naming calls come from the parent while this class adds object creation and context attributes.
 * Each method loops: it builds a request, invokes it, and starts over with a new request whenever
 * TRANSIENT is thrown. The two create methods map four CosNaming user exceptions by repository ID
 * and treat any other ID as MARSHAL.
 */
package oracle.aurora.AuroraServices;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NameHelper;
import org.omg.CosNaming.NamingContextPackage.AlreadyBound;
import org.omg.CosNaming.NamingContextPackage.AlreadyBoundHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.CannotProceedHelper;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.InvalidNameHelper;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.CosNaming.NamingContextPackage.NotFoundHelper;
import org.omg.CosNaming._st_NamingContext;

public class _st_PublishingContext extends _st_NamingContext implements PublishingContext
{
//
// Type identifiers
//
private static String[] __ids = {
	"IDL:oracle.com/AuroraServices/PublishingContext:1.0"
	,
	"IDL:omg.org/CosNaming/NamingContext:1.0"	};

/**
 * Lists this interface's ID ahead of the inherited NamingContext ID, so the proxy reports both
 * types.
 */
public String[] _ids() {
	return __ids;
}	
	
/**
 * Sends the name as a CosNaming Name sequence, followed by className and helper as wide strings,
 * and reads back a PublishedObject reference.
 */
public oracle.aurora.AuroraServices.PublishedObject create_object(NameComponent[] name,String className,String helper) throws NotFound,CannotProceed,InvalidName,AlreadyBound {
	while (true) {
		OutputStream _output = this._request ("create_object", true);
	NameHelper.write(_output,name);
	_output.write_wstring(className);
	_output.write_wstring(helper);
		StringHolder _exception_id = new StringHolder();
		try	{
			InputStream _input = this._invoke(_output, _exception_id);	
			// Each known ID is checked in turn, and the matching helper reads the exception body
			// from the reply before it is thrown; for example an AlreadyBound ID throws
			// AlreadyBound, and an unknown ID gives a MARSHAL that names it.
			if (_exception_id.value != null) {
				if (_exception_id.value.equals(NotFoundHelper.id()))
					throw NotFoundHelper.read(_input);
				if (_exception_id.value.equals(CannotProceedHelper.id()))
					throw CannotProceedHelper.read(_input);
				if (_exception_id.value.equals(InvalidNameHelper.id()))
					throw InvalidNameHelper.read(_input);
				if (_exception_id.value.equals(AlreadyBoundHelper.id()))
					throw AlreadyBoundHelper.read(_input);
				throw new MARSHAL("Unexpected User Exception: " + _exception_id.value);
			}										
			oracle.aurora.AuroraServices.PublishedObject _result = oracle.aurora.AuroraServices.PublishedObjectHelper.read(_input);
			return _result;
		} catch (TRANSIENT transientEx) {
		}
	}
}
/**
 * Same as create_object except that a schema string is sent between className and helper.
 */
public oracle.aurora.AuroraServices.PublishedObject create_object_in(NameComponent[] name,String className,String schema,String helper) throws NotFound,CannotProceed,InvalidName,AlreadyBound {
	while (true) {
		OutputStream _output = this._request ("create_object_in", true);
	NameHelper.write(_output,name);
	_output.write_wstring(className);
	_output.write_wstring(schema);
	_output.write_wstring(helper);
		StringHolder _exception_id = new StringHolder();
		try	{
			InputStream _input = this._invoke(_output, _exception_id);	
			if (_exception_id.value != null) {
				if (_exception_id.value.equals(NotFoundHelper.id()))
					throw NotFoundHelper.read(_input);
				if (_exception_id.value.equals(CannotProceedHelper.id()))
					throw CannotProceedHelper.read(_input);
				if (_exception_id.value.equals(InvalidNameHelper.id()))
					throw InvalidNameHelper.read(_input);
				if (_exception_id.value.equals(AlreadyBoundHelper.id()))
					throw AlreadyBoundHelper.read(_input);
				throw new MARSHAL("Unexpected User Exception: " + _exception_id.value);
			}										
			oracle.aurora.AuroraServices.PublishedObject _result = oracle.aurora.AuroraServices.PublishedObjectHelper.read(_input);
			return _result;
		} catch (TRANSIENT transientEx) {
		}
	}
}
/**
 * Fills the holder with a ctxAttribs value, not the objAttribs type that a published object
 * returns.
 */
public void get_attributes(ctxAttribsHolder attibs) {
	while (true) {
		OutputStream _output = this._request ("get_attributes", true);
		try	{
			InputStream _input = this._invoke(_output, null);	
		attibs.value = ctxAttribsHelper.read(_input);
		} catch (TRANSIENT transientEx) {
		continue;
		}
	return;
	}
}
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
 * Reads a 32-bit CORBA long, which fits the Java int, whereas node reads a long long into a Java
 * long.
 */
public int sessionId() {
	while (true) {
		OutputStream _output = this._request ("_get_sessionId", true);
		try	{
			InputStream _input = this._invoke(_output, null);	
		int _result = _input.read_long();
		return _result;
		} catch (TRANSIENT transientEx) {
		continue;
		}
	}
}
/**
 * Uses the same wire layout as the published object's set_attributes: owner, then the read, write
 * and execute lists.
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
