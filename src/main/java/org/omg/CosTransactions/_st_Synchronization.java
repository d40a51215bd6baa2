/*
 * Client stub whose operations marshal a request and invoke it; a TRANSIENT exception loops back
 * to build and send a fresh request, and any other exception leaves the loop.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "Synchronization"
 *
 */

public class _st_Synchronization extends _st_TransactionalObject
	implements Synchronization
{

    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/Synchronization:1.0",
	"IDL:omg.org/CosTransactions/TransactionalObject:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    public void before_completion()
    {
	while(true) {
	    OutputStream _output = _request("before_completion",
					    true);
	    try {
		_invoke(_output, null);
		return;
	    }
	    catch (TRANSIENT _exception) {
	    }
	}
    }


    public void after_completion(Status status)
    {
	while(true) {
	    OutputStream _output = _request("after_completion",
					    true);
	    // The status argument follows the request header written by _request, whose true asks for
	    // a reply.
	    StatusHelper.write(_output, status);
	    try {
		_invoke(_output, null);
		return;
	    }
	    catch (TRANSIENT _exception) {
	    }
	}
    }
}
