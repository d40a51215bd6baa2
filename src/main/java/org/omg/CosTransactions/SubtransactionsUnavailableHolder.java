/*
 * Mutable container that lets the ORB stream a SubtransactionsUnavailable exception through
 * Streamable, using SubtransactionsUnavailableHelper for each operation.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class SubtransactionsUnavailableHolder implements Streamable
{

    /**
     * Set directly or by _read; _write writes only the repository id, so the instance's identity
     * is not carried.
     */
    public SubtransactionsUnavailable value;

    public SubtransactionsUnavailableHolder()
    {
    }

    public SubtransactionsUnavailableHolder(final SubtransactionsUnavailable value)
    {
	this.value = value;
    }

    public void _read(final InputStream input)
    {
	// Consumes one repository id string and stores a new exception, or throws MARSHAL if the id
	// differs.
	value = SubtransactionsUnavailableHelper.read(input);
    }

    public TypeCode _type()
    {
	return SubtransactionsUnavailableHelper.type();
    }

    public void _write(final OutputStream output)
    {
	SubtransactionsUnavailableHelper.write(output, value);
    }

}
