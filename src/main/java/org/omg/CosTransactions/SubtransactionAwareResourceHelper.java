/*
 * Converts SubtransactionAwareResource object references to and from CORBA streams and Any values,
 * and narrows generic CORBA objects to that interface. insert and extract both go through write
 * and read. Each either attaches or checks the interface TypeCode that type() builds on first use
 * and caches in _type. read hands the decoded reference to narrow with the repository id check
 * switched off.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

abstract public class SubtransactionAwareResourceHelper
{
	/**
	 * Interface TypeCode shared by insert, extract and the holder; it stays null until type()
	 * first runs.
	 */
	private static TypeCode _type;

	@SuppressWarnings("deprecation")
	private static ORB _orb() 
	{
    	return ORB.init();
	}

	public SubtransactionAwareResourceHelper()
	{
	}

	public static SubtransactionAwareResource extract(final Any any) 
	{
		// An Any carrying any other TypeCode is rejected before its stream is opened.
		if (!any.type().equal(type()))
		{
			throw new BAD_TYPECODE();
		}
		return read(any.create_input_stream());
	}

	public static String id() 
	{
		return "IDL:omg.org/CosTransactions/SubtransactionAwareResource:1.0";
	}

	public static void insert(final Any any, final SubtransactionAwareResource value) 
	{
		final OutputStream output = any.create_output_stream();
		write(output, value);
		// Reading the freshly written bytes back with type() stores the reference and labels the
		// Any, so a later extract passes its check.
		any.read_value(output.create_input_stream(), type());
	}

	public static SubtransactionAwareResource narrow(final org.omg.CORBA.Object object) 
	{
		return narrow(object, false);
	}

	private static SubtransactionAwareResource narrow(final org.omg.CORBA.Object object, boolean is_a) 
	{
	    if (object == null)
	    {
			return null;
	    }

	    if (object instanceof SubtransactionAwareResource)
	    {
			return (SubtransactionAwareResource)object;
	    }

	    // Only read passes is_a as true, which skips the remote _is_a call; from the public
	    // narrow, an object with another repository id yields null.
	    if (is_a || object._is_a(id()))
	    {
			// The new stub takes the incoming object's delegate, and so does the object its
			// _this() returns, so calls on the result reach the same target.
			final _st_SubtransactionAwareResource result = new _st_SubtransactionAwareResource();
			((ObjectImpl)result)._set_delegate(((ObjectImpl)object)._get_delegate());
			((ObjectImpl)((_st_Resource)result)._this())._set_delegate(((ObjectImpl)object)._get_delegate());
			return (SubtransactionAwareResource)((_st_Resource)result)._this();
	    }
	    else
			return null;
	}

	public static SubtransactionAwareResource read(final InputStream _input) 
	{
		return narrow(_input.read_Object(), true);
	}

	@SuppressWarnings("deprecation")
	public static TypeCode type() 
	{
		if (_type == null)
		{
	    	_type = _orb().create_interface_tc(id(), "SubtransactionAwareResource");
		}
		return _type;
	}

	public static void write(final OutputStream _output, final SubtransactionAwareResource value) 
	{
		_output.write_Object(value);
	}

}
