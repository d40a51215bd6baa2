package org.omg.CosTSPortability;

/**
 * User exception with no members. Only its repository id is marshalled.
 */
public final class NotAvailable extends org.omg.CORBA.UserException {



    // default constructor
    public NotAvailable( ) {
        super();
    }
    // This toString method overrides the standard.
    public String toString() {

        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        NotAvailableHelper.insert(any,this);
        return any.toString();
    }
} // class NotAvailable
