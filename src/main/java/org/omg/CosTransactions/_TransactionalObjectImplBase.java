/*
 * Server-side base for TransactionalObject, an interface with no operations: any method number
 * reaching its static _execute throws MARSHAL, and _methods returns an empty table. Its static
 * _execute also serves as the interface number 1 branch of _SynchronizationImplBase.
 */
package org.omg.CosTransactions;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "TransactionalObject"
 *
 */

public abstract class _TransactionalObjectImplBase extends Skeleton
	implements TransactionalObject
{

    protected TransactionalObject _wrapper = null;


    public _TransactionalObjectImplBase() {}


    protected _TransactionalObjectImplBase(String name) {
	super(name);
    }


    /**
     * Interface number 0 still reaches the static _execute, which then rejects the method number.
     */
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


    public static boolean _execute(TransactionalObject _self,
				   int _method_id,
				   InputStream _input,
				   OutputStream _output) {
	// With no cases, the switch always takes the default, so this method never returns normally.
	switch(_method_id) {
	default:
	    throw new MARSHAL();
	}
    }


    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/TransactionalObject:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    public MethodPointer[] _methods() {
 	MethodPointer[] methods = {};
	return methods;
    }


    public TransactionalObject _this() {
	return this;
    }


    /**
     * Returns a fixed label if the base toString throws a CORBA SystemException.
     */
    public String toString() {
	try {
	    return super.toString();
	}
	catch (org.omg.CORBA.SystemException e) {
	    return "Unbound instance of org.omg.CosTransactions.TransactionalObject";
	}
    }

}
