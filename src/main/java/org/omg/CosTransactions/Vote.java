/*
 * Maps the three vote codes 0, 1 and 2 to shared constant instances, the Java form of an IDL enum;
 * toString renders one through an Any filled by VoteHelper.
 */
package org.omg.CosTransactions;

public class Vote
{
    public static final int _VoteCommit = 0;
    public static final Vote VoteCommit = new Vote(_VoteCommit);
    public static final int _VoteRollback = 1;
    public static final Vote VoteRollback = new Vote(_VoteRollback);
    public static final int _VoteReadOnly = 2;
    public static final Vote VoteReadOnly = new Vote(_VoteReadOnly);
    public int value()
    {
        return __value;
    }
    public static Vote from_int(int value)
    {
        // Returns the shared constant, so from_int(1) gives VoteRollback itself, while 3 or -1
        // throws BAD_PARAM.
        switch (value) {
           case _VoteCommit: return VoteCommit;
           case _VoteRollback: return VoteRollback;
           case _VoteReadOnly: return VoteReadOnly;
           default:
               throw new org.omg.CORBA.BAD_PARAM("Enum out of range: [0..2]: "+value);
        }
    }
    protected Vote(int value)
    {
        __value = value;
    }
    public java.lang.String toString()
    {
        org.omg.CORBA.Any any = org.omg.CORBA.ORB.init().create_any();
        VoteHelper.insert(any,this);
        return any.toString();
    }
    /**
     * The integer code, fixed when the instance is constructed.
     */
    private int __value;

}
