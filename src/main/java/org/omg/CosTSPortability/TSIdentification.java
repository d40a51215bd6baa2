/*
 * Declares registration calls for a Sender and a Receiver; either call may throw NotAvailable or
 * AlreadyIdentified.
 */
package org.omg.CosTSPortability;

public interface TSIdentification extends com.inprise.vbroker.CORBA.Object {

    void identify_receiver(Receiver receiver) throws NotAvailable, AlreadyIdentified;
    void identify_sender(Sender sender) throws NotAvailable, AlreadyIdentified;

}
