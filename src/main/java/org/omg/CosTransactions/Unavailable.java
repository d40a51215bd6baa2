/*
 * An exception with no fields whose toString builds an Any through UnavailableHelper and prints
 * that Any.
 */
package org.omg.CosTransactions;

public final class Unavailable
    extends org.omg.CORBA.UserException
{

    public java.lang.String toString()
    {
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        UnavailableHelper.insert(any, this);
        return any.toString();
    }
}
