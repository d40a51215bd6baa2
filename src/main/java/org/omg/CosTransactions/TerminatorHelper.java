/*
 * Converts Terminator references to and from CORBA streams and Any values, and narrows generic
 * CORBA objects to Terminator. insert and extract run through write and read with the interface
 * TypeCode cached by type(). read narrows with the repository id check turned off.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

abstract public class TerminatorHelper
{
	/**
	 * Interface TypeCode, built on the first type() call.
	 */
	private static TypeCode _type;

	@SuppressWarnings("deprecation")
	private static ORB _orb()
	{
		return ORB.init();
	}

	public TerminatorHelper()
	{
	}

	public static Terminator extract(final Any any)
	{
		// Only an Any carrying this interface's TypeCode is read; others throw BAD_TYPECODE.
		if (!any.type().equal(type()))
			throw new BAD_TYPECODE();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:omg.org/CosTransactions/Terminator:1.0";
	}

	public static void insert(final Any any, final Terminator value)
	{
		final OutputStream output = any.create_output_stream();
		write(output, value);
		// Re-reading the written reference with type() stores it and labels the Any for extract.
		any.read_value(output.create_input_stream(), type());
	}

	public static Terminator narrow(final org.omg.CORBA.Object object)
	{
		return narrow(object, false);
	}

	private static Terminator narrow(final org.omg.CORBA.Object object, final boolean is_a)
	{
		if (object == null)
			return null;
		if (object instanceof Terminator)
			return (Terminator) object;
		// read passes is_a as true, so no _is_a call is made; the public narrow returns null for
		// an object that denies this id.
		if (is_a || object._is_a(id()))
		{
			// The stub and the object from its _this() both take the incoming delegate, and that
			// object is returned.
			final _st_Terminator result = new _st_Terminator();
			((ObjectImpl) result)._set_delegate(((ObjectImpl) object)._get_delegate());
			((ObjectImpl) result._this())._set_delegate(((ObjectImpl) object)._get_delegate());
			return result._this();
		}
		else
			return null;
	}

	public static Terminator read(final InputStream _input)
	{
		return narrow(_input.read_Object(), true);
	}

	public static TypeCode type()
	{
		if (_type == null)
			_type = _orb().create_interface_tc(id(), "Terminator");
		return _type;
	}

	public static void write(final OutputStream _output, final Terminator value)
	{
		_output.write_Object(value);
	}

}
