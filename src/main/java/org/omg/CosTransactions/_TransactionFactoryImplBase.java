/*
 * Server-side dispatch for TransactionFactory. The static _execute handles create, which takes a
 * time-out, and recreate, which takes a PropagationContext. Each writes the returned Control
 * reference to the reply with ControlHelper and returns false. Unknown interface or method numbers
 * throw MARSHAL.
 */
package org.omg.CosTransactions;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "TransactionFactory"
 *
 */

public abstract class _TransactionFactoryImplBase extends Skeleton
	implements TransactionFactory
{

    protected TransactionFactory _wrapper = null;


    public _TransactionFactoryImplBase() {}


    protected _TransactionFactoryImplBase(String name) {
	super(name);
    }


    public boolean _execute(MethodPointer method,
			    InputStream input,
			    OutputStream output) {
	switch(method.interface_id) {
	case 0:
	    return _execute(_this(),
			    method.method_id,
			    input,
			    output);
	default:
	    throw new MARSHAL();
	}
    }


    public static boolean _execute(TransactionFactory _self,
				   int _method_id,
				   InputStream _input,
				   OutputStream _output) {
	switch(_method_id) {
	case 0: {
	    int time_out;
	    // The time-out is an IDL unsigned long held in a Java int, so values above 2147483647
	    // arrive negative; for example 4294967295 becomes -1.
	    time_out = _input.read_ulong();
	    org.omg.CosTransactions.Control _result;
	    _result = _self.create(time_out);
	    org.omg.CosTransactions.ControlHelper.write(_output, _result);
	    return false;
	}
	case 1: {
	    org.omg.CosTransactions.PropagationContext ctx;
	    // The context is read in full by PropagationContextHelper before the servant's recreate is
	    // called.
	    ctx = org.omg.CosTransactions.PropagationContextHelper.read(_input);
	    org.omg.CosTransactions.Control _result;
	    _result = _self.recreate(ctx);
	    org.omg.CosTransactions.ControlHelper.write(_output, _result);
	    return false;
	}
	default:
	    throw new MARSHAL();
	}
    }


    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/TransactionFactory:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    /**
     * create is method 0 and recreate is method 1, matching cases 0 and 1 of the static _execute.
     */
    public MethodPointer[] _methods() {
	MethodPointer[] methods = {
	    new MethodPointer("create", 0, 0),
	    new MethodPointer("recreate", 0, 1)
	};
	return methods;
    }


    public TransactionFactory _this() {
	return this;
    }


    /**
     * A fixed label replaces the base text when the base toString throws a CORBA SystemException.
     */
    public String toString() {
	try {
	    return super.toString();
	}
	catch (org.omg.CORBA.SystemException e) {
	    return "Unbound instance of org.omg.CosTransactions.TransactionFactory";
	}
    }


    public abstract Control create(int time_out);


    public abstract Control recreate(PropagationContext ctx);

}
