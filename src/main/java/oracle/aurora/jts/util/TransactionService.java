package oracle.aurora.jts.util;

import org.omg.CosTSPortability.TSIdentification;
import org.omg.CosTransactions.Current;

/**
 * A transaction service that TS.setTS registers per thread, or once for the whole server, and
 * TS.getTS returns.
 */
public abstract class TransactionService {

    /**
     * Return the tx service current interface
     */
    public abstract Current getCurrent();


    /**
     * Associate this thread with the given communications manager.
     */
    public abstract void identifyCommManager(TSIdentification interconnect);
}
