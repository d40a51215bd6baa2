/*
 * Client stub for create and recreate: each marshals its argument, invokes, decodes a Control
 * reference from the reply, and retries from a fresh request on TRANSIENT.
 */
package org.omg.CosTransactions;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "TransactionFactory"
 *
 */

public class _st_TransactionFactory extends ObjectImpl
	implements TransactionFactory
{

    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/TransactionFactory:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    public TransactionFactory _this() {
	return this;
    }


    public Control create(int timeout)
    {
	while(true) {
	    OutputStream _output = _request("create",
					    true);
	    // The timeout is written as a CDR ulong, the one argument create sends.
	    _output.write_ulong(timeout);
	    try {
		InputStream _input = _invoke(_output, null);
		return ControlHelper.read(_input);
	    }
	    catch (TRANSIENT _exception) {
	    }
	}
    }


    public Control recreate(PropagationContext ctx)
    {
	while(true) {
	    OutputStream _output = _request("recreate",
					    true);
	    // The whole propagation context is marshalled by its helper after the request header.
	    PropagationContextHelper.write(_output, ctx);
	    try {
		InputStream _input = _invoke(_output, null);
		return ControlHelper.read(_input);
	    }
	    catch (TRANSIENT _exception) {
	    }
	}
    }
}
