/*
 * Declares two operations on a TransactionalObject: one without arguments and one taking a
 * transaction Status.
 */
package org.omg.CosTransactions;

public interface Synchronization extends TransactionalObject
{
	public abstract void before_completion();

	public abstract void after_completion(Status status);
}
