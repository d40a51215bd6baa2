/*
 * Mutable container that lets the ORB stream a SynchronizationUnavailable exception through
 * Streamable, relying on SynchronizationUnavailableHelper for every step.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class SynchronizationUnavailableHolder implements Streamable
{

    /** Constructors */
    public SynchronizationUnavailableHolder()
    {
    }

    public SynchronizationUnavailableHolder(SynchronizationUnavailable value)
    {
    	// Stores the given exception; null is allowed and only matters to callers reading value.
    	this.value = value;
    }

    /** Instance methods */
    public void _read(final InputStream input)
    {
		// Reads one id string, throws MARSHAL on a mismatch, and otherwise stores a new exception.
		this.value = SynchronizationUnavailableHelper.read(input);
    }

    public TypeCode _type()
    {
    	return SynchronizationUnavailableHelper.type();
    }

    public void _write(final OutputStream output)
    {
		// Writes just the repository id, so what _read rebuilds is a fresh exception.
		SynchronizationUnavailableHelper.write(output, value);
    }

    /** Fields */
    public SynchronizationUnavailable value;

}
