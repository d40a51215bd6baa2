/*
 * Server-side dispatch for Synchronization, whose before_completion and after_completion are
 * interface number 0 in the static _execute. Interface number 1 goes to
 * _TransactionalObjectImplBase's static _execute, which defines no operations and throws MARSHAL
 * for every method number. _methods lists only the two interface 0 entries.
 */
package org.omg.CosTransactions;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "Synchronization"
 *
 */

public abstract class _SynchronizationImplBase extends Skeleton
	implements Synchronization
{

    protected Synchronization _wrapper = null;


    public _SynchronizationImplBase() {}


    protected _SynchronizationImplBase(String name) {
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
	case 1:
	    return org.omg.CosTransactions._TransactionalObjectImplBase._execute(_this(),
										 method.method_id,
										 input,
										 output);
	default:
	    throw new MARSHAL();
	}
    }


    /**
     * Neither operation declares exceptions, so a known method number always yields false.
     */
    public static boolean _execute(Synchronization _self,
				   int _method_id,
				   InputStream _input,
				   OutputStream _output) {
	switch(_method_id) {
	case 0: {
	    _self.before_completion();
	    return false;
	}
	case 1: {
	    Status status;
	    // The completion status arrives as a long and is mapped back to a Status by from_int
	    // before the servant sees it.
	    status = Status.from_int(_input.read_long());
	    _self.after_completion(status);
	    return false;
	}
	default:
	    throw new MARSHAL();
	}
    }


    /**
     * Names TransactionalObject as a second supported interface, matching the interface number 1
     * branch of the instance _execute.
     */
    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/Synchronization:1.0",
	"IDL:omg.org/CosTransactions/TransactionalObject:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    public MethodPointer[] _methods() {
	MethodPointer[] methods = {
	    new MethodPointer("before_completion", 0, 0),
	    new MethodPointer("after_completion", 0, 1)
	};
	return methods;
    }


    public Synchronization _this() {
	return this;
    }


    public String toString() {
	try {
	    return super.toString();
	}
	catch (org.omg.CORBA.SystemException e) {
	    return "Unbound instance of org.omg.CosTransactions.Synchronization";
	}
    }


    public abstract void after_completion(Status status);


    public abstract void before_completion();

}
