/*
 * Converts TransactionFactory references to and from CORBA streams and Any values, and narrows
 * generic CORBA objects to TransactionFactory. insert and extract use write and read together with
 * the interface TypeCode that type() creates on first use and stores in _type. read narrows
 * without a remote id check.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

abstract public class TransactionFactoryHelper
{
	/**
	 * Cached interface TypeCode; null before the first type() call.
	 */
	private static TypeCode _type;

	@SuppressWarnings("deprecation")
	private static ORB _orb()
	{
		return ORB.init();
	}

	public TransactionFactoryHelper()
	{
	}

	public static TransactionFactory extract(final Any any)
	{
		// Checks the Any's TypeCode against this interface before reading, throwing BAD_TYPECODE
		// on a mismatch.
		if (!any.type().equal(type()))
			throw new BAD_TYPECODE();
		else
			return read(any.create_input_stream());
	}

	public static String id()
	{
		return "IDL:omg.org/CosTransactions/TransactionFactory:1.0";
	}

	public static void insert(final Any any, final TransactionFactory value)
	{
		final OutputStream output = any.create_output_stream();
		write(output, value);
		// Reading the bytes back with type() stores the reference and labels the Any so extract
		// succeeds.
		any.read_value(output.create_input_stream(), type());
	}

	public static TransactionFactory narrow(final org.omg.CORBA.Object object)
	{
		return narrow(object, false);
	}

	private static TransactionFactory narrow(final org.omg.CORBA.Object object, final boolean is_a)
	{
		if (object == null)
			return null;
		if (object instanceof TransactionFactory)
			return (TransactionFactory) object;
		// is_a is true only when called from read, which trusts the stream; the public narrow asks
		// the object and returns null if it denies this id.
		if (is_a || object._is_a(id()))
		{
			// The stub and the object from its _this() share the incoming delegate, so operations
			// reach the original target.
			final _st_TransactionFactory result = new _st_TransactionFactory();
			((ObjectImpl) result)._set_delegate(((ObjectImpl) object)._get_delegate());
			((ObjectImpl) result._this())._set_delegate(((ObjectImpl) object)._get_delegate());
			return result._this();
		}
		else
			return null;
	}

	public static TransactionFactory read(final InputStream _input)
	{
		return narrow(_input.read_Object(), true);
	}

	public static TypeCode type()
	{
		if (_type == null)
			_type = _orb().create_interface_tc(id(), "TransactionFactory");
		return _type;
	}

	public static void write(final OutputStream _output, final TransactionFactory value)
	{
		_output.write_Object(value);
	}

}
