/*
 * Marshals the field-less SynchronizationUnavailable exception, whose encoded form is only its
 * repository id string. write emits id(), and read checks it and creates a new exception. insert
 * and extract add the exception TypeCode that type() caches in _type.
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

abstract public class SynchronizationUnavailableHelper
{

	/**
	 * Lazily built exception TypeCode shared by all callers.
	 */
	private static TypeCode _type;

	@SuppressWarnings("deprecation")
	private static ORB _orb()
	{
		return ORB.init();
	}

	public SynchronizationUnavailableHelper()
	{
	}

	public static SynchronizationUnavailable extract(final Any any)
	{
		if (!any.type().equal(type()))
			throw new BAD_TYPECODE();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:omg.org/CosTransactions/SynchronizationUnavailable:1.0";
	}

	public static void insert(final Any any, final SynchronizationUnavailable value)
	{
		final OutputStream output = any.create_output_stream();
		write(output, value);
		any.read_value(output.create_input_stream(), type());
	}

	public static SynchronizationUnavailable read(final InputStream _input)
	{
		SynchronizationUnavailable value = null;
		// Any string other than id() throws MARSHAL, so an encoding of a different exception is
		// rejected.
		if (!_input.read_string().equals(id()))
			throw new MARSHAL("Mismached repository id");
		value = new SynchronizationUnavailable();
		return value;
	}

	public static TypeCode type()
	{
		if (_type == null)
		{
			// Zero members, because nothing follows the id on the wire.
			final StructMember members[] = new StructMember[0];
			_type = _orb().create_exception_tc(id(), "SynchronizationUnavailable", members);
		}
		return _type;
	}

	public static void write(final OutputStream _output, final SynchronizationUnavailable value)
	{
		// Writes the id and nothing else, matching read; value itself is not consulted.
		_output.write_string(id());
	}

}
