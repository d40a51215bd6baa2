/*
 * Server-side dispatch for Terminator, which ends a transaction by commit or rollback. The
 * instance _execute accepts only interface number 0 and passes the servant from _this to the
 * static _execute. There, method 0 reads the report_heuristics flag and commits, and method 1
 * rolls back. _methods maps the two names to these numbers.
 */
package org.omg.CosTransactions;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "Terminator"
 *
 */

public abstract class _TerminatorImplBase extends Skeleton
	implements Terminator
{

    protected Terminator _wrapper = null;


    public _TerminatorImplBase() {}


    protected _TerminatorImplBase(String name) {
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


    public static boolean _execute(Terminator _self,
				   int _method_id,
				   InputStream _input,
				   OutputStream _output) {
	switch(_method_id) {
	case 0: {
	    try {
		boolean report_heuristics;
		// The flag is the only argument and is read before commit runs; a HeuristicMixed or
		// HeuristicHazard thrown by commit is written to the reply and the method returns true.
		report_heuristics = _input.read_boolean();
		_self.commit(report_heuristics);
		return false;
	    }
	    catch (org.omg.CosTransactions.HeuristicMixed _exception) {
		org.omg.CosTransactions.HeuristicMixedHelper.write(_output, _exception);
		return true;
	    }
	    catch (org.omg.CosTransactions.HeuristicHazard _exception) {
		org.omg.CosTransactions.HeuristicHazardHelper.write(_output, _exception);
		return true;
	    }
	    
	}
	// rollback declares no exceptions here, so its reply is always normal.
	case 1: {
	    _self.rollback();
	    return false;
	}
	default:
	    throw new MARSHAL();
	}
    }


    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/Terminator:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    public MethodPointer[] _methods() {
	MethodPointer[] methods = {
	    new MethodPointer("commit", 0, 0),
	    new MethodPointer("rollback", 0, 1)
	};
	return methods;
    }


    public Terminator _this() {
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
	    return "Unbound instance of org.omg.CosTransactions.Terminator";
	}
    }


    public abstract void commit(boolean report_heuristics)
	throws HeuristicMixed, HeuristicHazard;


    public abstract void rollback();

}
