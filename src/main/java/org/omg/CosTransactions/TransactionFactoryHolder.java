/*
 * Mutable container that lets the ORB stream a TransactionFactory reference through Streamable,
 * passing every step to TransactionFactoryHelper.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class TransactionFactoryHolder implements Streamable
{


    /** Constructors */
    public TransactionFactoryHolder()
    {
    }

    public TransactionFactoryHolder(TransactionFactory value)
    {
    	this.value = value;
    }

    /** Instance methods */
    public void _read(final InputStream input)
    {
		// Replaces value with the reference read and narrowed from the stream.
		value = TransactionFactoryHelper.read(input);
    }

    public TypeCode _type()
    {
    	return TransactionFactoryHelper.type();
    }

    public void _write(final OutputStream output)
    {
		// A null value is handed to write_Object unchanged.
		TransactionFactoryHelper.write(output, value);
    }

    /** Fields */
    public TransactionFactory value;

}
