package org.omg.CosTSPortability;

/**
 * User exception with no members. Only its repository id travels on the wire.
 */
public final class AlreadyIdentified extends org.omg.CORBA.UserException {



    // default constructor
    public AlreadyIdentified( ) {
        super();
    }
    // This toString method overrides the standard.
    public String toString() {

        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        AlreadyIdentifiedHelper.insert(any,this);
        return any.toString();
    }
} // class AlreadyIdentified
