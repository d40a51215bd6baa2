/*
 * Server-side dispatch for the CosTransactions Resource operations. The instance _execute checks
 * the interface number of an incoming MethodPointer and hands the servant from _this to the static
 * _execute. That method calls prepare, rollback, commit, commit_one_phase or forget and writes the
 * result or a declared exception to the reply. The numbers in _methods must match the static
 * switch cases.
 */
package org.omg.CosTransactions;

import com.inprise.vbroker.CORBA.portable.Skeleton;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.MethodPointer;
import org.omg.CORBA.portable.OutputStream;

/**
 * Generated from IDL interface "Resource"
 *
 */

public abstract class _ResourceImplBase extends Skeleton
	implements Resource
{

    protected Resource _wrapper = null;


    public _ResourceImplBase() {}


    protected _ResourceImplBase(String name) {
	super(name);
    }


    /**
     * Only interface number 0 exists here; any other value throws MARSHAL.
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


    /**
     * Static so that skeletons of derived interfaces can reuse it for inherited operations.
     * Returns false after a normal reply and true after writing a declared exception to _output;
     * an unknown method number throws MARSHAL. No operation here takes arguments, so _input is
     * never read.
     */
    public static boolean _execute(Resource _self,
				   int _method_id,
				   InputStream _input,
				   OutputStream _output) {
	switch(_method_id) {
	case 0: {
	    try {
		org.omg.CosTransactions.Vote _result;
		_result = _self.prepare();
		// The Vote is sent as the long returned by value(), not as an object.
		_output.write_long(_result.value());
		return false;
	    }
	    catch (org.omg.CosTransactions.HeuristicMixed _exception) {
		HeuristicMixedHelper.write(_output, _exception);
		return true;
	    }
	    catch (org.omg.CosTransactions.HeuristicHazard _exception) {
		HeuristicHazardHelper.write(_output, _exception);
		return true;
	    }
	    
	}
	case 1: {
	    try {
		_self.rollback();
		return false;
	    }
	    catch (org.omg.CosTransactions.HeuristicCommit _exception) {
		HeuristicCommitHelper.write(_output, _exception);
		return true;
	    }
	    catch (org.omg.CosTransactions.HeuristicMixed _exception) {
		HeuristicMixedHelper.write(_output, _exception);
		return true;
	    }
	    catch (org.omg.CosTransactions.HeuristicHazard _exception) {
		HeuristicHazardHelper.write(_output, _exception);
		return true;
	    }
	    
	}
	case 2: {
	    try {
		_self.commit();
		return false;
	    }
	    catch (org.omg.CosTransactions.NotPrepared _exception) {
		NotPreparedHelper.write(_output, _exception);
		return true;
	    }
	    catch (org.omg.CosTransactions.HeuristicRollback _exception) {
		HeuristicRollbackHelper.write(_output, _exception);
		return true;
	    }
	    catch (org.omg.CosTransactions.HeuristicMixed _exception) {
		HeuristicMixedHelper.write(_output, _exception);
		return true;
	    }
	    catch (org.omg.CosTransactions.HeuristicHazard _exception) {
		HeuristicHazardHelper.write(_output, _exception);
		return true;
	    }
	    
	}
	case 3: {
	    try {
		_self.commit_one_phase();
		return false;
	    }
	    catch (org.omg.CosTransactions.HeuristicHazard _exception) {
		HeuristicHazardHelper.write(_output, _exception);
		return true;
	    }
	    
	}
	case 4: {
	    _self.forget();
	    return false;
	}
	default:
	    throw new MARSHAL();
	}
    }


    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/Resource:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    /**
     * Entries are (name, interface number, method number); "commit" at (0, 2) reaches case 2 of
     * the static _execute, so this table and that switch must change together. A new array is
     * built on each call.
     */
    public MethodPointer[] _methods() {
	MethodPointer[] methods = {
	    new MethodPointer("prepare", 0, 0),
	    new MethodPointer("rollback", 0, 1),
	    new MethodPointer("commit", 0, 2),
	    new MethodPointer("commit_one_phase", 0, 3),
	    new MethodPointer("forget", 0, 4)
	};
	return methods;
    }


    public Resource _this() {
	return this;
    }


    /**
     * Falls back to a fixed label when the base toString throws a CORBA SystemException.
     */
    public String toString() {
	try {
	    return super.toString();
	}
	catch (org.omg.CORBA.SystemException e) {
	    return "Unbound instance of org.omg.CosTransactions.Resource";
	}
    }


    public abstract void commit()
	throws NotPrepared, HeuristicRollback, HeuristicMixed, HeuristicHazard;


    public abstract void commit_one_phase()
	throws HeuristicHazard;


    public abstract void forget();


    public abstract Vote prepare()
	throws HeuristicMixed, HeuristicHazard;


    public abstract void rollback()
	throws HeuristicCommit, HeuristicMixed, HeuristicHazard;

}
