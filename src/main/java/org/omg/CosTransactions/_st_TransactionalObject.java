/*
 * Stub for the base interface, with no operations of its own; _st_Synchronization extends it and
 * lists its id second.
 */
package org.omg.CosTransactions;

import com.inprise.vbroker.CORBA.portable.ObjectImpl;

/**
 * Generated from IDL interface "TransactionalObject"
 *
 */

public class _st_TransactionalObject extends ObjectImpl
	implements TransactionalObject
{

    private static String[] __ids = {
	"IDL:omg.org/CosTransactions/TransactionalObject:1.0"
    };


    public String[] _ids() {
	return __ids;
    }


    public TransactionalObject _this() {
	return this;
    }
}
