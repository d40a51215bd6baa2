/*
 * Interface with no operations of its own; Synchronization extends it.
 */
package org.omg.CosTransactions;

public interface TransactionalObject extends com.inprise.vbroker.CORBA.Object
{
}
