/*
 * Declares rollback and a commit taking a boolean that may throw HeuristicMixed or
 * HeuristicHazard.
 */
package org.omg.CosTransactions;

public interface Terminator extends com.inprise.vbroker.CORBA.Object
{
	public abstract void rollback();

	public abstract void commit(boolean repOutcome) throws HeuristicMixed, HeuristicHazard;
}
