/*
 * Mutable container letting the ORB stream a SubtransactionAwareResource reference through
 * Streamable, with reading, writing and the TypeCode all handled by
 * SubtransactionAwareResourceHelper.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class SubtransactionAwareResourceHolder implements Streamable
{

    /**
     * Public and set directly by callers or by _read; it may be null, and _write hands it to
     * write_Object unchanged.
     */
    public SubtransactionAwareResource value;

    public SubtransactionAwareResourceHolder()
    {
    }

    public SubtransactionAwareResourceHolder(final SubtransactionAwareResource value)
    {
		this.value = value;
    }

    public void _read(final InputStream input)
    {
		// Replaces any previous reference with the one narrowed from the stream, without an id
		// check.
		value = SubtransactionAwareResourceHelper.read(input);
    }

    public TypeCode _type()
    {
       return SubtransactionAwareResourceHelper.type();
    }

    public void _write(final OutputStream output)
    {
		SubtransactionAwareResourceHelper.write(output, value);
    }

}
