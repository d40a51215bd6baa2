/*
 * Marshals the field-less SubtransactionsUnavailable exception, whose whole wire form is its
 * repository id string. write emits id(), and read checks that string and builds a new exception.
 * insert and extract wrap these two with the exception TypeCode that type() caches in _type.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

abstract public class SubtransactionsUnavailableHelper
{

    /**
     * Exception TypeCode, built on the first type() call and reused afterwards.
     */
    private static TypeCode _type;

    @SuppressWarnings("deprecation")
	private static ORB _orb()
    {
	return ORB.init();
    }

    public SubtransactionsUnavailableHelper()
    {
    }

    public static SubtransactionsUnavailable extract(final Any any)
    {
	// A mismatched TypeCode throws BAD_TYPECODE instead of reading the stream.
	if (!any.type().equal(type()))
	    throw new BAD_TYPECODE();
	else
	    return read(any.create_input_stream());
    }

    public static String id()
    {
	return "IDL:omg.org/CosTransactions/SubtransactionsUnavailable:1.0";
    }

    public static void insert(final Any any, final SubtransactionsUnavailable value)
    {
	final OutputStream output = any.create_output_stream();
	write(output, value);
	any.read_value(output.create_input_stream(), type());
    }

    public static SubtransactionsUnavailable read(final InputStream _input)
    {
	SubtransactionsUnavailable value = null;
	// The first string must equal id(); a different id, such as another exception's, throws
	// MARSHAL and nothing is built.
	if (!_input.read_string().equals(id()))
	    throw new MARSHAL("Mismached repository id");
	value = new SubtransactionsUnavailable();
	return value;
    }

    public static TypeCode type()
    {
	if (_type == null)
	{
	    // An empty member array, because the exception carries no data beyond its id.
	    final StructMember members[] = new StructMember[0];
	    _type = _orb().create_exception_tc(id(), "SubtransactionsUnavailable", members);
	}
	return _type;
    }

    public static void write(final OutputStream _output, final SubtransactionsUnavailable value)
    {
	// value is ignored; writing just the id is exactly what read consumes.
	_output.write_string(id());
    }

}
