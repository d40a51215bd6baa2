// Stand-in for the JTS 0.95 API (javax.jts, served by EJB 1.0): the transaction demarcation a bean gets from its context.
package javax.jts;

public interface UserTransaction {
    void begin();

    void commit() throws TransactionRolledbackException, HeuristicMixedException, HeuristicRollbackException;

    void rollback();

    void setRollbackOnly();

    int getStatus();

    void setTransactionTimeout(int seconds);
}
