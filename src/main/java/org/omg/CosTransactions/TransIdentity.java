/*
 * Plain data holder for a coordinator, a terminator and an otid_t. toString builds a new Any,
 * inserts the struct through TransIdentityHelper and returns the Any's text.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

final public class TransIdentity
{

	/** Constructors */
    public TransIdentity()
    {
    }

    /**
     * Stores the three references as given; nulls are accepted here.
     */
    public TransIdentity(Coordinator coord, Terminator term, otid_t otid)
    {
        this.coord = coord;
        this.term = term;
        this.otid = otid;
    }

    @SuppressWarnings("deprecation")
	public String toString()
    {
        @SuppressWarnings("deprecation")
        final ORB _orb = ORB.init();
        final Any _any = _orb.create_any();
        TransIdentityHelper.insert(_any, this);
        return _any.toString();
    }

    /** Instance fields */
    public Coordinator coord;
    /**
     * Public fields set directly or by TransIdentityHelper.read, in the order coord, term, otid.
     */
    public Terminator term;
    public otid_t otid;
}
