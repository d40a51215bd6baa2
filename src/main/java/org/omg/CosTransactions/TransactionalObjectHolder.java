/*
 * Mutable container that lets the ORB stream a TransactionalObject reference through Streamable,
 * using TransactionalObjectHelper for reading, writing and the TypeCode.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class TransactionalObjectHolder implements Streamable
{

    /** Constructors */
	public TransactionalObjectHolder()
    {
    }

    public TransactionalObjectHolder(TransactionalObject value)
    {
    	this.value = value;
    }

    /** Instance methods */
    public void _read(InputStream input)
    {
        // Overwrites value with the reference read and narrowed from the stream, without an id
        // check.
        value = TransactionalObjectHelper.read(input);
    }

    public TypeCode _type()
    {
        return TransactionalObjectHelper.type();
    }

    public void _write(OutputStream output)
    {
		// Writes value with write_Object; a null value is passed on as is.
		TransactionalObjectHelper.write(output, value);
    }

    /** Fields */
    public TransactionalObject value;
}
