/*
 * Client stub for rollback and commit: each call loops until it completes without a TRANSIENT
 * exception, rebuilding the request on every retry.
 */
package org.omg.CosTransactions;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "Terminator"
 *
 */

public class _st_Terminator extends ObjectImpl
	implements Terminator
{

    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/Terminator:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    /**
     * The stub is itself the object reference, so it returns itself.
     */
    public Terminator _this() {
	return this;
    }


    public void rollback()
    {
	while(true) {
	    OutputStream _output = _request("rollback",
					    true);
	    try {
		_invoke(_output, null);
		return;
	    }
	    catch (TRANSIENT _exception) {
	    }
	}
    }


    public void commit(boolean repOutcome)
	throws org.omg.CosTransactions.HeuristicMixed, org.omg.CosTransactions.HeuristicHazard
    {
	while(true) {
	    OutputStream _output = _request("commit",
					    true);
	    // repOutcome is the only argument, written as one CDR boolean.
	    _output.write_boolean(repOutcome);
	    InputStream _input = null; 
	    // _invoke fills this with the repository id when the reply carries a user exception, and
	    // _input then holds that exception's body.
	    StringHolder _exception_id = new StringHolder();
	    try {
		_input = _invoke(_output, _exception_id);
		if (_exception_id.value != null) {
		    // The id picks the helper that decodes one of the two declared exceptions; any other
		    // id becomes MARSHAL, which is not retried.
		    if (_exception_id.value.equals(HeuristicMixedHelper.id())) {
			throw HeuristicMixedHelper.read(_input);
		    }
		    else if (_exception_id.value.equals(HeuristicHazardHelper.id())) {
			throw HeuristicHazardHelper.read(_input);
		    }
		    else {
			throw new MARSHAL("Unexpected User Exception: " +
					  _exception_id.value);
		    }
		}
		return;
	    }
	    catch (TRANSIENT _exception) {
	    }
	}
    }
}
