/*
 * Declares create, taking an int timeout, and recreate, taking a PropagationContext, each
 * returning a Control.
 */
package org.omg.CosTransactions;

public interface TransactionFactory extends com.inprise.vbroker.CORBA.Object
{
	public abstract Control create(int timeout);

	public abstract Control recreate(PropagationContext ctx);
}
