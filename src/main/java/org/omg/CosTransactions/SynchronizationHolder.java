/*
 * Mutable container that lets the ORB stream a Synchronization reference through Streamable,
 * delegating to SynchronizationHelper.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class SynchronizationHolder implements Streamable
{

	/** Constructors */
    public SynchronizationHolder()
    {
    }

    public SynchronizationHolder(Synchronization value)
    {
    	this.value = value;
    }

    /** Instance methods */
    public void _read(InputStream input)
    {
    	// Overwrites value with the narrowed reference read from the stream.
    	this.value = SynchronizationHelper.read(input);
    }

    public TypeCode _type()
    {
    	return SynchronizationHelper.type();
    }

    public void _write(OutputStream output)
    {
		// A null value is passed to write_Object as is.
		SynchronizationHelper.write(output, value);
    }

    /** Fields */
    public Synchronization value;

}
