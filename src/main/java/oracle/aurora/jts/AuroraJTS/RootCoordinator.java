/*
 * Combines Control, Coordinator and Terminator operations into one remote transaction type.
 */
package oracle.aurora.jts.AuroraJTS;

import org.omg.CosTransactions.Control;
import org.omg.CosTransactions.Terminator;

public interface RootCoordinator
 extends Control, org.omg.CosTransactions.Coordinator, Terminator
{} // interface RootCoordinator
