/*
 * Field-less CORBA user exception whose toString inserts it into a new Any through its helper and
 * returns the Any's text.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.UserException;

final public class SynchronizationUnavailable extends UserException
{

    public String toString()
    {
	@SuppressWarnings("deprecation")
	final ORB _orb = ORB.init();
	final Any _any = _orb.create_any();
	SynchronizationUnavailableHelper.insert(_any, this);
	return _any.toString();
    }

}
