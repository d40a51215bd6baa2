/*
 * Callbacks keyed by request id: the outgoing context is supplied through a holder, and the
 * reply's context arrives with an Environment.
 */
package org.omg.CosTSPortability;

public interface Sender extends com.inprise.vbroker.CORBA.Object {

    void received_reply( int rid , org.omg.CosTransactions.PropagationContext ctx, org.omg.CORBA.Environment ev);
    void sending_request( int rid , org.omg.CosTransactions.PropagationContextHolder ctx);

} // interface Sender
