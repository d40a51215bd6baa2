/*
 * Callbacks keyed by request id: the incoming propagation context arrives by value, and the
 * reply's context goes through a writable holder.
 */
package org.omg.CosTSPortability;

public interface Receiver extends com.inprise.vbroker.CORBA.Object {

    void received_request( int rid , org.omg.CosTransactions.PropagationContext ctx);
    void sending_reply( int rid , org.omg.CosTransactions.PropagationContextHolder ctx);

} // interface Receiver
