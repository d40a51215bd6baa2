package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Mutable container that lets the ORB stream a Terminator reference through Streamable, delegating
 * every step to TerminatorHelper.
 */
final public class TerminatorHolder implements Streamable
{

    /** Constructors */
    public TerminatorHolder()
    {
    }

    public TerminatorHolder(Terminator value)
    {
    	this.value = value;
    }

    /** Instance methods */
    public void _read(InputStream input)
    {
        // Replaces value with the reference read and narrowed from the stream.
        value = TerminatorHelper.read(input);
    }

    public TypeCode _type()
    {
    	return TerminatorHelper.type();
    }

    public void _write(OutputStream output)
    {
		// A null value goes to write_Object unchanged.
		TerminatorHelper.write(output, value);
    }

    /** Fields */
    public Terminator value;

}
