/*
 * Mutable container that lets the ORB stream a TransIdentity struct through Streamable, using
 * TransIdentityHelper.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class TransIdentityHolder implements Streamable
{
	public TransIdentityHolder()
	{
	}

	public TransIdentityHolder(TransIdentity value)
	{
	this.value = value;
	}

	public void _read(InputStream input)
	{
	// Builds a new TransIdentity from three fields read in order and replaces value.
	value = TransIdentityHelper.read(input);
	}

	public TypeCode _type()
	{
	return TransIdentityHelper.type();
	}

	public void _write(OutputStream output)
	{
	// Writes coord, term and otid; value must be non-null.
	TransIdentityHelper.write(output, value);
	}

	public TransIdentity value;
}
