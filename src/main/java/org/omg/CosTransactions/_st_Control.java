/*
 * Client stub for the Control interface: get_coordinator and get_terminator each send a request,
 * wait for the reply and read back a reference. A reply carrying Unavailable's repository id is
 * rethrown as Unavailable, and any other user exception id becomes MARSHAL. A TRANSIENT failure
 * restarts the loop with a new request.
 */
package org.omg.CosTransactions;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "Control"
 *
 */

public class _st_Control extends ObjectImpl
	implements Control
{

    protected Control _wrapper = null;


    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/Control:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    public Control _this() {
	return this;
    }


    public Coordinator get_coordinator()
	throws org.omg.CosTransactions.Unavailable
    {
	// The loop has no retry limit: each TRANSIENT caught below starts another attempt, and only a
	// result or another exception leaves it.
	while(true) {
	    OutputStream _output = _request("get_coordinator",
					    true);
	    InputStream _input = null; 
	    // _invoke puts a user exception's repository id here; null means _input holds the normal
	    // result.
	    StringHolder _exception_id = new StringHolder();
	    try {
		_input = _invoke(_output, _exception_id);
		if (_exception_id.value != null) {
		    if (_exception_id.value.equals(UnavailableHelper.id())) {
			throw UnavailableHelper.read(_input);
		    }
		    else {
			throw new MARSHAL("Unexpected User Exception: " +
					  _exception_id.value);
		    }
		}
		org.omg.CosTransactions.Coordinator _result;
		_result = CoordinatorHelper.read(_input);
		return _result;
	    }
	    catch (TRANSIENT _exception) {
	    }
	}
    }


    public Terminator get_terminator()
	throws org.omg.CosTransactions.Unavailable
    {
	// Same retry and exception handling as get_coordinator, reading a Terminator instead.
	while(true) {
	    OutputStream _output = _request("get_terminator",
					    true);
	    InputStream _input = null; 
	    StringHolder _exception_id = new StringHolder();
	    try {
		_input = _invoke(_output, _exception_id);
		if (_exception_id.value != null) {
		    if (_exception_id.value.equals(UnavailableHelper.id())) {
			throw UnavailableHelper.read(_input);
		    }
		    else {
			throw new MARSHAL("Unexpected User Exception: " +
					  _exception_id.value);
		    }
		}
		org.omg.CosTransactions.Terminator _result;
		_result = TerminatorHelper.read(_input);
		return _result;
	    }
	    catch (TRANSIENT _exception) {
	    }
	}
    }

}
