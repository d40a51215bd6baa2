/*
 * Server-side dispatch for SubtransactionAwareResource, which adds commit_subtransaction and
 * rollback_subtransaction to the Resource operations. Interface number 0 selects the two added
 * operations in this class's static _execute. Interface number 1 sends the five inherited
 * operations to _ResourceImplBase's static _execute on the same servant from _this. The
 * (interface, method) pairs in _methods tie each name to one of these two switches.
 */
package org.omg.CosTransactions;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "SubtransactionAwareResource"
 *
 */

public abstract class _SubtransactionAwareResourceImplBase extends Skeleton
	implements SubtransactionAwareResource
{

    protected SubtransactionAwareResource _wrapper = null;


    public _SubtransactionAwareResourceImplBase() {}


    protected _SubtransactionAwareResourceImplBase(String name) {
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
	// Inherited operations keep their Resource method numbers, so prepare arrives as (1, 0) and
	// runs case 0 of the Resource dispatcher.
	case 1:
	    return org.omg.CosTransactions._ResourceImplBase._execute(_this(),
								      method.method_id,
								      input,
								      output);
	default:
	    throw new MARSHAL();
	}
    }


    /**
     * Neither added operation returns a value or declares exceptions, so a known method number
     * always yields false; an unknown one throws MARSHAL.
     */
    public static boolean _execute(SubtransactionAwareResource _self,
				   int _method_id,
				   InputStream _input,
				   OutputStream _output) {
	switch(_method_id) {
	case 0: {
		org.omg.CosTransactions.Coordinator parent;
		// The parent Coordinator reference is the operation's only argument and is read from the
		// request before the servant is called.
		parent = org.omg.CosTransactions.CoordinatorHelper.read(_input);
		_self.commit_subtransaction(parent);
		return false;
	}
	case 1: {
	    _self.rollback_subtransaction();
	    return false;
	}
	default:
	    throw new MARSHAL();
	}
    }


    /**
     * Lists this interface first and then Resource, whose operations the interface number 1 branch
     * serves.
     */
    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/SubtransactionAwareResource:1.0",
	"IDL:omg.org/CosTransactions/Resource:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    public MethodPointer[] _methods() {
	MethodPointer[] methods = {
	    new MethodPointer("commit_subtransaction", 0, 0),
	    new MethodPointer("rollback_subtransaction", 0, 1),
	    new MethodPointer("prepare", 1, 0),
	    new MethodPointer("rollback", 1, 1),
	    new MethodPointer("commit", 1, 2),
	    new MethodPointer("commit_one_phase", 1, 3),
	    new MethodPointer("forget", 1, 4)
	};
	return methods;
    }


    public SubtransactionAwareResource _this() {
	return this;
    }


    public String toString() {
	try {
	    return super.toString();
	}
	catch (org.omg.CORBA.SystemException e) {
	    return "Unbound instance of org.omg.CosTransactions.SubtransactionAwareResource";
	}
    }


    public abstract void commit()
	throws NotPrepared, HeuristicRollback, HeuristicMixed, HeuristicHazard;


    public abstract void commit_one_phase()
	throws HeuristicHazard;


    public abstract void commit_subtransaction(Coordinator parent);


    public abstract void forget();


    public abstract Vote prepare()
	throws HeuristicMixed, HeuristicHazard;


    public abstract void rollback()
	throws HeuristicCommit, HeuristicMixed, HeuristicHazard;


    public abstract void rollback_subtransaction();

}
